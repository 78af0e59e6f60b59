/*
 * Collects a new customer's details on a form, checks them, and sends them to the server with an
 * asynchronous Retrofit call; on success it opens the follow-up screen for the returned id.
 * Spinner listeners write the chosen state, district, source and type into shared string fields,
 * which the submit handler checks and addCustomer reads. Choosing a real state triggers
 * selectDist, which rebuilds the district spinner's adapter with a placeholder row at index 0. The
 * static mobile_n and act_status fields are read in onCreate, so a caller must set them before the
 * activity starts.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velviVex.balajigroupsalesmen.GlobleVariables.WebhookResponse;
import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.NewLeads.NewLeadsActivity;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseAddCustomer;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddCustomer extends AppCompatActivity {
    /**
     * Read only in onCreate: when act_status equals "add" (any case), mobile_n prefills both
     * mobile fields; otherwise the first mobile field is cleared.
     */
    public static String mobile_n = "", act_status = "";
    EditText name, firmname, pincode, mobile1, mobile2, distance;
    Spinner typeSpinner, distSpinner, stateSpinner, source;
    Switch sw1, sw2;
    /**
     * Backs the district spinner; index 0 is always the "--Select District--" placeholder, and
     * real districts start at index 1.
     */
    DataItem[] districts;
    /**
     * Empty until a spinner listener or the submit handler fills them; the submit checks compare
     * them against each spinner's placeholder text.
     */
    String userid = "", state = "", whatsapp_no = "", type = "", district = "", sourceStr = "";
    DistSpinAdapter districtAdapter;
    /**
     * Shown only by the submit handler just before addCustomer; both network callbacks dismiss it.
     */
    ProgressDialog pd;
    MeraSharedPreferance meraSharedPreferance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");

        meraSharedPreferance = MeraSharedPreferance.getInstance(this);
        // Sent as the first user field of the AddUser request.
        userid = meraSharedPreferance.getData("userid");

        name = findViewById(R.id.et_name);
        firmname = findViewById(R.id.et_firm_name);
        distance = findViewById(R.id.et_distance);
        pincode = findViewById(R.id.et_pincode);
        mobile1 = findViewById(R.id.et_mobile);
        sw1 = findViewById(R.id.sw1);
        mobile2 = findViewById(R.id.et_alternate_mobile);
        sw2 = findViewById(R.id.sw2);
        source = findViewById(R.id.source);

        // Clicking either switch unchecks the other, so at most one number is marked as WhatsApp;
        // both can still be off, which submit rejects.
        sw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sw2.setChecked(false);
            }
        });
        sw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sw1.setChecked(false);
            }
        });

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither switch is on, whatsapp_no keeps its previous value, but the check
                // below then stops the submit anyway.
                if (sw1.isChecked()) {
                    whatsapp_no = mobile1.getText().toString();
                } else if (sw2.isChecked()) {
                    whatsapp_no = mobile2.getText().toString();
                }

                // Checks run in order and only the first failure is shown; the state placeholder
                // is matched exactly, while the district and source placeholders ignore case.
                if (state.equals("---Select State---")) {
                    Toast.makeText(AddCustomer.this, "please select state", Toast.LENGTH_SHORT).show();
                } else if (district.equalsIgnoreCase("--Select District--")) {
                    Toast.makeText(AddCustomer.this, "please select district", Toast.LENGTH_SHORT).show();
                } else if (mobile1.getText().toString().length() == 0) {
                    Toast.makeText(AddCustomer.this, "please enter mobile no.", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt("" + mobile1.getText().toString().charAt(0)) < 5) {
                    Toast.makeText(AddCustomer.this, "please enter valid  mobile no.", Toast.LENGTH_SHORT).show();

                } else if (mobile2.getText().toString().length() > 0 && Integer.parseInt("" + mobile2.getText().toString().charAt(0)) < 5) {
                    Toast.makeText(AddCustomer.this, "please enter valid  mobile no.", Toast.LENGTH_SHORT).show();

                } else if (!sw1.isChecked() && !sw2.isChecked()) {
                    Toast.makeText(AddCustomer.this, "please select whatsapp no", Toast.LENGTH_SHORT).show();
                } else if (sourceStr.equalsIgnoreCase("--Select Source--")) {
                    Toast.makeText(AddCustomer.this, "please Select source", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays up until addCustomer's onResponse or onFailure dismisses
                    // it.
                    pd.show();
                    addCustomer();
                }
            }
        });

        // With the "add" status, mobile_n fills both fields, so the alternate number starts out
        // equal to the main one.
        if (act_status.equalsIgnoreCase("add")) {
            mobile1.setText(mobile_n);
            mobile2.setText(mobile_n);
        } else {
            mobile1.setText("");
        }

        stateSpinner = findViewById(R.id.stateSpinner);
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(this, R.array.stateList, android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adaptorState);

        //item selected...
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The state text is stored as shown in the list and later sent as the state name,
                // both to GetDistrict and to AddUser.
                state = parent.getItemAtPosition(position).toString();

                // Picking the placeholder keeps the current district list; any other state fetches
                // a fresh one.
                if (!state.equals("---Select State---")) {
                    selectDist(state);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Index 0 is the placeholder that the submit check rejects; the other entries are sent as
        // the source text.
        ArrayAdapter<String> adaptorSource = new ArrayAdapter<String>(AddCustomer.this, android.R.layout.simple_spinner_item, new String[]{"--Select Source--", "Facebook", "Customer", "Indiamart", "Other Department", "Bulk Data"});
        source.setAdapter(adaptorSource);
        adaptorSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sourceStr = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //for district spinner...
        distSpinner = findViewById(R.id.distSpinner);
        distSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 yields the placeholder name, which the submit check treats as no
                // district chosen.
                DataItem selectedDistrict = districtAdapter.getItem(position);
                district = selectedDistrict.getDistrict();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This has to run before any state is chosen, so that districtAdapter is set when the district
        // listener first fires and the spinner shows the placeholder row.
        defaultDistrict();

        typeSpinner = findViewById(R.id.typeSpinner);
        ArrayAdapter<CharSequence> adaptorType = ArrayAdapter.createFromResource(this, R.array.typeList, android.R.layout.simple_spinner_item);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adaptorType);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a one-row list holding only the placeholder, with empty state and id, and installs it
     * as the district adapter.
     */
    private void defaultDistrict() {
        districts = new DataItem[1];
        districts[0] = new DataItem();
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");
        districtAdapter = new DistSpinAdapter(this, android.R.layout.simple_spinner_item, districts);
        distSpinner.setAdapter(districtAdapter);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    //this function is for select District
    private void selectDist(String state) {
        // Requests the districts for a state name with the "GetDistrict" action; the call is
        // queued, and Retrofit on Android runs the callbacks on the main thread.
        GetData service = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetDistrict> call = service.getDistrict("GetDistrict", state);

        call.enqueue(new Callback<ResponseGetDistrict>() {
            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                // A missing body, as with an error HTTP status, goes to onFailure wrapped in an
                // HttpException, so the same toast path handles it.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // One extra slot holds the placeholder: for 3 districts the array has length
                    // 4, with rows 1 to 3 copied from the response.
                    districts = new DataItem[response.body().getData().size() + 1];
                    districts[0] = new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        districts[i + 1] = new DataItem();
                        districts[i + 1].setId(response.body().getData().get(i).getId());
                        districts[i + 1].setDistrict(response.body().getData().get(i).getDistrict());
                        districts[i + 1].setState(response.body().getData().get(i).getState());
                    }

                    // Setting a new adapter returns the spinner to position 0, so after any state
                    // change the district falls back to the placeholder and must be chosen again.
                    districtAdapter = new DistSpinAdapter(AddCustomer.this, android.R.layout.simple_spinner_item, districts);
                    distSpinner.setAdapter(districtAdapter);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                } else {
                    // On a non-success reply, the list is reduced to the placeholder and the
                    // server's message is shown.
                    districts = new DataItem[1];
                    districts[0] = new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");

                    districtAdapter = new DistSpinAdapter(AddCustomer.this, android.R.layout.simple_spinner_item, districts);
                    distSpinner.setAdapter(districtAdapter);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Toast.makeText(AddCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                // selectDist never shows the dialog itself; dismissing a dialog that is not
                // showing has no effect.
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(AddCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the form as the "AddUser" action; the argument order must match GetData.addCustomer,
     * and one argument is always passed as an empty string.
     */
    private void addCustomer() {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseAddCustomer> call = getData.addCustomer("AddUser", userid, name.getText().toString(), firmname.getText().toString(), state, district, pincode.getText().toString(), mobile1.getText().toString(), mobile2.getText().toString(), whatsapp_no, sourceStr, "", distance.getText().toString());

        call.enqueue(new Callback<ResponseAddCustomer>() {
            @Override
            public void onResponse(Call<ResponseAddCustomer> call, Response<ResponseAddCustomer> response) {
                // The try block also catches failures such as a null body, which make
                // response.body() calls throw; in every case the dialog is dismissed afterwards.
                try {
                    if (response.body().getRes().equals("success")) {
                        // If a leads screen has registered a refresh hook, it reloads now so the
                        // new customer appears there.
                        if (NewLeadsActivity.refresh != null) {
                            NewLeadsActivity.refresh.onRefresh();
                        }
                        new SweetAlertDialog(AddCustomer.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(response.body().getMsg())
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The global flag tells the follow-up screen that it was
                                        // opened for a newly added customer; finish() removes this
                                        // form from the back stack.
                                        globleVariables.addFollowUpIdentity = "newCustomer";
                                        Intent intent = new Intent(AddCustomer.this, AddFollowDetails.class);
                                        intent.putExtra("id", response.body().getId());
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        Toast.makeText(AddCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AddCustomer.this, "Error  " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseAddCustomer> call, Throwable t) {
                Toast.makeText(AddCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    /**
     * Builds its own Retrofit client against Constant.WebhookURL with a lenient Gson converter,
     * posts the given body text, and reports the result by toast only.
     */
    private void sendData(String bodydata) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.WebhookURL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setLenient()
                        .create()))
                .build();




        GetData getData = retrofit.create(GetData.class);

        Call<WebhookResponse> call = getData.sendDataWebhook(bodydata);

        call.enqueue(new Callback<WebhookResponse>() {
            @Override
            public void onResponse(Call<WebhookResponse> call, Response<WebhookResponse> response) {
                // As in selectDist, a missing body goes to onFailure so the error message is
                // shown.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Both outcomes show the server's message; only the status field decides the
                // branch.
                if (response.body().getStatus().equals("success")) {
                    Toast.makeText(AddCustomer.this, "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AddCustomer.this, "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<WebhookResponse> call, Throwable t) {
                Toast.makeText(AddCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
