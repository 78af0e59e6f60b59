/*
 * Shows the saved change history of one customer. onCreate sets up the screen, makes the back
 * image call finish(), and starts getAllUsersData. That method sends a GetHistory request for the
 * static user_id and, when res is success, fills the list with an EditHistoryAdapter over the
 * returned data. AllCustomersAdapter stores user_id just before opening this screen, so the
 * request uses the last value stored.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.History.ResponseHistory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditHistoryActivity extends AppCompatActivity {
    RecyclerView allCustomerRecyclarView;
    ProgressBar progressBar;

    // Customer whose history is shown; set by the caller before starting this activity
    public static String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_history);

        progressBar = findViewById(R.id.progressBar);
        allCustomerRecyclarView = findViewById(R.id.allCustomerRecyclarView);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        getAllUsersData();

    }

    private void getAllUsersData() {

        // The progress bar stays visible until a reply or a failure arrives; both callbacks hide
        // it.
        progressBar.setVisibility(View.VISIBLE);

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);

        // Retrofit calls back on the main thread on Android, so the views below are updated
        // directly.
        Call<ResponseHistory> call = getData.getHistory("GetHistory",user_id);
        call.enqueue(new Callback<ResponseHistory>() {
            @Override
            public void onResponse(Call<ResponseHistory> call, Response<ResponseHistory> response) {

                // Any exception thrown while handling the reply is shown in a toast, and the
                // progress bar is still hidden below.
                try {
                    // The match on "success" ignores case. A null body throws here, and the catch
                    // below turns it into a toast.
                    if (response.body().getRes().equalsIgnoreCase("success")) {


                        allCustomerRecyclarView.setLayoutManager(new LinearLayoutManager(EditHistoryActivity.this.getApplicationContext()));
                        allCustomerRecyclarView.setHasFixedSize(true);
                        // A new adapter is built for each successful reply and holds the returned
                        // list as is.
                        allCustomerRecyclarView.setAdapter(new EditHistoryAdapter(response.body().getData(),EditHistoryActivity.this ));



                    } else {
                        // Any other res value hides the list and shows no message.
                        allCustomerRecyclarView.setVisibility(View.GONE);

                    }
                }catch (Exception e){
                    Toast.makeText(EditHistoryActivity.this, "Error  " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseHistory> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(EditHistoryActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
