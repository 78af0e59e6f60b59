/*
 * Edits an existing customer record: the screen prefills its form from intent extras and matches
 * the incoming state, type, source and district strings to spinner positions. It loads the chosen
 * state's districts through a Retrofit GetDistrict request. Spinner listeners keep the current
 * selections in the string fields state, dis, type and sourceStr. The submit button checks some of
 * those values and sends an EditUser request, closing the screen when the server reports success.
 * Both requests run asynchronously through enqueue, update the views in their callbacks and
 * dismiss the shared progress dialog.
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
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.DistSpinAdapter;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseEditCustomer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EditCustomer extends AppCompatActivity {
    EditText name, pincode, mobile1, mobile2, firmname,et_distance ;
    Switch sw1, sw2;
    Spinner source;
    Spinner distSpinner;
    /**
     * Array behind districtAdapter. Each load replaces the whole array, with the placeholder at
     * index 0 and the fetched districts shifted up by one.
     */
    DataItem districts[];

    /**
     * Current selections, written by the spinner listeners and read when the form is submitted.
     * dis starts empty, so submit is rejected until a district selection event has set it.
     */
    String customerId = "",state = "",dis = "", whatsapp_no = "", type = "", remark2 = "bhejenge", sourceStr = "";

    ProgressDialog pd;
    Spinner stateSpinner, typeSpinner;
    /**
     * Spinner positions computed from the intent extras. Each stays 0, the first entry, when its
     * extra matches nothing in its list.
     */
    int statePos = 0, typePos = 0, sourcePos = 0;
    DistSpinAdapter districtAdapter;
    String districtExtra = "";

    Calendar myCalendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The dialog is shown only just before updateCustomer. The callbacks of both the district
        // and edit requests dismiss it.
        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");


        name = findViewById(R.id.et_name);
        firmname = findViewById(R.id.et_firm_name);
        distSpinner = findViewById(R.id.distSpinner);
        pincode = findViewById(R.id.et_pincode);
        mobile1 = findViewById(R.id.et_mobile);
        sw1 = findViewById(R.id.sw1);
        mobile2 = findViewById(R.id.et_alternate_mobile);
        sw2 = findViewById(R.id.sw2);
        source = findViewById(R.id.source);
        et_distance = findViewById(R.id.et_distance);


        customerId = getIntent().getStringExtra("id");
        String nameExtra = getIntent().getStringExtra("name");
        String firmnameExtra = getIntent().getStringExtra("firmname");
        String stateExtra = getIntent().getStringExtra("state");
        districtExtra = getIntent().getStringExtra("district");
        String pincodeExtra = getIntent().getStringExtra("pincode");
        String mobile1Extra = getIntent().getStringExtra("mobile1");
        String mobile2Extra = getIntent().getStringExtra("mobile2");
        String whatsappNoExtra = getIntent().getStringExtra("whatsappNo");
        String sourceExtra = getIntent().getStringExtra("source");
        String typeExtra = getIntent().getStringExtra("type");
        getIntent().getStringExtra("next_fup_date");
        getIntent().getStringExtra("remark1");
        getIntent().getStringExtra("remark2");
        String distanceExtra = getIntent().getStringExtra("distance");

        // Seeds the selection fields from the extras so that they hold values before any spinner
        // listener has fired.
        state = stateExtra;
        whatsapp_no = whatsappNoExtra;
        type = typeExtra;
        remark2 = "bhejenge";

        name.setText(nameExtra);
        firmname.setText(firmnameExtra);
        pincode.setText(pincodeExtra);
        mobile1.setText(mobile1Extra);
        mobile2.setText(mobile2Extra);
        et_distance.setText(distanceExtra);

        // Preselects the WhatsApp switch by comparing the stored WhatsApp number with mobile1,
        // ignoring case. Any other value, whether it equals mobile2 or not, checks sw2.
        if (whatsappNoExtra.equalsIgnoreCase(mobile1Extra)){
            sw1.setChecked(true);
            sw2.setChecked(false);
        } else {
            sw1.setChecked(false);
            sw2.setChecked(true);
        }



        // Scans the state resource list for the incoming state, ignoring case. If several entries
        // match, the last match wins. For example, "kerala" matching entry 5 gives statePos 5.
        List<String> stateNames = Arrays.asList(getResources().getStringArray(R.array.stateList));
        for (int i = 0; i < stateNames.size(); i++) {
            if (stateExtra.equalsIgnoreCase(stateNames.get(i))) {
                statePos = i;
            }
        }
        List<String> typeNames = Arrays.asList(getResources().getStringArray(R.array.typeList));
        for (int i = 0; i < typeNames.size(); i++) {
            if (typeExtra.equalsIgnoreCase(typeNames.get(i))) {
                typePos = i;
            }
        }

        // This list and the adapter's array on the next statement must keep the same entries in
        // the same order, because sourcePos found here is used as an index into that adapter.
        List<String> sourceNames = Arrays.asList("--Select Source--", "Facebook", "Customer", "Indiamart", "Other Department","Bulk Data");
        for (int i = 0; i < sourceNames.size(); i++) {
            if (sourceExtra.equalsIgnoreCase(sourceNames.get(i))) {
                sourcePos = i;
            }
        }


        final ArrayAdapter<String> adaptorSource = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{"--Select Source--", "Facebook", "Customer", "Indiamart", "Other Department","Bulk Data"});
        source.setAdapter(adaptorSource);
        adaptorSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Stores the visible label itself, so the placeholder text "--Select Source--" is
                // what the submit check looks for.
                sourceStr = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        source.setSelection(sourcePos);




        // A Switch toggles itself on click, so clicking sw1 turns it on or off and this listener
        // always clears sw2. The result is that at most one switch stays checked, but both can end
        // up off, a case the submit check rejects.
        sw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sw2.setChecked(false);
            }
        });
        sw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sw1.setChecked(false);
            }
        });

        myCalendar = Calendar.getInstance();
        // The listener copies the picked year, month and day into myCalendar and then calls
        // updateLabel.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };



        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WhatsApp number is taken from whichever switch is on, before validation
                // runs. If neither is on, the earlier value is kept, but the form is then rejected
                // below.
                if (sw1.isChecked()){
                    whatsapp_no = mobile1.getText().toString();
                } else if (sw2.isChecked()){
                    whatsapp_no = mobile2.getText().toString();
                }

                // The checks run in order and the first failure shows a toast and stops. The order
                // is state placeholder, missing district, empty mobile1, no WhatsApp switch, then
                // source placeholder. Only when all of them pass does the progress dialog appear
                // and the request go out.
                if (state.equals("---Select State---")){
                    Toast.makeText(EditCustomer.this, "please select state", Toast.LENGTH_SHORT).show();
                } else if (dis.length() == 0 || dis.equals("--Select District--")){
                    Toast.makeText(EditCustomer.this, "please enter district", Toast.LENGTH_SHORT).show();
                }else if (mobile1.getText().toString().length() == 0){
                    Toast.makeText(EditCustomer.this, "please enter mobile no.", Toast.LENGTH_SHORT).show();
                }else if (sw1.isChecked()==false && sw2.isChecked() == false){
                    Toast.makeText(EditCustomer.this, "please select whatsapp no", Toast.LENGTH_SHORT).show();
                }else if (sourceStr.equalsIgnoreCase("--Select Source--")){
                    Toast.makeText(EditCustomer.this, "please Select source", Toast.LENGTH_SHORT).show();
                }else {

                    pd.show();
                    updateCustomer();
                }
            }
        });



        stateSpinner = findViewById(R.id.stateSpinner);
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(this, R.array.stateList, android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adaptorState);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // When a real state is chosen, its districts are fetched. Choosing the placeholder
                // triggers no fetch, so the district spinner keeps whatever list it last had.
                state = parent.getItemAtPosition(pos).toString();
                if (!state.equals("---Select State---")){
                    selectDist(state);
                }


            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Setting the selection makes the listener above run with the incoming state's name, which
        // sets state and, unless it is the placeholder, starts a district fetch.
        stateSpinner.setSelection(statePos);

        distSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Reads from districtAdapter, the adapter currently on the spinner. Index 0 is the
                // placeholder item.
                DataItem selectedDistrict = districtAdapter.getItem(pos);

                // dis is the district name only. The id and state of the DataItem are not kept.
                dis = selectedDistrict.getDistrict();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        typeSpinner = findViewById(R.id.typeSpinner);
        ArrayAdapter<CharSequence> adaptorType = ArrayAdapter.createFromResource(this, R.array.typeList, android.R.layout.simple_spinner_item);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adaptorType);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Tracks the chosen type in the type field. This value is not among the arguments
                // passed by updateCustomer.
                type = parent.getItemAtPosition(pos).toString();

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        typeSpinner.setSelection(typePos);

        // Installs a placeholder-only adapter first, so districtAdapter is non-null when the
        // district listener reads it before any fetch returns. selectDist then loads the incoming
        // state's districts and selects districtExtra among them.
        defaultDistrict();
        selectDist(stateExtra);

    }


    /**
     * Builds a one-item array holding only the "--Select District--" placeholder, with empty state
     * and id, and puts it on distSpinner through a new DistSpinAdapter.
     */
    private void defaultDistrict() {
        districts = new DataItem[1];
        districts[0] = new DataItem();
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");

        districtAdapter = new DistSpinAdapter(this,
                android.R.layout.simple_spinner_item, districts);
        distSpinner.setAdapter(districtAdapter);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }


    /**
     * Fetches the districts of a state and rebuilds the district spinner. The placeholder is
     * always at index 0. The district whose name matches districtExtra, ignoring case, is selected.
     */
    private void selectDist(String state) {

        // Asks the server for the "GetDistrict" action with the state name as its parameter.
        Call<ResponseGetDistrict> call = RetrofitInstance.getRetrofitInstance().create(GetData.class)
                .getDistrict("GetDistrict", state);
        call.enqueue(new Callback<ResponseGetDistrict>() {
            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                // In Retrofit an unsuccessful HTTP status leaves body() null. Wrapping the
                // response in an HttpException sends that case down the same error path as a
                // network failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Stays -1 when no district matches, so the placeholder at position 0 is selected.
                int pos = -1;
                if (response.body().getRes().equals("success")) {
                    // Sized one larger than the server list to make room for the placeholder. For
                    // example, 4 districts give a 5-slot array.
                    districts = new DataItem[response.body().getData().size() + 1];


                    districts[0] = new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");

                    // Copies each server item into slot i + 1. pos records the server index of the
                    // last district whose name matches districtExtra, ignoring case.
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        districts[i + 1] = new DataItem();
                        districts[i + 1].setId(response.body().getData().get(i).getId());
                        districts[i + 1].setDistrict(response.body().getData().get(i).getDistrict());
                        districts[i + 1].setState(response.body().getData().get(i).getState());
                        if (districtExtra.equalsIgnoreCase(response.body().getData().get(i).getDistrict())){
                            pos = i;
                        }
                    }

                    // The field is reassigned before the spinner gets the new adapter, so the
                    // district listener, which reads districtAdapter, indexes the same array the
                    // spinner shows.
                    districtAdapter = new DistSpinAdapter(EditCustomer.this,
                            android.R.layout.simple_spinner_item, districts);
                    distSpinner.setAdapter(districtAdapter);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Adds 1 to turn the server index into the spinner position. A match at server
                    // index 2 selects position 3, and no match (-1) selects the placeholder at 0.
                    distSpinner.setSelection(pos+1);
                } else {
                    // If the server does not report success, the spinner is reset to the
                    // placeholder alone and the server's message is shown for long duration.
                    districts = new DataItem[1];
                    districts[0] = new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");

                    districtAdapter = new DistSpinAdapter(EditCustomer.this,
                            android.R.layout.simple_spinner_item, districts);
                    distSpinner.setAdapter(districtAdapter);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Toast.makeText(EditCustomer.this, ""+response.body().getMsg(), Toast.LENGTH_LONG).show();
                }

                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(EditCustomer.this, "Error  "+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });



    }


    /**
     * Sends the "EditUser" action with customerId and the form values in the order the service
     * method declares them: name, firm name, state, district, pincode, both mobiles, the WhatsApp
     * number, source, three fixed arguments, remark2 and distance. The text fields are read at the
     * moment of the call, while the selection fields hold whatever the listeners last stored.
     */
    private void updateCustomer() {
        GetData service = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseEditCustomer> call = service.editCustomer("EditUser", customerId, name.getText().toString(),
                firmname.getText().toString(), state, dis, pincode.getText().toString(), mobile1.getText().toString(), mobile2.getText().toString(), whatsapp_no
                , sourceStr, "", "b","g", remark2, et_distance.getText().toString());

        call.enqueue(new Callback<ResponseEditCustomer>() {
            @Override
            public void onResponse(Call<ResponseEditCustomer> call, Response<ResponseEditCustomer> response) {
                // A null body, as on a non-2xx status, is handled as a failure, which shows the
                // error and dismisses the dialog.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only the exact string "success" counts as success. Any other result keeps the
                // screen open with the server's message so the user can correct the form and
                // submit again.
                if (response.body().getRes().equals("success")) {
                    Toast.makeText(EditCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    // Closes the screen after the server reports success, returning to whichever
                    // screen started it.
                    finish();
                } else {
                    pd.dismiss();
                    Toast.makeText(EditCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseEditCustomer> call, Throwable t) {
                Toast.makeText(EditCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });


    }


    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

    }


}
