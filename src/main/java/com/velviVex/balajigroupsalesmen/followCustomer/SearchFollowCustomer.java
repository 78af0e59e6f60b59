/*
 * Lets the user pick a date and lists that date's customer follow-ups in a RecyclerView through
 * FollowUpAdapter. Picking a date writes it into the date field, shows the clear button and calls
 * getFollowUps. That method fetches with the logged-in user's id and replaces the list on success.
 * The activity and the adapter hold one shared List, so clearing it here or through the adapter
 * empties the same rows. The list is emptied on every resume, on clear, and in getId, the
 * RefreshPerticularCustomer callback.
 */
package com.velviVex.balajigroupsalesmen.followCustomer;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchFollowCustomer extends AppCompatActivity implements RefreshPerticularCustomer {

    Date selected_date;
    Calendar myCalendar;
    EditText selectDate;
    RecyclerView allCustRCV;
    MeraSharedPreferance meraSharedPreferance;
    String usr;
    ProgressDialog pd;
    TextView clearFilter;

    /**
     * Handed to the adapter without copying, so model and the adapter's models are the same list.
     */
    List<DataItem> model = new ArrayList<>();
    FollowUpAdapter followAdapter;
    SimpleDateFormat sdf, sdf1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_follow_customer);

        findViewById(R.id.backImage).setOnClickListener(v -> finish());

        // One dialog is reused for every request: getFollowUps shows it, and both callback paths
        // dismiss it.
        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");

        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "dd/MM/yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        // The user id is read once here, and every later query sends this value.
        usr = meraSharedPreferance.getData("userid");
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Status 1 makes the adapter show the follow-up counters on each row. This activity serves
        // as both the host Activity and the refresh callback.
        followAdapter = new FollowUpAdapter(model, this, this, 1);
        allCustRCV.setAdapter(followAdapter);

        clearFilter = findViewById(R.id.clearFilter);
        // Clearing the filter empties the date field and the list, and hides the clear button itself.
        clearFilter.setOnClickListener(v -> {
            selectDate.setText("");
            followAdapter.addClearData();
            clearFilter.setVisibility(View.GONE);
        });

        myCalendar = Calendar.getInstance();
        // monthOfYear is zero-based, so picking the third month gives 2 and the field shows 3. Day
        // and month are not zero-padded, so the field reads "5/3/" followed by the year.
        DatePickerDialog.OnDateSetListener date = (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
            selectDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            clearFilter.setVisibility(View.VISIBLE);
            // The query reads its date back from the field, so the text must be set before this
            // call.
            getFollowUps();
        };
        selectDate = findViewById(R.id.et_follow_date);
        // myCalendar is only set in onCreate, so the picker always opens on the day the screen was
        // created, not on the last date picked.
        selectDate.setOnClickListener(view -> new DatePickerDialog(SearchFollowCustomer.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    private void updateLabel() {
        Date date = new Date(sdf.format(myCalendar.getTime()));
        selected_date = new Date(sdf1.format(myCalendar.getTime()));
        DateFormat.getDateInstance().format(date);
        selectDate.setText(selected_date.getDay() + "/" + selected_date.getMonth() + "/" + selected_date.getYear());
        clearFilter.setVisibility(View.VISIBLE);
        model.clear();
    }

    /** Lists the follow-ups of the picked date, as FollowCustomer's date filter does, in one call. */
    private void getFollowUps() {
        pd.show();
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The date is the field's text, in the d/M/yyyy form the listener writes. The other fixed
        // arguments are sent unchanged on every search.
        Call<ResponseGetAllCustomerssss> call = getData.getCustomers("GetUsers", usr, "2000", selectDate.getText().toString(), "", "", "", "", "", "0", "false");
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                // A null body goes to onFailure, which also dismisses the progress dialog.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                pd.dismiss();
                // Cleared before adding so rows from an earlier date never stay. On a non-success
                // reply the list stays empty and the server message is shown.
                followAdapter.addClearData();
                if (response.body().getRes().equalsIgnoreCase("success")) {
                    followAdapter.addData(response.body().getData(), 0);
                } else {
                    Toast.makeText(SearchFollowCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(SearchFollowCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start too. After returning from another screen the list is empty while the
        // date field keeps its text, and only a new pick reloads it.
        followAdapter.addClearData();
    }

    @Override
    public void getId() {
        model.clear();
    }

}
