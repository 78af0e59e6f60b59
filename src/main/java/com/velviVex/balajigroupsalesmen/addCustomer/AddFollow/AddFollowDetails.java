/*
 * Collects one follow-up entry for a customer and posts it to the server. onCreate wires the
 * call-status radios, a date picker, a type spinner and two remark lists, then fetches the remark
 * choices and the customer's recent follow-ups; the latter sets lastReachCount. Picked remarks are
 * kept in selectedRemarks, which multiselection and multiDelete change and setData redraws. On
 * submit the form is checked, the remarks are joined, and addFollowUp sends every field with
 * reachCount; on success it asks any registered follow-up screens to refresh, then closes the
 * activity.
 */
package com.velviVex.balajigroupsalesmen.addCustomer.AddFollow;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddList;
import com.velviVex.balajigroupsalesmen.addCustomer.Remark2Adapter;
import com.velviVex.balajigroupsalesmen.addCustomer.RemarkSelected2Adapter;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.PerticularAdapter;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.followCustomer.FollowCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.ResponseGetRemark2;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseAddFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseGetFollowUpData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements three callback interfaces and passes itself to the adapters it builds, so their
 * events call back into multiselection, multiDelete, getId and onRefresh.
 */
public class AddFollowDetails extends AppCompatActivity implements AddList, RefreshPerticularCustomer, Refresh {
    Switch reachable;
    Spinner typeSpinner;
    EditText next_f_date;
    EditText remark1;
    RadioGroup radioGroup;
    RadioButton radioNotConnected, radioConnected, radio_other;

    RecyclerView pertRCV, selectedRemark2RCV, selectRemar2RCV;
    TextView recentFoloupDetails;

    Remark2Adapter remarkAdapter;
    ProgressDialog pd;
    /**
     * An empty rechablestatus means no call status has been picked yet, and submit refuses to send
     * while it stays empty.
     */
    String rechablestatus = "", type, id, remark2 = "";
    Calendar myCalendar;

    List<DataItem> selectedRemarks = new ArrayList<>();
    /**
     * Counts "Not Connected" results in a row. It starts from the reach_count of the latest
     * follow-up the server returns (lastReachCount) and is sent with the new follow-up as text.
     */
    int reachCount = 0;
    /**
     * Replaced by each successful getRecentFollowUp, so a refresh after a radio change updates
     * this value but leaves reachCount at what that change set.
     */
    int lastReachCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow_details);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");

        // The same customer id is used to fetch the recent follow-ups and to post the new one.
        id = getIntent().getStringExtra("id");

        remark1 = findViewById(R.id.et_remark);
        reachable = findViewById(R.id.reachableSwitch);

        radioGroup = findViewById(R.id.radioGroup);
        radioConnected = findViewById(R.id.radio_home);
        radioNotConnected = findViewById(R.id.radio_work);
        radio_other = findViewById(R.id.radio_other);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing Connected sets the count to zero. Not Connected sets it to one more than
                // the value loaded from the server, however often the buttons are switched.
                if (checkedId == R.id.radio_home) {
                    reachCount = 0;
                    rechablestatus = "Connected";
                } else if (checkedId == R.id.radio_work) {
                    reachCount = lastReachCount + 1;
                    rechablestatus = "Not Connected";
                }
            }
        });


        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };


        next_f_date = findViewById(R.id.et_follow_date);
        next_f_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on the last chosen date, or on today's date before any choice,
                // because myCalendar starts as Calendar.getInstance().
                new DatePickerDialog(AddFollowDetails.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        typeSpinner = findViewById(R.id.typeSpinner);
        ArrayAdapter<CharSequence> adaptorType = ArrayAdapter.createFromResource(this, R.array.typeList,
                android.R.layout.simple_spinner_item);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adaptorType);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Holds the text of the chosen entry; the entry equal to "--Select Type--" is
                // turned away on submit.
                type = parent.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: status, type, date. Only the first failing check shows
                // a toast, and nothing is sent until all three pass.
                if (rechablestatus.equalsIgnoreCase("")) {
                    Toast.makeText(AddFollowDetails.this, "please select Call Status", Toast.LENGTH_SHORT).show();
                } else if (type.equalsIgnoreCase("--Select Type--")) {
                    Toast.makeText(AddFollowDetails.this, "please select Type", Toast.LENGTH_SHORT).show();
                } else if (next_f_date.getText().toString().length() == 0) {
                    Toast.makeText(AddFollowDetails.this, "please select date", Toast.LENGTH_SHORT).show();
                } else {

                    // join the selected remarks into a comma-separated list
                    remark2 = "";
                    for (int i = 0; i < selectedRemarks.size(); i++) {
                        if (i == 0) {
                            remark2 = selectedRemarks.get(i).getName();
                        } else {
                            remark2 = remark2 + "," + selectedRemarks.get(i).getName();
                        }
                    }
                    // The dialog shown here is dismissed by both addFollowUp callbacks, whether
                    // the post succeeds or fails.
                    pd.show();
                    addFollowUp();
                }
            }
        });

        selectRemar2RCV = findViewById(R.id.selectRemark2);
        selectRemar2RCV.setHasFixedSize(true);
        selectedRemark2RCV = findViewById(R.id.selectedRemark2);

        selectRemar2RCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        selectedRemark2RCV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        getRemark2();
        setData();

        pertRCV = findViewById(R.id.perticularRecyclarView);
        recentFoloupDetails = findViewById(R.id.recentFoloupDetails);
        // Any other value of addFollowUpIdentity leaves both views with the visibility set in the
        // layout.
        if (globleVariables.addFollowUpIdentity.equals("newCustomer")) {
            pertRCV.setVisibility(View.GONE);
            recentFoloupDetails.setVisibility(View.GONE);
        } else if (globleVariables.addFollowUpIdentity.equals("oldCustomer")) {
            pertRCV.setVisibility(View.VISIBLE);
            recentFoloupDetails.setVisibility(View.VISIBLE);
        }

        pertRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // The recent follow-ups are fetched whatever the visibility above, so lastReachCount is
        // seeded from the server even for a new customer.
        getRecentFollowUp(id);

    }

    private void getRecentFollowUp(String id) {
        Call<ResponseGetFollowUpData> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getFollowUpData("GetFollowUpData", id);
        call.enqueue(new Callback<ResponseGetFollowUpData>() {
            @Override
            public void onResponse(Call<ResponseGetFollowUpData> call, Response<ResponseGetFollowUpData> response) {
                // Retrofit gives a null body for a non-2xx response, so such a response is routed
                // to onFailure, which toasts the HttpException message and dismisses the dialog.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getRes().equals("success")) {

                    // Reads only the first follow-up in the list; a reach_count of "2" gives
                    // lastReachCount 2, so picking Not Connected later sends "3", and an empty
                    // reach_count gives 0.
                    if (!response.body().getData().get(0).getReach_count().equalsIgnoreCase(""))
                        lastReachCount = Integer.parseInt(response.body().getData().get(0).getReach_count());
                    else
                        lastReachCount = 0;
                    // This activity fills all three listener arguments, which lets the adapter
                    // call getId or onRefresh to reload this list.
                    pertRCV.setAdapter(new PerticularAdapter(response.body().getData(), AddFollowDetails.this, AddFollowDetails.this, AddFollowDetails.this));
                } else {
                    Toast.makeText(AddFollowDetails.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetFollowUpData> call, Throwable t) {
                Toast.makeText(AddFollowDetails.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    private void getRemark2() {
        Call<ResponseGetRemark2> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getRemark2("GetRemarks");
        call.enqueue(new Callback<ResponseGetRemark2>() {
            @Override
            public void onResponse(Call<ResponseGetRemark2> call, Response<ResponseGetRemark2> response) {
                // Same null-body handling as the follow-up fetch, so a failed load leaves
                // selectRemar2RCV without an adapter and the user cannot pick remarks.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getRes().equals("success")) {

                    remarkAdapter = new Remark2Adapter(response.body().getData(), AddFollowDetails.this, AddFollowDetails.this);
                    selectRemar2RCV.setAdapter(remarkAdapter);
                } else {
                    Toast.makeText(AddFollowDetails.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetRemark2> call, Throwable t) {
                Toast.makeText(AddFollowDetails.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }


    private void addFollowUp() {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // Every field is read at send time; reachCount goes as text, so 3 becomes "3", and with no
        // remarks picked remark2 is sent as "".
        Call<ResponseAddFollowUp> call = getData.addFollowUp("AddFollowUp", id, rechablestatus, type, next_f_date.getText().toString(), remark1.getText().toString(), remark2, "" + reachCount);
        call.enqueue(new Callback<ResponseAddFollowUp>() {
            @Override
            public void onResponse(Call<ResponseAddFollowUp> call, Response<ResponseAddFollowUp> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    Toast.makeText(AddFollowDetails.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // These static listeners are set elsewhere only while those screens need
                    // refreshing, so each is checked for null before use.
                    if (DetailedFollowUp.refresh != null) {
                        DetailedFollowUp.refresh.onRefresh();
                    }

                    if (FollowCustomer.refresh != null) {
                        FollowCustomer.refresh.onRefresh();
                    }

                    // The activity closes only after the server reports success; any failure keeps
                    // the filled form open so it can be sent again.
                    finish();

                } else {
                    Toast.makeText(AddFollowDetails.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseAddFollowUp> call, Throwable t) {
                Toast.makeText(AddFollowDetails.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    private void setData() {
        // A new adapter is built on every change so the horizontal list always shows the current
        // selectedRemarks.
        selectedRemark2RCV.setAdapter(new RemarkSelected2Adapter(selectedRemarks, AddFollowDetails.this, AddFollowDetails.this));
    }

    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // The picker's month is zero-based, matching Calendar, so day 5 with monthOfYear 2 prints
        // as "05/03/" followed by the four-digit year.
        next_f_date.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void multiselection(String name) {
        // Adds without checking for an existing entry, so picking the same name twice stores it
        // twice and it appears twice in remark2.
        selectedRemarks.add(new DataItem(name));
        setData();
    }

    @Override
    public void multiDelete(String name) {
        // Walks from the end so removing an item does not shift the next one past the index; every
        // entry with a matching name is removed, duplicates included.
        for (int i = selectedRemarks.size() - 1; i >= 0; i--) {
            if (name.equals(selectedRemarks.get(i).getName())) {
                selectedRemarks.remove(i);
            }
        }
        setData();
    }

    @Override
    public void getId() {
        // Refetches the recent follow-ups, which redraws pertRCV and resets lastReachCount from
        // the newest entry.
        getRecentFollowUp(id);
    }

    @Override
    public void onRefresh() {
        // Does the same refetch as getId, so either callback leaves the list and lastReachCount
        // matching the server.
        getRecentFollowUp(id);
    }
}
