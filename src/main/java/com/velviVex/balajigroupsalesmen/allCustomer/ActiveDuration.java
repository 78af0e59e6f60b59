/*
 * Lets the user pick one day and then loads, for the user id stored in shared preferences, the
 * list of active-duration entries for that day plus a total, shown in a RecyclerView and a text
 * line. onCreate reads the user id and wires the date field so a tap opens a DatePickerDialog. The
 * dialog callback stores the pick in myCalendar, writes it into the field as "MMM dd,yyyy", and
 * then calls getAllUsersData, which sends that field text as both ends of the range. Nothing is
 * fetched until a date is picked, and each new pick replaces the list adapter.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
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
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ActiveDuration.ResponseActiveDuration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveDuration extends AppCompatActivity  implements RefreshPerticularCustomer {

    RecyclerView allCustRCV;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * Read once in onCreate and reused for every request made from this screen.
     */
    String usr;
    ProgressBar progressBar;
    TextView total;
    EditText selectDate;
    Date selected_date;
    SimpleDateFormat sdf;
    /**
     * Its output is both the text shown in the field and the text sent to the server. Locale.US
     * keeps the month abbreviation in English whatever the device language.
     */
    SimpleDateFormat sdf1;
    /**
     * Starts at the current date and keeps the last pick, so reopening the picker shows the
     * previously chosen day.
     */
    Calendar myCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_duration_activity);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar=findViewById(R.id.progressBar);
        total=findViewById(R.id.total);
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = meraSharedPreferance.getData("userid");
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        allCustRCV.setHasFixedSize(true);
        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "MMM dd,yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear from the picker is zero-based, which is what Calendar.MONTH expects.
                // The time of day is left as it was when the calendar was created.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Date selected = new Date(sdf.format(myCalendar.getTime()));
                selected_date = new Date(sdf1.format(myCalendar.getTime()));


                // Produces an abbreviated month, a two-digit day, a comma and a four-digit year,
                // with no space after the comma.
                String strDate = sdf1.format(myCalendar.getTime());

                selectDate.setText(strDate);
                // The field text has to be set first, because getAllUsersData reads the date from
                // the field and not from myCalendar.
                getAllUsersData(usr);

            }
        };
        // Assigned before any tap can fire the picker callback, so selectDate is non-null when
        // onDateSet uses it.
        selectDate = findViewById(R.id.et_follow_date);

        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(ActiveDuration.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    /**
     * Shows the progress bar, builds the Retrofit service and enqueues the call asynchronously.
     * The callback updates the views, and the progress bar is hidden on every path through it.
     */
    private void getAllUsersData(String user_id) {
        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The same date text is passed twice, as start and end, so the request covers a single
        // day.
        Call<ResponseActiveDuration> call = getData.getDuration("GetActiveDuration",selectDate.getText().toString(),selectDate.getText().toString(),user_id);

        call.enqueue(new Callback<ResponseActiveDuration>() {
            @Override
            public void onResponse(Call<ResponseActiveDuration> call, Response<ResponseActiveDuration> response) {
                try {


                    // A null body or result throws here. The catch then shows the error and leaves
                    // the list and total as they were, and the progress bar is still hidden below.
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        // The activity is passed both as the Activity and as the
                        // RefreshPerticularCustomer callback.
                        allCustRCV.setAdapter(new ActiveDurationAdapter(response.body().getData(),ActiveDuration.this,ActiveDuration.this));
                        allCustRCV.setVisibility(View.VISIBLE);
                        // The cast requires getDuration() to hold a Double; any other type throws
                        // and is reported by the catch below.
                        double duration=(Double) response.body().getDuration();
                        int hours, minutes, seconds;
                        String s = "";

                        // duration is in minutes; convert to seconds before splitting
                        int ss = (int) (duration * 60);
                        // Example: 125.5 minutes gives ss = 7530, so seconds = 30, minutes = 330 /
                        // 60 = 5, hours = 2 and days = 0. The int cast drops any fraction of a
                        // second.
                        seconds = ss % 60;
                      minutes = (ss % 3600) / 60;
                      hours = (ss % 86400) / 3600;
                   // Taken modulo 2592000 (30 days of seconds), so days ranges from 0 to 29.
                   int days = (ss % 2592000) / 86400;

                        // A zero part is left out and seconds always appear. For example, 0.5
                        // minutes shows "30S", and 1 day 0 hours 5 minutes shows "1D : 5M : 0S".
                        if(days>0)
                            s=days+"D : ";
                        if(hours>0)
                            s+=hours+"H : ";
                        if(minutes>0)
                            s+=minutes+"M : ";
                        s+=seconds+"S";
                        total.setText("Total Active Duration "+s);
                    }
                    else
                    {
                        // Only the list is hidden; the total text keeps whatever it showed before.
                        allCustRCV.setVisibility(View.GONE);
                        Toast.makeText(ActiveDuration.this,""+response.body().getMsg(),Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(ActiveDuration.this,"Error  "+e.getMessage(),Toast.LENGTH_SHORT).show();
                }
                // Runs after the success branch, the failure branch and the catch alike.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseActiveDuration> call, Throwable t) {
                // Called for network errors or when the response cannot be converted.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ActiveDuration.this,"Error  "+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Required by RefreshPerticularCustomer and does nothing here, so a call through that
     * interface has no effect on this screen.
     */
    @Override
    public void getId() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
