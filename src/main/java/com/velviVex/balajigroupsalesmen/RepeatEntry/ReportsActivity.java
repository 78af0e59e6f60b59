/*
 * Shows a salesman's report counts for a chosen date range and lets the user share them as a text
 * message. onCreate reads the stored user id, wires two date pickers and loads a first report.
 * Picking both dates calls getReports, which fills the count views and rebuilds whatsapp_data. It
 * also calls getActiveDuration, which fills the duration line. openWhatsApp later sends
 * whatsapp_data and the duration text together, so the shared message reflects whatever the last
 * completed responses wrote into those fields.
 */
package com.velviVex.balajigroupsalesmen.RepeatEntry;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velviVex.balajigroupsalesmen.MainActivity;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ActiveDuration.ResponseActiveDuration;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ReportsActivity extends AppCompatActivity {

    /**
     * Several view fields do not show what their names suggest; the keys read in getReports decide
     * what each one displays.
     */
    TextView totalCount, compCount, duration;
    TextView Mason_count, Plumber_count, Electrician_count, Painter_count;
    TextView custCount, manufacture, subCount, wrongCount, outCount, outDelCount, froudCount, otherCount;
    EditText date1, date2;
    Calendar myCalendar;
    ImageView whatsappReport;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * Sent with both requests; it comes from shared preferences in onCreate.
     */
    String userid = "";
    /**
     * Message body built by getReports from the last successful report and read by openWhatsApp;
     * it stays empty until a report succeeds.
     */
    String whatsapp_data = "";
    /**
     * Same range as the date EditTexts, but in "MMM dd,yyyy" form for getActiveDuration, while
     * getReports sends the "MM/dd/yyyy" field text.
     */
    String date1Str = "", date2Str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        meraSharedPreferance = MeraSharedPreferance.getInstance(this);
        // Read before any request is made, since getReports at the end of onCreate and every
        // picker callback send this id.
        userid = meraSharedPreferance.getData("userid");



        custCount = findViewById(R.id.custCount);
        subCount = findViewById(R.id.subCount);
        outCount = findViewById(R.id.outCount);
        outDelCount = findViewById(R.id.outDelCount);
        wrongCount = findViewById(R.id.wrong_count);
        compCount = findViewById(R.id.compCount);
        froudCount = findViewById(R.id.froudCount);
        otherCount = findViewById(R.id.otherCount);
        date1 = findViewById(R.id.date1);
        date2 = findViewById(R.id.date2);
        totalCount = findViewById(R.id.totalCount);
        whatsappReport = findViewById(R.id.whatsappReport);
        Mason_count = findViewById(R.id.Mason_count);
        Plumber_count = findViewById(R.id.Plumber_count);
        Electrician_count = findViewById(R.id.Electrician_count);
        Painter_count = findViewById(R.id.Painter_count);
        duration = findViewById(R.id.duration);
        manufacture = findViewById(R.id.manufacture);


        whatsappReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing is offered only when MainActivity.isActive equals "false", ignoring
                // case; any other value, including "true", shows the toast instead.
                if (MainActivity.isActive.equalsIgnoreCase("false")) {
                    openWhatsApp();
                } else {
                    Toast.makeText(getApplicationContext(), "You are Active at this time", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One calendar is shared by both pickers, so each dialog opens on whichever date was
        // picked last, not on its own field's date.
        myCalendar = Calendar.getInstance();


        final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String dt = "";

                // Pads the day to two digits, for example 5 becomes "05", so the field text
                // matches the "MM/dd/yyyy" pattern that getReports parses.
                if (dayOfMonth <= 9) {
                    dt = "0" + dayOfMonth;
                } else {
                    dt = dayOfMonth + "";
                }

                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "MMM dd,yyyy", Locale.US);
                // Formatted after the calendar is set, so it holds the picked date, not the
                // previous one.
                date1Str = dateFormat.format(myCalendar.getTime());

                // monthOfYear is zero-based, so values 0 to 8 are months 1 to 9 and need a leading
                // zero; monthOfYear 8 with day 5 of year Y gives "09/05/Y".
                if (monthOfYear < 9) {
                    date1.setText("0" + (monthOfYear + 1) + "/" + dt + "/"
                            + year);
                } else {
                    date1.setText((monthOfYear + 1) + "/" + dt + "/" + year);
                }
                // Fetches only once an end date exists; without one, picking a start date just
                // fills the field, with no toast.
                if (!date2.getText().toString().equalsIgnoreCase("")) {
                    getReports();
                    getActiveDuration(userid);
                }

            }

        };

        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ReportsActivity.this,
                        startDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar
                        .get(Calendar.MONTH), myCalendar
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String dt = "";

                if (dayOfMonth <= 9) {
                    dt = "0" + dayOfMonth;
                } else {
                    dt = dayOfMonth + "";
                }
                // Same zero-based month padding as the start picker; monthOfYear 9 and above
                // already give two digits.
                if (monthOfYear < 9) {
                    date2.setText("0" + (monthOfYear + 1) + "/" + dt + "/"
                            + year);
                } else {
                    date2.setText((monthOfYear + 1) + "/" + dt + "/" + year);
                }


                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "MMM dd,yyyy", Locale.US);
                date2Str = dateFormat.format(myCalendar.getTime());

                // An end date without a start date triggers no request; the user is told to pick
                // the start date first.
                if (!date1.getText().toString().equalsIgnoreCase("")) {
                    getReports();
                    getActiveDuration(userid);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Start Date !", Toast.LENGTH_LONG).show();

                }
            }
        };

        date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ReportsActivity.this,
                        endDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar
                        .get(Calendar.MONTH), myCalendar
                        .get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // Loads a report from the date fields' current text before any date is picked; the
        // duration line is only requested from the pickers, not here.
        getReports();

    }

    /**
     * Tries a direct send intent to the package named below first; startActivity throws when no
     * activity handles it, and the catch then opens the web send page with the same text
     * URL-encoded.
     */
    private void openWhatsApp() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The report lines and the duration text are separated by a blank line.
            sendIntent.putExtra(Intent.EXTRA_TEXT, whatsapp_data + "\n\n" + duration.getText().toString());
            sendIntent.setPackage("com.whatsapp.w4b");
            startActivity(sendIntent);
        } catch (Exception e) {
            Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?text=" + Uri.encode(whatsapp_data + "\n\n" + duration.getText().toString())));
            startActivity(whatsappIntent);
        }
    }

    public void getReports() {
        // The dialog is dismissed on every path: after the parsing try/catch in onResponse, and in
        // onFailure.
        ProgressDialog pd = ProgressDialog.show(this, "", "Loading...");
        GetData getDataServices = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        final Call<JsonObject> call = getDataServices.getReport("Reports", date1.getText().toString(), date2.getText().toString(), userid);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An empty body is routed to onFailure, which dismisses the dialog and shows the
                // HttpException message.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {

                    // The Gson JsonObject is turned back into a string so org.json can read it.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        if (date1.getText().toString().length() > 0 && date2.getText().toString().length() > 0) {
                            try {
                                // Converts "MM/dd/yyyy" field text to "dd MMM, yyyy"; "09/05/Y"
                                // becomes "05 Sep, Y". Asterisks mark bold text in WhatsApp.
                                Date d1 = new SimpleDateFormat("MM/dd/yyyy").parse(date1.getText().toString());
                                Date d2 = new SimpleDateFormat("MM/dd/yyyy").parse(date2.getText().toString());
                                String startDateText = new SimpleDateFormat("dd MMM, yyyy").format(d1);
                                String endDateText = new SimpleDateFormat("dd MMM, yyyy").format(d2);
                                // This assignment starts a new message; each report line below is
                                // appended to it.
                                whatsapp_data = "*" + startDateText + "*  -  " + "*" + endDateText + "*";
                            } catch (Exception e) {

                            }
                        }
                        // Each getString throws if its key is missing. The catch below then shows
                        // the raw body, leaving views set before the missing key updated and the
                        // rest unchanged.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        custCount.setText(jsonObject1.getString("Shop Keeper"));
                        whatsapp_data = whatsapp_data + "\n*Shop Keeper* ====> " + "*" + jsonObject1.getString("Shop Keeper") + "*";
                        // Builder count is shown in subCount; the keys, not the view names, define
                        // the mapping.
                        subCount.setText(jsonObject1.getString("Builder"));
                        whatsapp_data = whatsapp_data + "\n*Builder* ====> " + "*" + jsonObject1.getString("Builder") + "*";
                        // Contractor count goes to wrongCount.
                        wrongCount.setText(jsonObject1.getString("Contractor"));
                        whatsapp_data = whatsapp_data + "\n*Contractor* ====> " + "*" + jsonObject1.getString("Contractor") + "*";

                        Mason_count.setText(jsonObject1.getString("Mason"));
                        whatsapp_data = whatsapp_data + "\n*Mason* ====> " + "*" + jsonObject1.getString("Mason") + "*";

                        Plumber_count.setText(jsonObject1.getString("Plumber"));
                        whatsapp_data = whatsapp_data + "\n*Plumber* ====> " + "*" + jsonObject1.getString("Plumber") + "*";

                        Electrician_count.setText(jsonObject1.getString("Electrician"));
                        whatsapp_data = whatsapp_data + "\n*Electrician* ====> " + "*" + jsonObject1.getString("Electrician") + "*";

                        Painter_count.setText(jsonObject1.getString("Painter"));
                        whatsapp_data = whatsapp_data + "\n*Painter* ====> " + "*" + jsonObject1.getString("Painter") + "*";

                        // Self Use count goes to outCount.
                        outCount.setText(jsonObject1.getString("Self Use"));
                        whatsapp_data = whatsapp_data + "\n*Self Use* ====> " + "*" + jsonObject1.getString("Self Use") + "*";

                        // The lowercase key "manufacture" is shared as "Manufacturer".
                        manufacture.setText(jsonObject1.getString("manufacture"));
                        whatsapp_data = whatsapp_data + "\n*Manufacturer* ====> " + "*" + jsonObject1.getString("manufacture") + "*";

                        // Wrong Number goes to outDelCount, Out of Trade to compCount, and Out Of
                        // Delivery to froudCount.
                        outDelCount.setText(jsonObject1.getString("Wrong Number"));
                        whatsapp_data = whatsapp_data + "\n*Wrong Number* ====> " + "*" + jsonObject1.getString("Wrong Number") + "*";

                        compCount.setText(jsonObject1.getString("Out of Trade"));
                        whatsapp_data = whatsapp_data + "\n*Out of Trade* ====> " + "*" + jsonObject1.getString("Out of Trade") + "*";

                        froudCount.setText(jsonObject1.getString("Out Of Delivery"));
                        whatsapp_data = whatsapp_data + "\n*Out Of Delivery* ====> " + "*" + jsonObject1.getString("Out Of Delivery") + "*";

                        otherCount.setText(jsonObject1.getString("Other"));
                        whatsapp_data = whatsapp_data + "\n*Other* ====> " + "*" + jsonObject1.getString("Other") + "*";

                        // The server's own total is shown; it is not summed from the counts above.
                        totalCount.setText(jsonObject1.getString("total"));
                        whatsapp_data = whatsapp_data + "\n*Total* ====> " + "*" + jsonObject1.getString("total") + "*";

                    } else {
                        // A non-success "res" shows the server's "msg" and leaves the views and
                        // whatsapp_data as they were.
                        Toast.makeText(ReportsActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // The body is known to be non-null here because the null case returned
                    // earlier.
                    Toast.makeText(ReportsActivity.this, response.body().toString(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(ReportsActivity.this, t.getMessage().toString(), Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Fetches the active time for the range in date1Str and date2Str and writes it into the
     * duration view, hiding that view on any failure.
     */
    private void getActiveDuration(String usr) {

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        final Call<ResponseActiveDuration> call = getData.getDuration("GetActiveDuration", date1Str, date2Str, usr);
        call.enqueue(new Callback<ResponseActiveDuration>() {
            @Override
            public void onResponse(Call<ResponseActiveDuration> call, Response<ResponseActiveDuration> response) {

                try {
                    // Any exception in this block, including a null body or a duration that is not
                    // a Double, hides the view through the catch.
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        duration.setVisibility(View.VISIBLE);
                        double duration1 = (Double) response.body().getDuration();

                        // The value is treated as minutes and converted to whole seconds, dropping
                        // any fraction of a second. For 1505.5 it gives 90330 seconds, then 30
                        // seconds, 5 minutes, 1 hour and 1 day.
                        int outPutSeconds = (int) (duration1 * 60);
                        int seconds = outPutSeconds % 60;
                        int min = outPutSeconds % 3600 / 60;
                        int htime = outPutSeconds % 86400 / 3600;
                        // Modulo 2592000, which is 30 days, keeps the day count between 0 and 29.
                        int dtime = outPutSeconds % 2592000 / 86400;

                        String fullDuration = "";

                        // Day, hour and minute parts are added only when non-zero, but seconds are
                        // always appended; 1505.5 gives "1D : 1H : 5M : 30S", and 0.5 gives "30S".
                        if (dtime > 0) {
                            fullDuration = dtime + "D : ";
                        }

                        if (htime > 0) {
                            fullDuration = fullDuration + htime + "H : ";
                        }

                        if (min > 0) {
                            fullDuration = fullDuration + min + "M : ";
                        }

                        fullDuration = fullDuration + seconds + "S";

                        duration.setText("Total Active Duration " + fullDuration);
                    } else {
                        // A non-success response hides the line, so openWhatsApp then sends
                        // whatever text the hidden view still holds.
                        duration.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    duration.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<ResponseActiveDuration> call, Throwable t) {
                // On a network failure the line is hidden with no toast, unlike getReports.
                duration.setVisibility(View.GONE);
            }
        });

    }


}
