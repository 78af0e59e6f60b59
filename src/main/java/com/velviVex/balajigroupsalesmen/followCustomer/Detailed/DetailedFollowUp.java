/*
 * Shows one customer's details, fetched from the server by the id passed in the launching Intent's
 * "id" extra. onCreate binds the views and then calls getUserData. getUserData posts a request
 * whose flag depends on the static status field and, on success, copies the first returned record
 * into the TextViews. The history button forwards the same id to EditHistoryActivity. The activity
 * also stores itself in a static Refresh slot so other screens can close it through onRefresh.
 */
package com.velviVex.balajigroupsalesmen.followCustomer.Detailed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.EditHistoryActivity;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.UserDeatils.ResponseUserData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailedFollowUp extends AppCompatActivity implements Refresh {
    /**
     * These labels are filled only after the network reply arrives; until then they show whatever
     * the layout sets.
     */
    TextView name, distance, date,firmName,state,district,pincode,mobile1,mobile2,source
            ,m1,m2,w,pincodes;
    ProgressDialog pd;

    /**
     * Each onCreate overwrites this, so only the most recently created instance can be reached
     * through it and closed by onRefresh.
     */
    public static Refresh refresh;

    /**
     * 0 selects the getUserDeatils flag and any other value selects getHistoryUserDeatils. It is
     * static and nothing in this class resets it, so a value set before one launch carries into
     * later launches.
     */
    public static int status=0;

    String id;
    TextView remark1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_follow_up);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refresh=this;

        pd=new ProgressDialog(this);
        pd.setMessage("please wait...");

        // A missing extra leaves id null, and Retrofit then leaves the id field out of the form
        // body.
        id=getIntent().getStringExtra("id");

        name=findViewById(R.id.name);
        distance=findViewById(R.id.distance);
        date=findViewById(R.id.date);
        firmName=findViewById(R.id.firmName);
        state=findViewById(R.id.state);
        district=findViewById(R.id.district);
        pincode=findViewById(R.id.pincode);
        mobile1=findViewById(R.id.mobile1);
        mobile2=findViewById(R.id.mobile2);
        source=findViewById(R.id.source);
        remark1=findViewById(R.id.remark1);
        m1=findViewById(R.id.m1);
        m2=findViewById(R.id.m2);
        w=findViewById(R.id.w);
        pincodes=findViewById(R.id.pincodes);

        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is handed over through a static field rather than an Intent extra, so it
                // has to be assigned before startActivity runs.
                EditHistoryActivity.user_id=id;
                startActivity(new Intent(getApplicationContext(), EditHistoryActivity.class));
            }
        });

        // The data loads once per onCreate; onResume does not reload it, so changes made elsewhere
        // appear only after the activity is recreated.
        getUserData(id);

    }

    /**
     * enqueue returns at once, and on Android Retrofit delivers the callback on the main thread,
     * which is why the callback can set the TextViews directly.
     */
    private void getUserData(String id) {
        GetData getData= RetrofitInstance.getRetrofitInstance().create(GetData.class);

        Call<ResponseUserData> call;
        if (status==0){
            call=getData.getUserData("getUserDeatils",id);
        }else {
            call=getData.getUserData("getHistoryUserDeatils",id);
        }

        call.enqueue(new Callback<ResponseUserData>() {
            @Override
            public void onResponse(Call<ResponseUserData> call, Response<ResponseUserData> response) {
                // Any exception in this block is caught and shown as a toast instead of crashing
                // the screen. Examples are a null body on an HTTP error code, or get(0) on an
                // empty data list.
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")){

                        name.setText(response.body().getData().get(0).getName());
                        date.setText(response.body().getData().get(0).getDate());
                        firmName.setText(response.body().getData().get(0).getFirmName());
                        state.setText(response.body().getData().get(0).getState());
                        district.setText(response.body().getData().get(0).getDistrict());
                        pincodes.setText(response.body().getData().get(0).getPincode());
                        pincode.setText(response.body().getData().get(0).getReachable());
                        mobile1.setText(response.body().getData().get(0).getSource());
                        mobile2.setText(response.body().getData().get(0).getType());
                        source.setText(response.body().getData().get(0).getFill_status());
                        distance.setText(response.body().getData().get(0).getProducts());
                        date.setText(response.body().getData().get(0).getRemark());

                        m1.setText(response.body().getData().get(0).getMobile_no1());
                        m2.setText(response.body().getData().get(0).getMobile_no2());
                        w.setText(response.body().getData().get(0).getWhatsapp());
                        remark1.setText(response.body().getData().get(0).getRemark1());

                    }else {
                        // When res is anything other than "success", the server's msg field is
                        // shown instead.
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseUserData> call, Throwable t) {
                // This runs for network or conversion failures; HTTP error codes still arrive in
                // onResponse.
                Toast.makeText(getApplicationContext(), t.getMessage().toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Lets another screen close this one through the static refresh reference.
        finish();
    }
}
