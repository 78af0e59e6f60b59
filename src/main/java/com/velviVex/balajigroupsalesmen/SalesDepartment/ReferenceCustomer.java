/*
 * Lets the user type a 10-digit mobile number and fetch the matching sales-department records for
 * the logged-in user, shown through ReferenceAdapter. The search button checks the input and calls
 * getAllUsersData. That method sends a Retrofit request and, on a success reply, replaces the
 * adapter with one that wraps the returned list. The user id comes from MeraSharedPreferance under
 * the key userid and is read once in onCreate. The activity also acts as the adapter's
 * RefreshPerticularCustomer, so getId reruns the same search.
 */
package com.velviVex.balajigroupsalesmen.SalesDepartment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.SalesDepartmentData.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.SalesDepartmentData.ResponseSalesDepartment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferenceCustomer extends AppCompatActivity implements RefreshPerticularCustomer, Refresh {
    MeraSharedPreferance meraSharedPreferance;
    /**
     * Read once in onCreate; every search, including a reload through getId, sends this value.
     */
    String usr;
    ProgressDialog pd;
    /**
     * Points at the most recently created instance; it is set in onCreate and cleared in
     * onDestroy.
     */
    public static Refresh refresh;
    RecyclerView allCustRCV;
    ReferenceAdapter followAdapter;
    EditText number;
    ImageView search;
    /**
     * Backing list for the first adapter only; after a successful search the adapter holds the
     * response list instead.
     */
    List<DataItem> model = new ArrayList<>();
    int page = 0, count = 50, scrollStatus = 0, scrollStatusForData = 0;
    NestedScrollView main_layout;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_customer);

        TextView toolBar = findViewById(R.id.toolBar);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");
        refresh = this;
        number = findViewById(R.id.number);
        search = findViewById(R.id.search);
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = meraSharedPreferance.getData("userid");
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressBar = findViewById(R.id.progressBar);
        main_layout = findViewById(R.id.main_layout);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and wrong-length input get different messages; only exactly 10
                // characters starts a request, and the length is the only check made.
                if (number.getText().toString().length() > 0) {
                    if (number.getText().toString().length() == 10) {
                        getAllUsersData(usr);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();

                }
            }
        });

        // Passes this activity both as the Activity and as the refresh callback; the adapter
        // stores status 1.
        followAdapter = new ReferenceAdapter(model, this, this, 1);
        allCustRCV.setAdapter(followAdapter);
    }

 
    /**
     * Reads the number from the field at call time, so a reload through getId uses whatever the
     * field holds at that moment.
     */
    private void getAllUsersData(String usr) {

        // Shown here and hidden again in both callbacks.
        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance1().create(GetData.class);
        Call<ResponseSalesDepartment> call = getData.getSalesDepartmentData("GetUser", usr, number.getText().toString());

        call.enqueue(new Callback<ResponseSalesDepartment>() {
            @Override
            public void onResponse(Call<ResponseSalesDepartment> call, Response<ResponseSalesDepartment> response) {
                try {
                    // The previous result goes first, so a result other than "success" leaves an
                    // empty list.
                    followAdapter.addClearData();
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        // The new adapter wraps the response list, so model is no longer the list
                        // on screen.
                        followAdapter = new ReferenceAdapter(response.body().getData(), ReferenceCustomer.this, ReferenceCustomer.this,1);
                        allCustRCV.setAdapter(followAdapter);
                    }
                    scrollStatus = 0;
                } catch (Exception e) {
                    Toast.makeText(ReferenceCustomer.this, "" + e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
                // Placed after the try, so the spinner hides whether or not handling the response
                // threw.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseSalesDepartment> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ReferenceCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

   
    @Override
    public void onRefresh() {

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
        // Clears the first backing list before rerunning the search with the current field text.
        model.clear();
        getAllUsersData(usr);
    }
}
