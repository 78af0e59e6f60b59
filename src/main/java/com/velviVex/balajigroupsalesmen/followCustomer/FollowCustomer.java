/*
 * Lists the follow-up customers of the stored user in pages that load as the scroll view reaches
 * its bottom. The list can be filtered by a 10-digit number or by a picked date. Every load goes
 * through getAllUsersData, which sends the current date and number texts with an offset and a page
 * size. On success it appends the rows to the adapter, or replaces the adapter for a number
 * search. The static refresh field lets other screens call onRefresh, which reloads from offset 0.
 */
package com.velviVex.balajigroupsalesmen.followCustomer;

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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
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
import retrofit2.Response;

public class FollowCustomer extends AppCompatActivity implements RefreshPerticularCustomer, Refresh {
    MeraSharedPreferance meraSharedPreferance;
    String usr;
    RecyclerView allCustRCV;
    EditText selectDate;
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;
    Date selected_date;
    List<DataItem> model=new ArrayList<>();
    ProgressBar progressBar;
    NestedScrollView main_layout;
    /**
     * The row offset of the last page that arrived. It is passed to the adapter with each page.
     */
    int page=0;
    /**
     * The page size: 50 by default and 100 after a date is picked.
     */
    int count=50;
    /**
     * Set to 1 while a scroll-triggered request is waiting for its answer.
     */
    int scrollStatus=0;
    public static Refresh refresh;
    ImageView search;
    EditText number;
    TextView clearFilter;
    /**
     * While it is 1, reaching the bottom loads nothing more. clearFilter sets it back to 0.
     */
    int scrollStatusForData=0;
    FollowUpAdapter followAdapter;
    ProgressDialog pd;

    Calendar myCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_customer);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pd=new ProgressDialog(this);
        pd.setMessage("please wait...");
        refresh=this;
        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "dd/MM/yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
        meraSharedPreferance=MeraSharedPreferance.getInstance(getApplicationContext());
        // Every request is sent for this stored user id.
        usr=meraSharedPreferance.getData("userid");
        allCustRCV=findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressBar=findViewById(R.id.progressBar);
        main_layout=findViewById(R.id.main_layout);
        selectDate=findViewById(R.id.et_follow_date);
        number=findViewById(R.id.number);
        search=findViewById(R.id.search);
        clearFilter=findViewById(R.id.clearFilter);
        // Sent before followAdapter is created further down. Retrofit delivers the answer later on
        // the main thread, after onCreate has returned, so the adapter exists by then.
        getAllUsersData(usr, page,50);
        main_layout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //condition for lazy loading of a nested scrollview
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    //load the next page
                    if(scrollStatusForData==0) {
                        // Allows one page request at a time. It is cleared when the answer or
                        // the failure arrives.
                        if (scrollStatus == 0) {
                            scrollStatus = 1;
                            // page is a row offset. With count 50 the offsets are 0, 50, 100.
                            // After a date pick count is 100, so they are 0, 100, 200. The offset
                            // moves on only when that page arrives.
                            getAllUsersData(usr, page+count,count);
                        }
                    }
                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(number.getText().toString().length()>0)
                {
                    // Only a number of exactly 10 characters is searched; other lengths show a
                    // message. The date filter is cleared first so the request carries only the
                    // number.
                    if(number.getText().toString().length()==10)
                    {
                        selectDate.setText("");
                        clearFilter.setVisibility(View.GONE);
                        model.clear();
                        followAdapter.addClearData();
                        page=0;
                        count=50;
                        getAllUsersData(usr, page,50);

                    }else {
                        Toast.makeText(getApplicationContext(),"Please Enter Valid Number",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Please Enter Number",Toast.LENGTH_LONG).show();
                }
            }
        });

        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate.setText("");
                followAdapter.addClearData();
                page=0;
                count=50;
                scrollStatusForData=0;
                getAllUsersData(usr, 0,50);
                clearFilter.setVisibility(View.GONE);
            }
        });


        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                // The picker's month index starts at 0, so 0 to 8 stand for months 1 to 9 and get
                // a leading zero. The day is not padded; for example, day 5 with index 2 gives
                // "5/03/" followed by the year.
                if(monthOfYear<9) {
                    selectDate.setText(dayOfMonth+"/"+"0"+(monthOfYear+1) + "/" + year);
                }
                else {
                    selectDate.setText(dayOfMonth+"/"+(monthOfYear+1) + "/" + year);
                }

                clearFilter.setVisibility(View.VISIBLE);
                model.clear();
                number.setText("");
                followAdapter.addClearData();
                page=0;
                // Date results load in pages of 100. Paging later uses this count as both the step
                // and the size.
                count=100;
                getAllUsersData(usr, 0,count);

            }

        };
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number filter is cleared so a date search is not combined with an old
                // number.
                number.setText("");
                new DatePickerDialog(FollowCustomer.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // The adapter keeps model as its list. A number search replaces this adapter with one over
        // the response rows.
        followAdapter = new FollowUpAdapter(model,this,this,1);
        allCustRCV.setAdapter(followAdapter);
    }

    private void updateLabel() {
        Date date=new Date(sdf.format(myCalendar.getTime()));
        selected_date=new Date(sdf.format(myCalendar.getTime()));
        String stringDate = DateFormat.getDateInstance().format(date);
        selectDate.setText("" + stringDate);
        clearFilter.setVisibility(View.VISIBLE);
        model.clear();
        number.setText("");
        followAdapter.addClearData();
        page=0;
        scrollStatusForData=1;
        getAllUsersData(usr, 0,2000);
    }

    @Override
    public void onRefresh() {
        getId();
    }

    private void getAllUsersData(String usr, int page,int count) {
        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The date and number texts are read when the request is sent, so each request uses the
        // filters shown at that moment.
        Call<ResponseGetAllCustomerssss> call = getData.getCustomers("GetUsers", usr, count+"",selectDate.getText().toString(),"","","","",number.getText().toString(), page+"","false");
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        // With no date and no number filter, or with a date filter, rows are
                        // appended at the given offset. With only a number, the adapter is
                        // replaced so that just the matches show.
                        if(selectDate.getText().toString().length()==0) {
                            if(number.getText().toString().length()==0) {

                                followAdapter.addData(response.body().getData(), page);
                            }
                            else{
                                followAdapter = new FollowUpAdapter(response.body().getData(), FollowCustomer.this, FollowCustomer.this, 1);
                                allCustRCV.setAdapter(followAdapter);
                            }
                        }else{
                            followAdapter.addData(response.body().getData(), page);

                        }
                          scrollStatus=0;
                          // Writes the offset into the field; the parameter hides the field of the
                          // same name. This runs only on success, so a failed page is asked for
                          // again on the next scroll.
                          FollowCustomer.this.page=page;
                    } else {
                        Toast.makeText(FollowCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
                 // Also catches a missing body, whose getRes call throws, and shows the
                 // exception's message.
                 Toast.makeText(FollowCustomer.this,e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
             // Cleared after both success and error so that paging is never left blocked.
             scrollStatus=0;
             progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                // Clears the page guard, so a later scroll can try the same page again.
                scrollStatus=0;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FollowCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the hook unless a newer instance has taken it.
        if (refresh == this) {
            refresh = null;
        }
    }

    @Override
    public void getId() {
        // Reloads from offset 0 with the current page size and filters. FollowUp edits reach this
        // through onRefresh.
        model.clear();
        page=0;
        getAllUsersData(usr, 0,count);
    }
}
