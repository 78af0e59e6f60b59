/*
 * Edits one saved follow-up and sends the changes to the server. onCreate fills the form from
 * intent extras and starts loading the remark list. The remark list adapter reports each tap back
 * through multiselection and multiDelete, which change selectedRemarks and rebuild the strip of
 * chosen remarks. On submit, the chosen remark names are joined into remark2 and addFollowUp posts
 * the form. On success it asks DetailedFollowUp and FollowCustomer to reload through their static
 * refresh hooks, then closes.
 */
package com.velviVex.balajigroupsalesmen.editDetails;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddList;
import com.velviVex.balajigroupsalesmen.addCustomer.Remark2Adapter;
import com.velviVex.balajigroupsalesmen.addCustomer.RemarkSelected2Adapter;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.followCustomer.FollowCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.EditFollowUp.ResponseEditFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.ResponseGetRemark2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EditFollowUp extends AppCompatActivity implements AddList {
    EditText next_f_date;
    Calendar myCalendar;
    Spinner typeSpinner;
    String type="";
    ProgressDialog pd;
    EditText remark1;
    /**
     * Starts as the remark2 extra. It is sent unchanged unless at least one remark is picked, in
     * which case the joined picked names replace it.
     */
    String remark2="";
    /**
     * Holds "Connected" or "Not Connected" once a radio button is chosen. Picking radio_other
     * leaves it, and reachCount, as they were.
     */
    String rechablestatus;
    RadioGroup radioGroup;
    RadioButton radioConnected;
    RadioButton radioNotConnected, radio_other;

    String id;

    RecyclerView selectRemar2RCV;
    RecyclerView selectedRemark2RCV;

   /**
    * Shared with the selected-remarks adapter and read at submit. Adding does not check for
    * duplicates, so one name can appear more than once.
    */
   List<DataItem> selectedRemarks=new ArrayList<>();
    /**
     * Sent to the server as a string. Connected resets it to 0, and each change to Not Connected
     * adds 1.
     */
    int reachCount=0;
    Switch reachable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_follow_up);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pd=new ProgressDialog(this);
        pd.setMessage("please wait...");

        reachable=findViewById(R.id.reachableSwitch);
        remark1=findViewById(R.id.et_remark) ;

        radioGroup=findViewById(R.id.radioGroup);
        radioConnected=findViewById(R.id.radio_home);
        radioNotConnected=findViewById(R.id.radio_work);
        radio_other=findViewById(R.id.radio_other);
        // The listener fires only when the checked button changes. Example: a count of 2 is
        // loaded; the user taps Connected (count 0), then Not Connected (count 1).
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.radio_home){
                    reachCount=0;
                    rechablestatus="Connected";
                }else   if(checkedId==R.id.radio_work){
                    reachCount++;
                    rechablestatus="Not Connected";
                }
            }
        });

        // The "reachable" extra must be present, because it is compared before any null check
        // below.
        rechablestatus=getIntent().getStringExtra("reachable");
        remark1.setText(getIntent().getStringExtra("remark1"));
        remark2=getIntent().getStringExtra("remark2");
        id=getIntent().getStringExtra("id");

        // The calendar starts at the current day, so the picker opens there and not at the
        // prefilled date text.
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        next_f_date= findViewById(R.id.et_follow_date);
        next_f_date.setText(getIntent().getStringExtra("date"));
        next_f_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(EditFollowUp.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        typeSpinner = findViewById(R.id.typeSpinner);

        // The first entry of typeList must be "--Select Type--" for the submit check to block an
        // unchosen type.
        ArrayAdapter<CharSequence> adaptorType = ArrayAdapter.createFromResource(this, R.array.typeList, android.R.layout.simple_spinner_item);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adaptorType);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type= parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The checked-change listener is already attached here, so this preselection runs it. The
        // loaded count is read after it, so only the user's own switches change the count.
        if(rechablestatus.equalsIgnoreCase("Connected"))
        {
            radioConnected.setChecked(true);radioNotConnected.setChecked(false);
        }else {
            radioNotConnected.setChecked(true);radioConnected.setChecked(false);
        }
        // The reach_count extra must be present and hold either an empty string (read as 0) or a
        // decimal integer. Any other text makes parseInt throw.
        if(!getIntent().getStringExtra("reach_count").equalsIgnoreCase(""))
        {
            reachCount=Integer.parseInt(getIntent().getStringExtra("reach_count"));
        }else {
           reachCount=0 ;
        }

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so at most one message is
                // shown per tap.
                if (next_f_date.getText().toString().length() == 0) {
                    Toast.makeText(EditFollowUp.this, "please select date", Toast.LENGTH_SHORT).show();
                }else if (type.equalsIgnoreCase("--Select Type--")) {
                    Toast.makeText(EditFollowUp.this, "please Select Type", Toast.LENGTH_SHORT).show();
                } else {
                   
                    // Joins the picked names with commas. For example, picks A, B and C give
                    // "A,B,C". With no picks the loop does nothing and the loaded remark2 is sent.
                    for(int i=0;i<selectedRemarks.size();i++)
                    {
                        if(i==0) {
                            remark2 = selectedRemarks.get(i).getName();
                        }else {
                            remark2=remark2+","+ selectedRemarks.get(i).getName();
                        }

                    }
                    // Either callback of addFollowUp dismisses this dialog.
                    pd.show();
                    addFollowUp();
                }
            }

        });
        selectRemar2RCV=findViewById(R.id.selectRemark2);
        selectedRemark2RCV=findViewById(R.id.selectedRemark2);

        selectRemar2RCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        selectedRemark2RCV.setLayoutManager(new LinearLayoutManager(getApplicationContext(),RecyclerView.HORIZONTAL,false));

        // Runs asynchronously, and the pick list's adapter is attached only when the answer
        // arrives. setData attaches the chosen-remarks adapter at once over the list, which is
        // empty at first.
        getRemark2();

        setData();


    }

    private void getRemark2() {

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetRemark2> call = getData.getRemark2("GetRemarks");
        call.enqueue(new Callback<ResponseGetRemark2>() {
            @Override
            public void onResponse(Call<ResponseGetRemark2> call, Response<ResponseGetRemark2> response) {
                // A missing body is routed through onFailure, so every error shows the same toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().getRes().equals("success")) {

                    // The activity is passed twice: as a Context and as the AddList listener that
                    // receives picks and removals.
                    selectRemar2RCV.setAdapter(new Remark2Adapter(response.body().getData(), EditFollowUp.this,EditFollowUp.this));


                } else {
                    Toast.makeText(EditFollowUp.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }

                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetRemark2> call, Throwable t) {
                Toast.makeText(EditFollowUp.this,"Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    private void setData() {
        // Builds a new adapter over selectedRemarks on every change instead of notifying the existing one.
        selectedRemark2RCV.setAdapter(new RemarkSelected2Adapter(selectedRemarks,EditFollowUp.this,EditFollowUp.this));

    }


    private void addFollowUp() {

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The server action name comes first, followed by the record id and the form values. The
        // date is sent as the field's text, either the extra or the dd/MM/yy value the picker
        // wrote.
        Call<ResponseEditFollowUp> call = getData.editFollowUp("EditFollowUp",id,reachCount+"",rechablestatus,type,next_f_date.getText().toString(),remark1.getText().toString(),remark2);
        call.enqueue(new Callback<ResponseEditFollowUp>() {
            @Override
            public void onResponse(Call<ResponseEditFollowUp> call, Response<ResponseEditFollowUp> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().getRes().equals("success")) {

                    Toast.makeText(EditFollowUp.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();


                    // The hooks are static and set only while those screens exist, so each one is
                    // called only if it is non-null.
                    if(DetailedFollowUp.refresh!=null)
                    {
                        DetailedFollowUp.refresh.onRefresh();
                    }
                    if(FollowCustomer.refresh!=null)
                    {
                        FollowCustomer.refresh.onRefresh();
                    }
                    // The dismiss below still runs after finish, because finish only schedules the
                    // close.
                    finish();
                } else {
                    Toast.makeText(EditFollowUp.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }

                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseEditFollowUp> call, Throwable t) {
                Toast.makeText(EditFollowUp.this,"Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }






    /**
     * Gives a two-digit day, month and year separated by slashes. The picker's month index starts
     * at 0, and Calendar turns it into the right month.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        next_f_date.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void multiselection(String name) {
        // The selected-remarks adapter is rebuilt so the new name shows at once.
        selectedRemarks.add(new DataItem(name));
        setData();
    }

    @Override
    public void multiDelete(String name) {
        // Walks from the end so that removing an item does not shift the items not yet checked.
        // All copies are removed; for example, [A, B, A] minus A leaves [B].
        for(int i=selectedRemarks.size()-1;i>=0;i--)
        {
            if(name.equals(selectedRemarks.get(i).getName()))
            {
                selectedRemarks.remove(i);
            }
        }

        setData();

    }
}
