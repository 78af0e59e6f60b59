/*
 * Fetches the signed-in salesman's lost customers with action "GetLostCustomers" and shows them
 * through LostCustomersAdapter. The activity passes itself to the adapter as
 * RefreshPerticularCustomer, so the adapter's getId() reruns the same fetch, and a whole new
 * adapter replaces the old one. userid is read from preferences in onCreate before the first
 * fetch, and every later fetch reuses it.
 */
package com.velviVex.balajigroupsalesmen.LostCustomers;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.LostCustomers.LostModel.ResponseLostCustomer;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the lost customers of the signed-in salesman. The list is loaded in onCreate and again
 * when the adapter reports a delete through getId().
 */
public class LostCustomerActivity extends AppCompatActivity implements RefreshPerticularCustomer {
    /**
     * Hidden on a non-success reply and shown again on the next success.
     */
    RecyclerView allCustomerRecyclarView;
    ProgressBar progressBar;
    MeraSharedPreferance meraSharedPreferance;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with RecentCallsActivity; the title set next labels it.
        setContentView(R.layout.activity_edit_history);

        ((TextView) findViewById(R.id.txt_title)).setText("Lost Customers");
        progressBar = findViewById(R.id.progressBar);
        allCustomerRecyclarView = findViewById(R.id.allCustomerRecyclarView);
        allCustomerRecyclarView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        allCustomerRecyclarView.setHasFixedSize(true);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        meraSharedPreferance = MeraSharedPreferance.getInstance(this);
        // Must be read before getLostCustomers runs, because the request carries it.
        userid = meraSharedPreferance.getData("userid");

        // The first load. Later loads come only from getId().
        getLostCustomers();
    }

    /**
     * Each call shows the progress bar and sends one asynchronous request. A success reply builds
     * a fresh adapter rather than changing the current one.
     */
    private void getLostCustomers() {

        progressBar.setVisibility(View.VISIBLE);

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);

        // No date filter: the server gets "" as date and the salesman's user id as number.
        Call<ResponseLostCustomer> call = getData.getLostCustomers("GetLostCustomers", "", userid);
        call.enqueue(new Callback<ResponseLostCustomer>() {
            @Override
            public void onResponse(Call<ResponseLostCustomer> call, Response<ResponseLostCustomer> response) {

                // Case is ignored when "success" is compared.
                if (response.body().getRes().equalsIgnoreCase("success")) {
                    // Visibility is restored here because an earlier non-success reply may have
                    // hidden the list.
                    allCustomerRecyclarView.setVisibility(View.VISIBLE);
                    // The activity is passed twice: once as the Activity the adapter works in, and
                    // once as the reload callback.
                    allCustomerRecyclarView.setAdapter(new LostCustomersAdapter(response.body().getData(), LostCustomerActivity.this, LostCustomerActivity.this));
                } else {
                    // A non-success reply (for example after the last row was deleted) hides the
                    // list, so no stale rows stay on screen.
                    allCustomerRecyclarView.setVisibility(View.GONE);
                    Toast.makeText(LostCustomerActivity.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                // The progress bar is hidden after both branches.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseLostCustomer> call, Throwable t) {
                // A network or conversion error leaves the current list as it was.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(LostCustomerActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void getId() {
        // The whole list is fetched again rather than removing the deleted row locally.
        getLostCustomers();
    }
}
