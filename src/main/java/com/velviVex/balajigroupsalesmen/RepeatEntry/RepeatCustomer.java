/*
 * Shows the signed-in user's repeat customers and lets the list be narrowed by a ten-digit phone
 * number or by a picked date. The user id comes from shared preferences and goes into every
 * request. Without a date, the list comes from the GetRepeatUser request (getAllUsersData) and is
 * shown in an AllCustomersAdapter. A picked date switches to the GetTodayUsersById request
 * (getAllEntry), whose rows are shown in a SearchFollowUpAdapter. The fields page, scrollStatus
 * and scrollStatusForData are shared by the click, date and scroll handlers and decide whether
 * reaching the bottom of the list fetches again. Two static fields let other screens reach this
 * activity: refreshPerticularCustomer, through which getId() reloads the list, and the
 * repeateStatus flag.
 */
package com.velviVex.balajigroupsalesmen.RepeatEntry;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import com.velviVex.balajigroupsalesmen.allCustomer.AllCustomersAdapter;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.SearchFollowUpAdapter;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetSearch.DataItem;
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
 * Passes itself as the RefreshPerticularCustomer to both adapters, so rows can ask it to reload
 * through getId().
 */
public class RepeatCustomer extends AppCompatActivity implements RefreshPerticularCustomer {

    RecyclerView allCustRCV;
    MeraSharedPreferance meraSharedPreferance;
    ProgressBar progressBar;
    String usr;
    AllCustomersAdapter allCustomersAdapter;
    EditText selectDate;
    EditText number;
    ImageView search;
    ProgressDialog pd;
    TextView clearFilter;

    SimpleDateFormat sdf;
    SimpleDateFormat sdf1 ;
    Date selected_date;
    Calendar myCalendar;

    List<DataItem> entry = new ArrayList<>();
    int page=0;
    int limit=2;
    /**
     * Set to 1 by a bottom-of-list load and set back to 0 only by a getAllEntry response that
     * raises no exception.
     */
    int scrollStatus=0;
    /**
     * 1 while a number or date filter is active and 0 for the unfiltered list; only 0 lets
     * onScrolledToBottom fetch.
     */
    int scrollStatusForData=0;
    SearchFollowUpAdapter searchFollowUpAdapter;
    /**
     * Points to the live instance from onCreate until onDestroy, so code holding only the static
     * field can call getId() on it.
     */
    public static RefreshPerticularCustomer refreshPerticularCustomer;
    /**
     * Stays 1 from onCreate until the back image or the back key sets it back to 0.
     */
    public static int repeateStatus=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_customer);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeateStatus=0;
                RepeatCustomer.this.finish();
            }
        });

        refreshPerticularCustomer=RepeatCustomer.this;
        // Hides Delete on the customer rows while this screen is open.
        repeateStatus=1;

        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // sdf1's pattern is also the text placed in selectDate, and getAllEntry sends that text as
        // the date, so changing sdf1 changes what the server receives.
        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "MMM dd,yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

        // usr holds the value stored under "userid"; every request in this activity sends it.
        meraSharedPreferance=meraSharedPreferance.getInstance(getApplicationContext());
        usr=meraSharedPreferance.getData("userid");
        allCustRCV=findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressBar=findViewById(R.id.progressBar);
        allCustRCV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(+1) is false once nothing is left below, so this runs each
                // time a scroll event arrives at the bottom.
                if (!recyclerView.canScrollVertically(+1)) {
                    onScrolledToBottom();
                }
            }
        });
        number=findViewById(R.id.number);
        search=findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and any length other than exactly 10 characters only show a toast
                // and send no request.
                if (number.getText().toString().length()>0){
                    if (number.getText().toString().length()==10){
                        // Clearing the date keeps the two filters apart; the request below uses
                        // the number text, and scrollStatusForData=1 stops bottom-of-list fetches
                        // from replacing the result.
                        selectDate.setText("");
                        clearFilter.setVisibility(View.GONE);
                        entry.clear();
                        allCustomersAdapter.addClearData();
                        page=0;
                        scrollStatusForData=1;
                        getAllUsersData(usr,0,50);
                    }else{
                        Toast.makeText(getApplicationContext(),"Please Enter Valid Number",Toast.LENGTH_LONG).show();
                    }

                }else{
                    Toast.makeText(getApplicationContext(),"Please Enter Number",Toast.LENGTH_LONG).show();
                }
            }
        });

        clearFilter=findViewById(R.id.clearFilter);
        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date is cleared here, so a number still in its field still filters the
                // reload that follows.
                selectDate.setText("");
                allCustomersAdapter.addClearData();
                page=0;
                // Going back to 0 makes bottom-of-list fetches possible again.
                scrollStatusForData=0;
                getAllUsersData(usr,0,50);
                clearFilter.setVisibility(View.GONE);
            }
        });
        // The chosen date stays in myCalendar, so the next picker opens on it.
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String dateStr = sdf.format(myCalendar.getTime());
                final Date date = new Date(dateStr);

                String dateStr1 = sdf1.format(myCalendar.getTime());
                selected_date = new Date(dateStr1);
                String format = sdf1.format(myCalendar.getTime());
                // The picked date is shown in sdf1's format, which is the string getAllEntry later
                // reads back from this field.
                selectDate.setText(format);

                scrollStatusForData=1;
                entry.clear();
                allCustomersAdapter.addClearData();
                clearFilter.setVisibility(View.VISIBLE);
                // An empty SearchFollowUpAdapter replaces the customer rows at once, so old rows
                // are not shown while the date request runs.
                searchFollowUpAdapter=new SearchFollowUpAdapter(new ArrayList<>(),RepeatCustomer.this,RepeatCustomer.this);
                allCustRCV.setAdapter(searchFollowUpAdapter);
                page=0;
                // Sends page 0 and limit 500; getAllEntry passes them as the strings "500" and
                // "0", limit first.
                getAllEntry(usr,0,500);
            }
        };
        selectDate = findViewById(R.id.et_follow_date);
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a date clears the number, so the two filters never apply together.
                number.setText("");
                new DatePickerDialog(RepeatCustomer.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
         allCustomersAdapter=new AllCustomersAdapter(0,new ArrayList<>(), RepeatCustomer.this, "Repeat",RepeatCustomer.this);
        allCustRCV.setAdapter(allCustomersAdapter);
        // The layout is shared with the all-customers screen; the state and number rows are hidden
        // and the title is replaced.
        findViewById(R.id.lineState).setVisibility(View.GONE);
        findViewById(R.id.line_number).setVisibility(View.GONE);
        TextView textView=findViewById(R.id.txt_title);
        textView.setText("Repeat Entry");
        // First load with no date and the number field still empty.
        getAllUsersData(usr,0,50);
    }

    private void onScrolledToBottom() {
        // scrollStatus allows one bottom load until it is reset to 0; only a completed getAllEntry
        // response resets it. A date or number result is never replaced by the unfiltered list.
        if (scrollStatus==0 && scrollStatusForData==0){
            scrollStatus=1;
            // Moves page on by 50 per bottom load; getAllUsersData does not send it.
            page=page+50;
            getAllUsersData(usr,page,50);
        }
    }
    private void getAllUsersData(String userid, int page, int limit) {
        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The page and limit arguments are not part of this request, so every call asks for the
        // same data, filtered by the number field, and the adapter is replaced with the whole result.
        Call<ResponseGetAllCustomerssss> call = getData.getCustomers("GetRepeatUser", userid,"","","","", "", "", number.getText().toString(), "", "false");
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                // A missing body, for example on an HTTP error, goes to onFailure with an
                // HttpException, so it gets the same toast and hides the progress bar.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Any other exception here is ignored, and the progress bar is still hidden below.
                try {

                    // Both branches show the returned data; a result other than "success" also
                    // shows the server's message.
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        allCustRCV.setAdapter(new AllCustomersAdapter(0,response.body().getData(), RepeatCustomer.this,"Repeat",RepeatCustomer.this));
                    } else {
                        allCustRCV.setAdapter(new AllCustomersAdapter(0,response.body().getData(), RepeatCustomer.this,"Repeat",RepeatCustomer.this));
                        Toast.makeText(RepeatCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(RepeatCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });



    }

    /**
     * Loads the rows for the date in selectDate and shows them in a new SearchFollowUpAdapter.
     */
    private void getAllEntry(String userid, int page, int limit) {
        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The argument order is date, then limit, then page, each sent as a string.
        Call<ResponseGetAllCustomerssss> call = getData.getTOdayUser("GetTodayUsersById", userid,selectDate.getText().toString(),limit+"",page+"");
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        // If a successful response has null data, the empty adapter set when the
                        // date was picked stays in place.
                        if (response.body().getData()!=null){
                            allCustRCV.setAdapter(new SearchFollowUpAdapter(response.body().getData(),RepeatCustomer.this,RepeatCustomer.this));
                        }
                    }else{
                        Toast.makeText(RepeatCustomer.this, ""+response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                    scrollStatus=0;
                }catch (Exception e){
                            Toast.makeText(RepeatCustomer.this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }

                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RepeatCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getId() {
        allCustomersAdapter.addClearData();
        getAllUsersData(usr,0,50);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points to this instance, so a newer instance
        // that has already registered keeps its registration.
        if (refreshPerticularCustomer == this) {
            refreshPerticularCustomer = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is reset after super.onBackPressed(), which finishes the activity in the
        // default case.
        repeateStatus=0;
    }
}
