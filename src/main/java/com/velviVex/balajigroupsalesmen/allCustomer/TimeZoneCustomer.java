/*
 * Shows the user's customers for one chosen day, ordered by submission time, with old entries
 * marked when they follow the previous one after a chosen number of minutes. The date picker and
 * the minute field can each start a fetch, but only once both hold a value. The request sends the
 * user id from shared preferences and the displayed date text. The reply's time strings are
 * parsed, the list is sorted and passed to TimeZoneCustomersAdapter, whose constructor reads the
 * static minuteData, so that value must be set before each fetch. Leaving by the back image or the
 * back button resets it to 0.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeZoneCustomer extends AppCompatActivity implements RefreshPerticularCustomer {
    MeraSharedPreferance meraSharedPreferance;
    ProgressBar progressBar;
    RecyclerView allCustRCV;
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;
    /**
     * Minute gap shared with TimeZoneCustomersAdapter through this static field; 0 turns the gap
     * marking off there. It outlives the activity instance, which is why leaving resets it.
     */
    public static int minuteData = 0;
    EditText selectDate;
    String usr;
    String isTime = "false";
    Date selected_date;
    EditText minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_zone_activity);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared gap before closing so a later visit does not start with the
                // old value.
                minuteData = 0;
                finish();
            }
        });
        minute = findViewById(R.id.minute);
        progressBar = findViewById(R.id.progressBar);
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        // User id read once; every fetch from this screen uses it.
        usr = meraSharedPreferance.getData("userid");
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        allCustRCV.setHasFixedSize(true);

        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "MMM dd,yyyy";

        // The "MMM dd,yyyy" text from sdf1 is both shown in the date field and sent to the server
        // as the day, so changing this pattern changes the request.
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
        myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date date = new Date(sdf.format(myCalendar.getTime()));
                selected_date = new Date(sdf1.format(myCalendar.getTime()));
                String strDate = sdf1.format(myCalendar.getTime());

                selectDate.setText(strDate);
                isTime = "false";
                // Picking a date fetches only if minutes were already typed; otherwise the minute
                // field's watcher makes the fetch once minutes are entered.
                if (minute.getText().toString().length() > 0) {
                    minuteData = Integer.parseInt(minute.getText().toString());
                    getAllUsersData(usr);
                }
            }

        };
        selectDate = findViewById(R.id.et_follow_date);


        selectDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's day, which is today until a date is picked and
                // the last picked day after that.
                new DatePickerDialog(TimeZoneCustomer.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        minute.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the minute text refetches while a date is chosen; for example
                // typing "15" fetches after "1" and again after "15". Empty text or no date sets
                // the gap to 0 without fetching.
                if (s.toString().length() > 0) {
                    if (selectDate.getText().toString().length() > 0) {
                        minuteData = Integer.parseInt(s.toString());
                        isTime = "true";
                        getAllUsersData(usr);
                    } else {
                        minuteData = 0;
                    }

                } else {
                    minuteData = 0;
                }
            }
        });

    }


    /**
     * Filled in onCreate before any listener can use it; keeps the picked day between picker
     * openings.
     */
    Calendar myCalendar;


    private void getAllUsersData(String user_id) {
        // The progress bar shown here is hidden again in both onResponse and onFailure.
        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The day is sent as the date field's text, not as a Date, so the server receives it in
        // sdf1's pattern.
        Call<ResponseGetAllCustomerssss> call = getData.getTimeZone("GetTimeZone", user_id, selectDate.getText().toString());
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                // Any exception here, such as a null body, is shown in a toast. The list keeps its
                // previous contents and the progress bar is hidden.
                try {

                    if (response.body().getRes().equalsIgnoreCase("success")) {

                        for (int i = 0; i < response.body().getData().size(); i++) {

                            try {
                                // Only a time of day is parsed, so every parsed item gets a Date
                                // on the same base day and the sort below orders by clock time,
                                // e.g. 09:15:00 PM sorts after 11:40:00 AM. A failed parse shows a
                                // toast and leaves that item's dateTime unset.
                                Date date = new SimpleDateFormat("hh:mm:ss a", Locale.US).parse(response.body().getData().get(i).getTime());
                                response.body().getData().get(i).setDateTime(date);
                            } catch (ParseException e) {
                                Toast.makeText(TimeZoneCustomer.this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                            }

                        }

                        Collections.sort(response.body().getData(), new Comparator<DataItem>() {
                            @Override
                            public int compare(DataItem lhs, DataItem rhs) {
                                return lhs.getDateTime().compareTo(rhs.getDateTime());
                            }
                        });


                        // A new adapter is built per reply, so its constructor marks gaps using
                        // minuteData as it is when the reply arrives. "Edit" is the entry flag the
                        // adapter passes on when editing.
                        allCustRCV.setAdapter(new TimeZoneCustomersAdapter(response.body().getData(), TimeZoneCustomer.this, "Edit", TimeZoneCustomer.this));
                        allCustRCV.setVisibility(View.VISIBLE);
                    } else {
                        // A non-success reply hides the list and shows the server's message.
                        allCustRCV.setVisibility(View.GONE);
                        Toast.makeText(TimeZoneCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(TimeZoneCustomer.this, "Error  " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(TimeZoneCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The adapter calls this after a successful delete; here it has no body, so the list stays as
     * it is until the next fetch.
     */
    @Override
    public void getId() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same reset as the back image, for the system back button.
        minuteData = 0;
    }
}
