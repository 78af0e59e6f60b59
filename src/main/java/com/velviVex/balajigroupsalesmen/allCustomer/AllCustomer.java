/*
 * Shows a paged list of customers fetched from the server, filtered by state, district, source,
 * call type, date or a 10-digit number. Every filter change empties the list, resets the offset in
 * page to 0 and requests the first 50 rows. Reaching the bottom of the list requests the next 50
 * and appends them, with scrollStatus blocking repeat requests until a reply arrives. A number
 * search resets the other filters and replaces the list with its results. Picking a state also
 * loads that state's districts into the district spinner, and getId lets holders of the static
 * refreshPerticularCustomer reference trigger a reload.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.DistSpinAdapter;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.SearchFollowUpAdapter;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;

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

/**
 * Implements RefreshPerticularCustomer so that a call to getId reloads the list with the current
 * filters.
 */
public class AllCustomer extends AppCompatActivity implements RefreshPerticularCustomer {
    RecyclerView allCustRCV;
    MeraSharedPreferance meraSharedPreferance;
    List<com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetSearch.DataItem> entry = new ArrayList<>();

    String usr;
    int page = 0;
    int limit = 2;
    int valStatusStatus = 0;
    int scrollStatus = 0;
    int scrollStatusForData = 0;
    Calendar myCalendar;
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;
    SearchFollowUpAdapter searchFollowUpAdapter;
    EditText selectDate;
    ProgressDialog pd;
    Date selected_date;
    ImageView search;
    TextView clearFilter;
    EditText number;
    Spinner districtSpinner;
    Spinner sourceSpinner;
    Spinner stateSpinner;
    Spinner typeSpinner;
    String stateStr = "";
    String typeStr = "";
    String distStr = "";
    String sourceStr = "";
    DistSpinAdapter districtAdapter;
    ProgressBar progressBar;
    AllCustomersAdapter allCustomersAdapter;
    DataItem[] districts;
    /**
     * Set to the running instance in onCreate, and cleared in onDestroy only while it still points
     * at that instance.
     */
    public static RefreshPerticularCustomer refreshPerticularCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_customer);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Registered early so that getId can reach this instance. Every spinner listener below
        // uses clearFilter, number and allCustomersAdapter in its non-zero branch, and those
        // fields are assigned later in this method.
        refreshPerticularCustomer=this;
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        stateSpinner=findViewById(R.id.stateSpinner);
        typeSpinner=findViewById(R.id.typeSpinner);
        districtSpinner=findViewById(R.id.districtSpinner);
        sourceSpinner=findViewById(R.id.sourceSpinner);


        // Position 0 of each spinner counts as "no filter": its listener empties the matching
        // string and does not reload.
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(this,R.array.stateList1, android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adaptorState);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This text is sent both as the state filter in getAllUsersData and as the key for
                // the district lookup in selectDist.
                stateStr=adapterView.getItemAtPosition(i).toString();

                if(i!=0){
                    // Loading this state's districts replaces the district adapter, which puts the
                    // district spinner back on its placeholder. That comes after the request below,
                    // so the old district is dropped here.
                    selectDist(stateStr);
                    distStr = "";
                    clearFilter.setVisibility(View.VISIBLE);
                    // Emptying the number keeps the reload a browse query, which appends pages,
                    // rather than a number search, which replaces the adapter.
                    number.setText("");
                    // The list is emptied and the offset reset before the request so that rows
                    // from offset 0 are not appended after rows from the old filter.
                    allCustomersAdapter.addClearData();
                    page = 0;
                    getAllUsersData(usr,0,50);
                }else {
                    // Only the filter string is cleared here, without a reload. The reload after a
                    // reset comes from the clear-filter or search handlers.
                    stateStr="";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ArrayAdapter<String> adaptorSource = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item,
                Constant. source); //selected item will look like a spinner set from XML
        adaptorSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sourceSpinner.setAdapter(adaptorSource);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same flow as the state spinner, but with no district lookup.
                sourceStr=adapterView.getItemAtPosition(i).toString();
                if(i!=0){
                    clearFilter.setVisibility(View.VISIBLE);
                    number.setText("");
                    allCustomersAdapter.addClearData();
                    page = 0;
                    getAllUsersData(usr,0,50);
                }else{
                    sourceStr="";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });;

        ArrayAdapter<CharSequence> adaptorType = ArrayAdapter.createFromResource(this,R.array.callResponse1, android.R.layout.simple_spinner_item); //selected item will look like a spinner set from XML
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adaptorType);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                typeStr=adapterView.getItemAtPosition(i).toString();

                if(i!=0){
                    clearFilter.setVisibility(View.VISIBLE);
                    number.setText("");
                    allCustomersAdapter.addClearData();
                    page = 0;
                    getAllUsersData(usr,0,50);
                }else{
                    typeStr="";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is always the placeholder item built in defaultDistrict or selectDist,
                // so getItem(0) still returns an item even before any state is picked.
                DataItem currentItem = districtAdapter.getItem(i);

                // At position 0 this briefly holds the placeholder text, and the else branch then
                // empties it.
                distStr = currentItem.getDistrict();
                if(i!=0){
                    clearFilter.setVisibility(View.VISIBLE);
                    number.setText("");
                    allCustomersAdapter.addClearData();
                    page = 0;
                    getAllUsersData(usr,0,50);
                }else{
                    distStr="";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "MMM dd,yyyy";
        // Locale.US keeps month names in English whatever the device language is, so the date text
        // sent to the server has a fixed form.
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = meraSharedPreferance.getData("userid");


        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressBar = findViewById(R.id.progressBar);

        allCustRCV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) returns false once the list cannot move further down,
                // which means the last row is in view.
                if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                }
            }

        });
        number = findViewById(R.id.number);
        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number must be exactly 10 characters: an empty field shows "Please Enter
                // Number", and any other length, such as 9, shows "Please Enter Valid Number".
                if (number.getText().toString().length() > 0) {
                    if (number.getText().toString().length() == 10) {

                        selectDate.setText("");

                        clearFilter.setVisibility(View.GONE);
                        allCustomersAdapter.addClearData();
                        page = 0;



                        // The filter strings are cleared directly because the request below reads
                        // them at once. The setSelection(0) calls only move the spinners back,
                        // since position 0 in each listener just empties its string.
                        stateStr = "";
                        typeStr = "";
                        distStr = "";
                        stateSpinner.setSelection(0);
                        districtSpinner.setSelection(0);
                        sourceSpinner.setSelection(0);
                        typeSpinner.setSelection(0);
                        sourceStr = "";
                        getAllUsersData(usr,0,50);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
                }
            }
        });


        clearFilter = findViewById(R.id.clearFilter);
        clearFilter.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // Clearing the date text removes the date filter,
                                               // because getAllUsersData reads it straight from
                                               // this field.
                                               selectDate.setText("");
                                               allCustomersAdapter.addClearData();
                                               page = 0;
                                               scrollStatusForData = 0;



                                               // Cleared here before the request, for the same
                                               // reason as in the search handler.
                                               stateStr = "";
                                               distStr = "";
                                               typeStr = "";
                                               stateSpinner.setSelection(0);
                                               districtSpinner.setSelection(0);
                                               sourceSpinner.setSelection(0);
                                               typeSpinner.setSelection(0);
                                               sourceStr = "";
                                               getAllUsersData(usr,0,50);
                                               clearFilter.setVisibility(View.GONE);
                                           }
                                       }

        );
        // myCalendar keeps the last picked date, so the picker reopens on that day.
        myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Date startDate = new Date(sdf.format(myCalendar.getTime()));
                selected_date = new Date(sdf1.format(myCalendar.getTime()));

                // The date filter is this text in the form "MMM dd,yyyy": a three-letter month, a
                // two-digit day, then a comma and a four-digit year with no space.
                String stringDate = sdf1.format(myCalendar.getTime());

                selectDate.setText(stringDate);
                scrollStatusForData=0;
                entry.clear();
                allCustomersAdapter.addClearData();
                clearFilter.setVisibility(View.VISIBLE);
                page = 0;
                getAllUsersData(usr,0,50);

            }

        };

        selectDate = findViewById(R.id.et_follow_date);

        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the number makes the date-filtered reload a browse query.
                number.setText("");

                new DatePickerDialog(AllCustomer.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The adapter starts empty and is filled by the first response through addData.
        allCustomersAdapter = new AllCustomersAdapter(1, new ArrayList<>(), AllCustomer.this, "Edit",AllCustomer.this);
        allCustRCV.setAdapter(allCustomersAdapter);
        // The first load runs with every filter empty. defaultDistrict then gives the district
        // spinner its placeholder-only list until a state is picked.
        getAllUsersData(usr,0,50);
        defaultDistrict();

    }

    private void onScrolledToBottom() {

        // Bottom-of-list scroll events can arrive many times in a row. The flag lets only one page
        // request through until a successful browse reply resets it at the append step.
        if (scrollStatus == 0) {
            scrollStatus = 1;
            // The offset moves in steps of 50: the first load asks for rows from 0, the first
            // bottom scroll from 50, and the next from 100.
            page=page+50;
            getAllUsersData(usr, page, 50);
        }

    }


    /**
     * Sends one request built from every current filter, with count rows starting at row offset
     * page. In browse mode it appends the result; with a number entered it shows only the result.
     */
    private void getAllUsersData(String usr, int page, int count) {

        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // Filters that are unset go out as empty strings. The date and the number are read live
        // from their text fields, and count and page are sent as strings.
        Call<ResponseGetAllCustomerssss> call = getData.getCustomers("GetUser", usr, ""+count, selectDate.getText().toString(), typeStr, sourceStr, stateStr, distStr, number.getText().toString(), ""+page, "false");

        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                // A null body throws inside this block and is caught here with an error toast, so
                // the progress bar below is still hidden.
                try{
                    // The result code is compared case-insensitively.
                    if (response.body().getRes().equalsIgnoreCase("success")) {

               // An empty number field means browse mode, where pages add up in the existing
               // adapter.
               if(number.getText().toString().length() == 0) {


                           // Here page is the method parameter, which shadows the field. The
                           // adapter therefore gets the offset this batch was requested at, for
                           // example 50 for the second page.
                           allCustomersAdapter.addData(response.body().getData(),page);


                   scrollStatus = 0;
               }else{
                   // A number search swaps in a fresh adapter holding only its results. It is
                   // stored in the field, so later clears and appends act on the adapter that is
                   // shown.
                   allCustomersAdapter = new AllCustomersAdapter(1, response.body().getData(), AllCustomer.this, "Edit",AllCustomer.this);
                   allCustRCV.setAdapter(allCustomersAdapter);
               }
               allCustRCV.setVisibility(View.VISIBLE);

                    } else {
                        // On a server-side failure, a browse list keeps its rows, while a number
                        // search hides the list so that no earlier rows look like its match. The
                        // server's message is shown in both cases.
                        if (number.getText().toString().length() == 0) {

                        } else {
                            allCustRCV.setVisibility(View.GONE);
                        }
                        Toast.makeText(AllCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(AllCustomer.this, "Error  " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AllCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Asks the "GetTodayUsersById" action for count rows from offset page, filtered only by the
     * date text. On success with data, it shows the rows through a SearchFollowUpAdapter set on
     * the list, without changing allCustomersAdapter.
     */
    private void getAllEntry(String usr, int page, int count) {

        progressBar.setVisibility(View.VISIBLE);

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetAllCustomerssss> call = getData.getTOdayUser("GetTodayUsersById", usr, selectDate.getText().toString(), "" + count, "" + page);

        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {

                        if(response.body().getData()!=null)
                        allCustRCV.setAdapter(new SearchFollowUpAdapter(response.body().getData(), AllCustomer.this,AllCustomer.this));


                    } else {

                        Toast.makeText(AllCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                    // Resets the scroll guard after both a success reply and a server-side failure
                    // reply.
                    scrollStatus = 0;
                }catch (Exception f){
                    Toast.makeText(AllCustomer.this, f.getMessage().toString(), Toast.LENGTH_LONG).show();
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AllCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance may already have replaced the static reference, so it is cleared only
        // while it still points at this instance.
        if (refreshPerticularCustomer == this) {
            refreshPerticularCustomer = null;
        }
    }




    /**
     * Reloads from offset 0 with the current filters, after emptying the list so that the fresh
     * rows do not stack on the old ones.
     */
    @Override
    public void getId() {
        allCustomersAdapter.addClearData();
        page = 0;
        getAllUsersData(usr,0,50);
    }
    /**
     * Builds a one-item list holding only the placeholder, so index 0 of the district spinner
     * always has an item.
     */
    private void defaultDistrict(){
        districts = new DataItem[1];
        districts[0] = new DataItem();
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");
        districtAdapter = new DistSpinAdapter(this, android.R.layout.simple_spinner_item,districts);
        districtSpinner.setAdapter(districtAdapter);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Fetches the districts of the given state and rebuilds the district spinner's adapter.
     * Setting the new adapter returns the spinner to the placeholder.
     */
    private void selectDist(String stateStr) {

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetDistrict> call= getData.getDistrict("GetDistrict",stateStr);

        call.enqueue(new Callback<ResponseGetDistrict>() {
            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                // A missing body is sent to onFailure with an HttpException built from the
                // response, so the user sees the HTTP status in the error toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Unlike the customer replies, this compares case-sensitively, so only an exact
                // "success" builds the district list.
                if (response.body().getRes().equals("success")) {
                    // One extra slot holds the placeholder at index 0, and server item i goes to
                    // index i+1. For example, 3 districts give an array of 4.
                    districts = new DataItem[response.body().getData().size()+1];
                    districts[0] = new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    for ( int i = 0; i < response.body().getData().size(); i++) {
                        districts[i+1] = new DataItem();
                        districts[i+1].setId(response.body().getData().get(i).getId());
                        districts[i+1].setDistrict(response.body().getData().get(i).getDistrict());
                        districts[i+1].setState(response.body().getData().get(i).getState());
                    }
                    districtAdapter = new DistSpinAdapter(AllCustomer.this, android.R.layout.simple_spinner_item,districts);
                    districtSpinner.setAdapter(districtAdapter);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                } else {
                    // On a server-side failure, the spinner falls back to the placeholder alone,
                    // so the district listener's getItem(0) still works.
                    districts = new DataItem[1];
                    districts[0] = new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    districtAdapter = new DistSpinAdapter(AllCustomer.this, android.R.layout.simple_spinner_item,districts);
                    districtSpinner.setAdapter(districtAdapter);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Toast.makeText(AllCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {

                Toast.makeText(AllCustomer.this, "Error  "+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
