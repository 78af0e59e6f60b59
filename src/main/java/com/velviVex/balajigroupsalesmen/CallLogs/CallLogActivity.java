/*
 * Shows a paged list of call-log conflict records for the logged-in user, fetched from the server
 * and shown in a RecyclerView through ConflictAdapter. A status switch, a date picker and a
 * phone-number search each refine the request. Every filter change follows the same order: set the
 * filter, empty the adapter, reset page to 0, then call getAllUsersData. That method reads the
 * current number and date fields directly, so whatever text they hold at call time becomes part of
 * the query.
 */
package com.velviVex.balajigroupsalesmen.CallLogs;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CallLogActivity extends AppCompatActivity {

    RecyclerView callDetails;
    ConflictAdapter conflictAdapter;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * User id read from shared preferences in onCreate and sent with every request.
     */
    String usr;
    int page = 0;
    ImageView backImage;
    ProgressBar progressBar;
    SwitchButton btnSwitch;
    /**
     * Server status filter: 1 when the switch is on, 0 when off, sent as a string.
     */
    int status = 0;
    TextView clearFilter;

    SimpleDateFormat sdf1;
    Date selected_date;
    EditText selectDate;
    Calendar myCalendar;

    EditText number;
    ImageView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);

        callDetails = findViewById(R.id.allCustomerRecyclarView);
        backImage = findViewById(R.id.backImage);
        progressBar = findViewById(R.id.progressBar);
        clearFilter = findViewById(R.id.clearFilter);
        btnSwitch = findViewById(R.id.btnSwitch);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Toggling the switch keeps the date and number filters and shows the clear-filter link,
        // then reloads from the first page with the new status.
        btnSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                clearFilter.setVisibility(View.VISIBLE);
                conflictAdapter.addClearData();
                page = 0;
                if (isChecked) {
                    status = 1;
                } else {
                    status = 0;
                }

                getAllUsersData(0,status);
            }
        });

        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        // Read once here; a later change to the stored user id is not picked up until the activity
        // is recreated.
        usr = meraSharedPreferance.getData("userid");
        callDetails.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        callDetails.setHasFixedSize(true);
        conflictAdapter = new ConflictAdapter(new ArrayList<>(), CallLogActivity.this);
        callDetails.setAdapter(conflictAdapter);

        /** Date Picker **/
        String myFormat1 = "dd/MM/yyyy";
        // Locale.US fixes the digits and separators, so a date picked on 5 March 2024 always
        // renders as 05/03/2024 whatever the device language.
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Writing the picked date back into myCalendar makes the next picker open on the
                // last chosen day rather than today.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                selected_date = new Date(sdf1.format(myCalendar.getTime()));
                String stringDate = sdf1.format(myCalendar.getTime());
                selectDate.setText(stringDate);
                page = 0;
                // Clearing the number means a date search and a number search are never sent
                // together.
                number.setText("");
                clearFilter.setVisibility(View.VISIBLE);
                conflictAdapter.addClearData();
                getAllUsersData(0,status);
            }

        };

        // Resetting both text fields while leaving status untouched returns to the switch-only
        // view; the link hides itself until another filter is applied.
        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate.setText("");
                number.setText("");
                page = 0;
                conflictAdapter.addClearData();
                clearFilter.setVisibility(View.GONE);
                getAllUsersData(0,status);
            }
        });

        selectDate = findViewById(R.id.et_follow_date);
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Month from Calendar is zero-based, which matches what DatePickerDialog expects,
                // so no adjustment is needed.
                new DatePickerDialog(CallLogActivity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        /** To search **/
        number = findViewById(R.id.number);
        search =  findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly 10 characters pass; 9 or 11 show a toast and no request is made. A
                // valid search drops any date filter.
                if (number.getText().toString().length()>0){
                    if (number.getText().toString().length()==10){
                        selectDate.setText("");
                        clearFilter.setVisibility(View.GONE);
                        conflictAdapter.addClearData();
                        page = 0;
                        getAllUsersData(0,status);

                    }else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
                }
            }
        });



        // Placed after selectDate and number are found, because getAllUsersData reads their text
        // and would fail on unset fields.
        getAllUsersData(0,status);


    }




    /**
     * The page parameter shadows the field, so each callback uses the page it was issued for even
     * if the field changes before the reply.
     */
    private void getAllUsersData( final int page,int status) {
        progressBar.setVisibility(View.VISIBLE);
        GetData service = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // Empty filter fields are sent as empty strings, e.g. page "0", number "", date "", status
        // "1" when only the switch is on.
        Call<ResponseGetAllCustomerssss> call = service.getConflictData("GetConflictData",usr,""+page,
                number.getText().toString(),selectDate.getText().toString(),""+status);
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                // A missing body, as with a non-2xx reply, is routed through onFailure so the
                // spinner is hidden and an error toast shown in one place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Any exception while reading the body is swallowed, and the spinner is still
                // hidden below.
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        conflictAdapter.addData(response.body().getData(),page);
                        callDetails.setVisibility(View.VISIBLE);
                    }else {
                        // A non-success reply on the first page hides the list; on later pages the
                        // rows already shown stay visible.
                        if (page==0){
                            callDetails.setVisibility(View.GONE);
                        }
                        Toast.makeText(CallLogActivity.this, response.body().getMsg() + "", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception ignored){

                }

                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CallLogActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }
}
