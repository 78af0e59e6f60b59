/*
 * Lists the salesman's leads from the server, using two chained Retrofit calls. The first fetches
 * the user's own details to learn their mobile number. The second sends that number plus the
 * current filters (picked date text, source, NR count, and "Five" or "All") to get the lead list.
 * Each filter widget stores its value in a field, shows clearFilter and refetches. The number box
 * searches the last fetched list on the device without a request. The static newLeadActivity and
 * refresh fields expose the live instance, so other screens can call onRefresh to reload with the
 * filters in place.
 */
package com.velviVex.balajigroupsalesmen.NewLeads;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velviVex.balajigroupsalesmen.LostCustomers.LostCustomerActivity;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomerNew;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponsePersonalDetails;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.suke.widget.SwitchButton;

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

public class NewLeadsActivity extends AppCompatActivity implements Refresh {
    ProgressDialog pd;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * Items from the last successful lead reply; the number search filters this list locally.
     */
    List<DataItem> arraylist = new ArrayList<>();
    /**
     * Reused buffer holding the leads whose number matches the current search prefix.
     */
    List<DataItem> tempArray = new ArrayList<>();
    RecyclerView allCustRCV;
    TextView lostCustomers;
    String usr_id;
    /**
     * Stays empty until getMyData succeeds, so any fetch fired before then sends an empty number.
     */
    String mobile = "";
    LinearLayout no_data;
    ImageView empty_box;
    FloatingActionButton add_newLead;
    EditText number,nrCount,selectDate;
    Calendar myCalendar;
    SimpleDateFormat sdf, sdf1;
    /**
     * Set in onCreate so code outside this class can reach the current screen.
     */
    public static Activity newLeadActivity;
    SwitchButton switchButton;
    Spinner sourceSpinner;
    /**
     * Empty means no source filter; spinner position 0 maps to this empty value.
     */
    String sourceStr="";
    String nrCountStr="";
    TextView clearFilter;
    /**
     * Sent as the last GetLeads argument; the switch toggles it between "Five" (unchecked) and
     * "All" (checked).
     */
    String filterData="Five";
    /**
     * Points at this instance after onCreate, so callers can trigger onRefresh without holding the
     * activity.
     */
    public static Refresh refresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_leads);
        newLeadActivity = NewLeadsActivity.this;
        refresh = this;


        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "dd/MM/yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
        selectDate = findViewById(R.id.et_follow_date);
        sourceSpinner = findViewById(R.id.sourceSpinner);
        nrCount = findViewById(R.id.nrCount);
        clearFilter = findViewById(R.id.clearFilter);
        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");
        // Dismissed by the lead-list callbacks in getAllUsersData, or by a failed getMyData.
        pd.show();
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr_id = meraSharedPreferance.getData("userid");

        number = findViewById(R.id.number);
        switchButton = findViewById(R.id.switchButton);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Changing the scope also resets every other filter, so the new request carries
                // only the scope value.
                if(isChecked) {
                    filterData = "All";
                }else {
                    filterData = "Five";
                }
                selectDate.setText("");
                sourceStr="";
                nrCountStr="";
                nrCount.setText("");
                sourceSpinner.setSelection(0);
                clearFilter.setVisibility(View.GONE);
                getAllUsersData(mobile,filterData );
            }
        });

        nrCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text triggers a fetch. Deleting the text by hand leaves
                // nrCountStr at its last value until clearFilter or the switch resets it.
                if (s.toString().length() > 0) {
                    nrCountStr=s.toString();
                    clearFilter.setVisibility(View.VISIBLE);
                    // Clears the local search first so the results are not shown through an old
                    // number prefix.
                    number.setText("");
                    getAllUsersData(mobile,filterData );
                }
            }
        });

        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Prefix match on each lead's number: typing "98" keeps only leads whose number
                // begins with "98". A new adapter is built on tempArray for each keystroke.
                if (s.toString().length() > 0) {
                    tempArray.clear();
                    for (int i = 0; i < arraylist.size(); i++) {
                        if (arraylist.get(i).getNumber().startsWith(s.toString())) {
                            tempArray.add(arraylist.get(i));
                        }
                    }
                    if (tempArray.size() > 0) {
                        allCustRCV.setAdapter(new NewLeadAdapter(tempArray, NewLeadsActivity.this,NewLeadsActivity.this, usr_id));
                        no_data.setVisibility(View.GONE);
                        allCustRCV.setVisibility(View.VISIBLE);

                    } else {
                        no_data.setVisibility(View.VISIBLE);
                        allCustRCV.setVisibility(View.GONE);
                    }
                } else {
                    // Empty search text restores the full last-fetched list and sets the empty
                    // panel from its size.
                    allCustRCV.setAdapter(new NewLeadAdapter(arraylist, NewLeadsActivity.this,NewLeadsActivity.this, usr_id));
                    no_data.setVisibility(arraylist.size() > 0 ? View.GONE : View.VISIBLE);
                    allCustRCV.setVisibility(arraylist.size() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });

        lostCustomers = findViewById(R.id.lostCustomers);
        lostCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LostCustomerActivity.class);
                startActivity(intent);
            }
        });
        add_newLead = findViewById(R.id.add_newLead);
        add_newLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCustomerNew.act_status="home";
                AddCustomerNew.entry_type="float";
               startActivity(new Intent(getApplicationContext(), AddCustomerNew.class));
            }
        });

        // Entries come from Constant.source; the first entry is treated as "any source".
        ArrayAdapter<String> adaptorSource = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constant.source);
        adaptorSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sourceSpinner.setAdapter(adaptorSource);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sourceStr = parent.getItemAtPosition(position).toString();
                // Position 0 only clears sourceStr and never fetches, so the setSelection(0) calls
                // in the reset handlers don't start a request of their own.
                if (position != 0) {
                    clearFilter.setVisibility(View.VISIBLE);
                    number.setText("");
                    getAllUsersData(mobile,filterData );

                } else {
                    sourceStr = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets date, source and NR count but keeps filterData, then refetches with only
                // the scope applied.
                selectDate.setText("");
                sourceStr="";
                nrCountStr="";
                nrCount.setText("");
                sourceSpinner.setSelection(0);
                clearFilter.setVisibility(View.GONE);
                getAllUsersData(mobile,filterData );

            }
        });

        // Starts at the current date and later keeps the last picked date, which is where the
        // picker reopens.
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear is zero-based, so values 0 to 8 (January to September) get a leading
                // zero: March gives "/03/". The day is never padded.
                if(monthOfYear<9) {
                    selectDate.setText(dayOfMonth + "/0" + (monthOfYear + 1) +  "/" + year);
                }
                else {
                    selectDate.setText(dayOfMonth + "/" + (monthOfYear + 1) +  "/" + year);
                }
                clearFilter.setVisibility(View.VISIBLE);
                number.setText("");
                // The parse accepts the one-digit day, so "5/03/2024" becomes "Mar 05,2024". That
                // string is what getAllUsersData sends as the date. The month name is English on
                // every device. If parsing throws, the unpadded text stays and is sent
                // as it is.
                try {
                    // Reformat the picked date as "MMM dd,yyyy"
                    SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");
                    Date newDate = spf.parse(selectDate.getText().toString());
                    spf = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
                    String dtt = spf.format(newDate);

                    selectDate.setText(dtt);
                } catch (Exception e) {
                }
                getAllUsersData(mobile,filterData );

            }

        };



        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                number.setText("");
                // The picker opens on myCalendar's stored year, month and day.
                new DatePickerDialog(NewLeadsActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Started before no_data and allCustRCV are looked up below. The callbacks that use those
        // views run on the main thread only after onCreate has returned.
        getMyData(usr_id);

        no_data = findViewById(R.id.no_data);
        empty_box = findViewById(R.id.empty_box);
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Loads the raw animation resource into the image inside the empty-list panel.
        Glide.with(this).load(R.raw.empty).into(empty_box);
    }

    /**
     * Requests "GetSelfDetails" for the user id. Only a msg of "data found" stores the mobile
     * number and starts the lead fetch. Any other msg ends here with no further request and leaves
     * the dialog as it is.
     */
    private void getMyData(String userid) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponsePersonalDetails> call = getData.personalDetails("GetSelfDetails", userid);

        call.enqueue(new Callback<ResponsePersonalDetails>() {
            @Override
            public void onResponse(Call<ResponsePersonalDetails> call, Response<ResponsePersonalDetails> response) {
                if (response.body() == null) {
                    // A reply without a body is routed into onFailure, so it gets the same
                    // dismiss-and-toast handling as a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getMsg().equals("data found")) {

                    mobile = response.body().getData().getMobile();

                    getAllUsersData(mobile,filterData );
                }
            }

            @Override
            public void onFailure(Call<ResponsePersonalDetails> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(NewLeadsActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends "GetLeads" with the given number and filter, plus the current date-field text (empty
     * when no date is picked), sourceStr and nrCountStr. The list is emptied at the start, so a
     * search typed while the request is running matches nothing.
     */
    private void getAllUsersData(String usr, String filter) {
        arraylist.clear();

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseNewLead> call = getData.getNewLead("GetLeads",usr,selectDate.getText().toString(),sourceStr, nrCountStr,filter);

        call.enqueue(new Callback<ResponseNewLead>() {
            @Override
            public void onResponse(Call<ResponseNewLead> call, Response<ResponseNewLead> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Requests can overlap, so each reply replaces what an earlier one left.
                arraylist.clear();
                // Only a res of "success" fills the list; any other value shows the empty panel,
                // as a failure does.
                if (response.body().getRes().equals("success")) {
                    // The adapter gets the reply's own list, while arraylist receives a copy of
                    // its items for later searches.
                    allCustRCV.setAdapter(new NewLeadAdapter(response.body().getData(), NewLeadsActivity.this,NewLeadsActivity.this, usr_id));
                    arraylist.addAll(response.body().getData());
                    no_data.setVisibility(View.GONE);
                    allCustRCV.setVisibility(View.VISIBLE);
                } else {
                    no_data.setVisibility(View.VISIBLE);
                    allCustRCV.setVisibility(View.GONE);
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseNewLead> call, Throwable t) {
                pd.dismiss();
                no_data.setVisibility(View.VISIBLE);
                allCustRCV.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Shows the dialog again because getAllUsersData's callbacks dismiss it. The reload reuses
        // the stored mobile and whatever filters are set.
        pd.show();
        getAllUsersData(mobile,filterData);
    }
}
