/*
 * Runs a multi-step form that records a salesman's call with a customer and posts it to the server
 * as a new or edited record. next1 moves from card1 (reachability) to card2 (contact details, call
 * response, source). Later steps go to card3 (state, district, pincode, products, firm) and card4
 * (second remarks), and each step checks only its own fields before moving on. The back button and
 * onBackPressed walk the same cards in reverse. The static fields act_status, dataItem and
 * newLeadsData are read in onCreate and decide what is prefilled. District and remark lists load
 * asynchronously, and a successful Self Use save also fetches dealers with matching products and
 * opens a WhatsApp message listing them for the customer.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.NewLeads.NewLeadsActivity;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.RepeatEntry.RepeatCustomer;
import com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.ResponsePurchaser;
import com.velviVex.balajigroupsalesmen.allCustomer.AllCustomer;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.DummyModel;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.ResponseGetRemark2;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseAddCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Most form state lives in plain String fields that the listeners fill and addCustomer sends in
 * one call. multiselection and multiDelete are the AddList entries that update selectedRemarks.
 * getId is the RefreshPerticularCustomer entry.
 */
public class AddCustomerNew extends AppCompatActivity implements AddList, RefreshPerticularCustomer {
    LinearLayout line_pincodes, line_products;
    CardView card1;
    NestedScrollView card2, card3, card4;
    Button next1, next2, next3, next4;
    Spinner stateSpinner, sourceSpinner, distSpinner;
    EditText state_enter;
    EditText distict;
    ImageView backImage;
    /**
     * Stays empty until next1 sees one of the two reachability radios checked, and an empty value
     * keeps the user on card1.
     */
    String reachable_value = "";
    MeraSharedPreferance meraSharedPreferance;
    /**
     * Static, so it must hold a mode before onCreate runs. "add" prefills from newLeadsData,
     * "home" clears dataItem, and "edit" keeps dataItem for prefilling. The value is also sent to
     * the server and chooses what happens after a successful save.
     */
    public static String act_status = "";
    /**
     * When it is still non-null after the mode check in onCreate, its values prefill every card,
     * its id becomes user_id, and selectDist uses its district to preselect the district spinner.
     */
    public static DataItem dataItem;
    public static com.velviVex.balajigroupsalesmen.NewLeads.DataItem newLeadsData;
    /**
     * The id of the record being edited, taken from dataItem. It stays empty for a new customer
     * and is sent as the last argument of addCustomerNew.
     */
    String user_id = "";
    /**
     * Holds the text currently shown by the response spinner. It decides which sections and cards
     * appear, which back step is taken, and whether a save goes on to getPurchaser.
     */
    String callResponseValue = "";
    String products = "";
    String state = "";
    String district = "";
    String fill_status = "";
    String pincodeStr = "";
    String source = "";
    /**
     * Static and never assigned in this class, so whatever value it holds when addCustomer runs is
     * sent unchanged.
     */
    public static String entry_type = "";
    String remark2 = "";
    /**
     * Written only by getPurchaser, as either a dealer list or a no-dealer message, and read by
     * whatsapp as the message text.
     */
    public String strWhatsappData = "";
    EditText pincode, mobile1, mobile2, name, firm_name, remark1;
    /**
     * Rebuilt on every next2 click from whichever switch is on. It is empty when neither switch is
     * on, which blocks card2.
     */
    String whatsapp_no = "";
    CheckBox check_ring, check_siment, check_plumbing, check_senetory, check_tils, check_loha, check_siment_chader,
            check_steelChader, check_saria, check_balu, check_morang, checkgitti, check_bijli, check_pent, check_inmesekoinhi;
    RadioGroup ReachableGroup;
    RadioButton radio_reachable, radio_not_reachable, yes, no;
    Switch sw1, sw2;
    RecyclerView selectRemar2RCV, selectedRemark2RCV;
    /**
     * The value stored in shared preferences under "userid". It is sent with the save request and
     * with the purchaser query, unlike user_id, which identifies the edited record.
     */
    String userid = "";
    int sourcePos = 0;
    /**
     * Always has the placeholder "--Select District--" at index 0, and server districts start at
     * index 1. It is replaced together with districtAdapter on every load.
     */
    com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[] districts;
    DistSpinAdapter districtAdapter;
    Remark2Adapter remarkAdapter;
    Spinner responseSpinner;
    /**
     * The remarks chosen on card4 in the order they were tapped. It may hold the same name more
     * than once, because multiselection does not check for duplicates.
     */
    List<com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem> selectedRemarks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_new);
        selectRemar2RCV = findViewById(R.id.selectRemark2);
        selectRemar2RCV.setHasFixedSize(true);
        selectedRemark2RCV = findViewById(R.id.selectedRemark2);
        selectRemar2RCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        selectedRemark2RCV.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
        meraSharedPreferance = MeraSharedPreferance.getInstance(this);
        userid = meraSharedPreferance.getData("userid");
        card1 = findViewById(R.id.card1);
        card2 = findViewById(R.id.card2);
        card3 = findViewById(R.id.card3);
        card4 = findViewById(R.id.card4);
        next1 = findViewById(R.id.next1);
        next2 = findViewById(R.id.next2);
        next3 = findViewById(R.id.next3);
        next4 = findViewById(R.id.next4);
        line_pincodes = findViewById(R.id.line_pincodes);
        line_products = findViewById(R.id.line_products);
        radio_reachable = findViewById(R.id.radio_reachable);
        radio_not_reachable = findViewById(R.id.radio_not_reachable);
        ReachableGroup = findViewById(R.id.ReachableGroup);

        pincode = findViewById(R.id.pincode);
        name = findViewById(R.id.name);
        firm_name = findViewById(R.id.firm_name);

        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        check_ring = findViewById(R.id.check_ring);
        check_siment = findViewById(R.id.check_siment);
        check_saria = findViewById(R.id.check_saria);
        check_plumbing = findViewById(R.id.check_plumbing);
        check_senetory = findViewById(R.id.check_senetory);
        check_tils = findViewById(R.id.check_tils);
        check_loha = findViewById(R.id.check_loha);
        check_siment_chader = findViewById(R.id.check_siment_chader);
        check_steelChader = findViewById(R.id.check_steelChader);
        check_inmesekoinhi = findViewById(R.id.check_inmesekoinhi);
        check_pent = findViewById(R.id.check_pent);
        mobile1 = findViewById(R.id.et_mobile);
        sw1 = findViewById(R.id.sw1);
        mobile2 = findViewById(R.id.et_alternate_mobile);
        sw2 = findViewById(R.id.sw2);
        remark1 = findViewById(R.id.remark1);
        check_morang = findViewById(R.id.check_morang);
        check_balu = findViewById(R.id.check_balu);
        checkgitti = findViewById(R.id.check_gitti);
        check_bijli = findViewById(R.id.check_bijli);
        sourceSpinner = findViewById(R.id.sourceSpinner);

        // The cases compare ignoring case. Any value other than "add" or "home" leaves dataItem as
        // it was, so the prefill block below runs only when a record is already set.
        if (act_status.equalsIgnoreCase("add")) {
            dataItem = null;
            // In add mode newLeadsData must be non-null. Both mobile fields get the lead's single
            // number, so the 10-digit checks in next2 pass only when that number is 10 characters
            // long.
            mobile1.setText(newLeadsData.getNumber());
            mobile2.setText(newLeadsData.getNumber());
            name.setText(newLeadsData.getName());
            List<String> sourceNames = Arrays.asList(Constant.source);
            // Every entry is checked, so the last case-insensitive match wins. With no match
            // sourcePos stays 0.
            for (int i = 0; i < sourceNames.size(); i++) {
                if (newLeadsData.getSource().equalsIgnoreCase(sourceNames.get(i))) {
                    sourcePos = i;
                }
            }
        } else if (act_status.equalsIgnoreCase("home")) {
            dataItem = null;
            mobile1.setText("");
            mobile2.setText("");
        } else if (act_status.equalsIgnoreCase("edit")) {
            mobile1.setText("");
            mobile2.setText("");
        } else {
            mobile1.setText("");
            mobile2.setText("");

        }

        if (dataItem != null) {
            user_id = dataItem.getId();
            name.setText(dataItem.getName());
            mobile1.setText(dataItem.getMobile_no1());
            mobile2.setText(dataItem.getMobile_no2());
            pincode.setText(dataItem.getPincode());
            // Only an exact case-insensitive match with mobile 1 turns on sw1. In every other case
            // sw2 is turned on, even when the stored WhatsApp number matches neither mobile.
            if (dataItem.getMobile_no1().equalsIgnoreCase(dataItem.getWhatsapp())) {
                sw1.setChecked(true);
            } else {
                sw2.setChecked(true);
            }
            if (dataItem.getFill_status().equalsIgnoreCase("Yes")) {
                yes.setChecked(true);
            } else {
                no.setChecked(true);
            }
            firm_name.setText(dataItem.getFirmName());
            remark1.setText(dataItem.getRemark1());

        }
        // The two switches act as a pair: a click on one turns the other off. Clicking a switch
        // that is already on turns both off, which leaves whatsapp_no empty at next2.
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

        stateSpinner = findViewById(R.id.stateSpinner);
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(AddCustomerNew.this,
                R.array.stateList, android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adaptorState);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = parent.getItemAtPosition(position).toString();
                // The placeholder does not trigger a district load, so going back to it keeps the
                // previous state's districts in the spinner. next3 still refuses to continue
                // because state is the placeholder.
                if (!state.equals("---Select State---")) {
                    selectDist(state);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        responseSpinner = findViewById(R.id.responseSpinner);
        ArrayAdapter<CharSequence> adaptorResponse = ArrayAdapter.createFromResource(AddCustomerNew.this,
                R.array.callResponse, android.R.layout.simple_spinner_item);
        adaptorResponse.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        responseSpinner.setAdapter(adaptorResponse);
        responseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                callResponseValue = parent.getItemAtPosition(position).toString();
                // These three responses hide the pincode and product sections. They also fall into
                // the last branch of next2, which jumps straight from card2 to card4 and skips
                // card3 and its checks.
                if (callResponseValue.equalsIgnoreCase("Wrong Number") || callResponseValue.equalsIgnoreCase("Out of Trade") || callResponseValue.equalsIgnoreCase("Out Of Delivery")) {
                    line_pincodes.setVisibility(View.GONE);
                    line_products.setVisibility(View.GONE);
                } else {
                    line_pincodes.setVisibility(View.VISIBLE);
                    line_products.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<String> adaptorSource = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constant.source);
        adaptorSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sourceSpinner.setAdapter(adaptorSource);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                source = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sourceSpinner.setSelection(sourcePos);
        distSpinner = findViewById(R.id.distSpinner);
        distSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // districtAdapter is replaced on every district load, so the position is read against
                // the current array.
                com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem selectedDistrict =
                        districtAdapter.getItem(position);
                district = selectedDistrict.getDistrict();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Gives the district spinner a one-item placeholder adapter before any state is chosen, so
        // its listener always has districtAdapter to read and district starts as "--Select
        // District--".
        defaultDistrict();
        // The setSelection calls below take effect through the spinner listeners. Choosing the
        // stored state runs selectDist, and its response then selects the stored district. For
        // that reason the district is not selected here.
        if (dataItem != null) {
            List<String> responseNames = Arrays.asList(getResources().getStringArray(R.array.callResponse));
            int typePos = 0;
            for (int i = 0; i < responseNames.size(); i++) {
                // As with the source, the last case-insensitive match wins, and a missing or
                // unknown value falls back to index 0.
                if (dataItem.getType().equalsIgnoreCase(responseNames.get(i))) {
                    typePos = i;
                }
            }
            responseSpinner.setSelection(typePos);
            List<String> stateNames = Arrays.asList(getResources().getStringArray(R.array.stateList));
            int statePos = 0;
            for (int i = 0; i < stateNames.size(); i++) {
                if (dataItem.getState().equalsIgnoreCase(stateNames.get(i))) {
                    statePos = i;
                }
            }

            stateSpinner.setSelection(statePos);
            List<String> sourceNames = Arrays.asList(Constant.source);
            int sourcePos1 = 0;
            for (int i = 0; i < sourceNames.size(); i++) {
                if (dataItem.getSource().equalsIgnoreCase(sourceNames.get(i))) {
                    sourcePos1 = i;
                }
            }
            sourceSpinner.setSelection(sourcePos1);
            // The stored products are a comma-separated list in the same form next3 builds, for
            // example "cement,टाइल्स". Each item ticks its checkbox through setProd.
            String produ[] = dataItem.getProducts().split(",");
            for (int i = 0; i < produ.length; i++) {
                setProd(produ[i]);
            }
        }


        // If both radios are unchecked, reachable_value keeps its previous value. After one
        // successful pass, a later click on next1 still moves on.
        next1.setOnClickListener(v -> {
            if (radio_reachable.isChecked()) {
                reachable_value = "Reachable";
            } else if (radio_not_reachable.isChecked()) {
                reachable_value = "Not Reachable";
            }
            if (!reachable_value.equalsIgnoreCase("")) {
                card1.setVisibility(View.GONE);
                card2.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getApplicationContext(), "Please Select Above !", Toast.LENGTH_SHORT).show();
            }
        });

        next2.setOnClickListener(v -> {

            whatsapp_no = "";
            if (sw1.isChecked()) {
                whatsapp_no = mobile1.getText().toString();

            } else if (sw2.isChecked()) {
                whatsapp_no = mobile2.getText().toString();

            }


            // The checks run in a fixed order and only the first one that fails shows its toast.
            // Both mobiles must be exactly 10 characters, and the name must not be empty.
            if (!callResponseValue.equalsIgnoreCase("--Select Response--")) {
                if (name.getText().toString().length() > 0) {
                    if (mobile1.getText().toString().length() == 10) {
                        if (mobile2.getText().toString().length() == 10) {
                            if (!whatsapp_no.equalsIgnoreCase("")) {
                                if (!source.equalsIgnoreCase("--Select Source--")) {
                                    // Shop Keeper shows the firm row on card3. The eight trade
                                    // responses hide it. Any other response, including the three
                                    // that hide pincode and products, skips card3 and goes
                                    // straight to card4.
                                    if (callResponseValue.equalsIgnoreCase("Shop Keeper")) {
                                        findViewById(R.id.line_firm).setVisibility(View.VISIBLE);
                                        findViewById(R.id.line_yesno).setVisibility(View.GONE);
                                        card2.setVisibility(View.GONE);
                                        card3.setVisibility(View.VISIBLE);
                                    } else if (callResponseValue.equalsIgnoreCase("Manufacturer") || callResponseValue.equalsIgnoreCase("Builder") || callResponseValue.equalsIgnoreCase("Contractor") || callResponseValue.equalsIgnoreCase("Self Use") || callResponseValue.equalsIgnoreCase("Mason") || callResponseValue.equalsIgnoreCase("Plumber") || callResponseValue.equalsIgnoreCase("Electrician") || callResponseValue.equalsIgnoreCase("Painter")) {
                                        findViewById(R.id.line_firm).setVisibility(View.GONE);
                                        findViewById(R.id.line_yesno).setVisibility(View.GONE);
                                        card2.setVisibility(View.GONE);
                                        card3.setVisibility(View.VISIBLE);
                                    } else {
                                        card2.setVisibility(View.GONE);
                                        card4.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please Select Source !", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Select WhatsApp Number !", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Enter Mobile Number2 !", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Mobile Number1 !", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Name !", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please Select Response !", Toast.LENGTH_SHORT).show();
            }
        });


        next3.setOnClickListener(v -> {
            // products is rebuilt from scratch on every click. Each ticked label is appended after
            // a comma unless the string is still empty. Ticking cement and then टाइल्स gives
            // "cement,टाइल्स", with labels in checkbox order, not tap order.
            products = "";
            if (check_ring.isChecked()) {
                products = "रिंग";
            }
            if (check_siment.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {
                    products = "cement";
                } else {
                    products += ",cement";
                }
            }
            if (check_plumbing.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "प्लंबिंग पाइप फिटिंग";} else {
                    products += ",प्लंबिंग पाइप फिटिंग";
                }
            }
            if (check_senetory.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "सेनेटरी वेयर";} else {
                    products += ",सेनेटरी वेयर";
                }
            }
            if (check_tils.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "टाइल्स";} else {
                    products += ",टाइल्स";
                }
            }
            if (check_loha.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "लोहे की पाइप";} else {
                    products += ",लोहे की पाइप";
                }
            }
            if (check_siment_chader.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "सीमेंट चादर";} else {
                    products += ",सीमेंट चादर";
                }
            }
            if (check_steelChader.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "स्टील चादर";} else {
                    products += ",स्टील चादर";
                }
            }
            if (check_saria.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "सरिया";} else {
                    products += ",सरिया";
                }
            }
            if (check_balu.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "बालू";} else {
                    products += ",बालू";
                }
            }
            if (check_morang.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "मोरंग";} else {
                    products += ",मोरंग";
                }
            }
            if (checkgitti.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "गिट्टी";} else {
                    products += ",गिट्टी";
                }
            }
            if (check_bijli.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "बिजली का सामान";} else {
                    products += ",बिजली का सामान";
                }
            }
            if (check_pent.isChecked()) {
                if (products.equalsIgnoreCase(""))
                {products = "पेंट का सामान";} else {
                    products += ",पेंट का सामान";
                }
            }
            // The last checkbox replaces everything ticked before it with its single label, so
            // that label is never combined with other products.
            if (check_inmesekoinhi.isChecked()) {
                products = "इनमे से कोई नही";
            }

            // If neither radio is checked, fill_status keeps its previous value, which starts as
            // "" for a new screen.
            if (yes.isChecked()) {
                fill_status = "Yes";
            } else if (no.isChecked()) {
                fill_status = "No";
            }

            // State, district, a 6-character pincode and at least one product are required. Only
            // the Shop Keeper branch also needs a firm name. A response outside both branches
            // passes the checks but does not change cards.
            if (!state.equalsIgnoreCase("---Select State---")) {
                if (!district.equalsIgnoreCase("--Select District--")) {
                    if (pincode.getText().toString().length() == 6) {
                        if (!products.equalsIgnoreCase("")) {
                            if (callResponseValue.equalsIgnoreCase("Shop Keeper")) {
                                if (firm_name.getText().toString().length() > 0) {
                                    card3.setVisibility(View.GONE);
                                    card4.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please Enter Firm Name", Toast.LENGTH_LONG).show();
                                }
                            } else if (callResponseValue.equalsIgnoreCase("Manufacturer") || callResponseValue.equalsIgnoreCase("Builder") || callResponseValue.equalsIgnoreCase("Contractor") || callResponseValue.equalsIgnoreCase("Self Use") || callResponseValue.equalsIgnoreCase("Mason") || callResponseValue.equalsIgnoreCase("Plumber") || callResponseValue.equalsIgnoreCase("Electrician") || callResponseValue.equalsIgnoreCase("Painter")) {
                                card3.setVisibility(View.GONE);
                                card4.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Select Products !", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Valid Pincode !", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select District !", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please Select State !", Toast.LENGTH_LONG).show();
            }
        });

        // remark2 is rebuilt from selectedRemarks in tap order, for example "a,b". With nothing selected
        // it is empty.
        next4.setOnClickListener(v -> {

            remark2 = "";
            for (int i = 0; i < selectedRemarks.size(); i++) {
                if (i == 0) {
                    remark2 = selectedRemarks.get(i).getName();
                } else {
                    remark2 = remark2 + "," + selectedRemarks.get(i).getName();
                }
            }

            // card4 has no checks of its own, so an empty remark2 is sent as it is.
            addCustomer();
        });
        backImage = findViewById(R.id.backImage);
        // Uses the same card logic as onBackPressed. Pressing it while card1 is visible does
        // nothing, because no branch matches.
        backImage.setOnClickListener(v -> {
            if (card4.getVisibility() == View.VISIBLE) {
                if (callResponseValue.equalsIgnoreCase("Shop Keeper")) {
                    card3.setVisibility(View.VISIBLE);
                    card4.setVisibility(View.GONE);
                } else if (callResponseValue.equalsIgnoreCase("Manufacturer") || callResponseValue.equalsIgnoreCase("Builder") || callResponseValue.equalsIgnoreCase("Contractor") || callResponseValue.equalsIgnoreCase("Self Use") || callResponseValue.equalsIgnoreCase("Mason") || callResponseValue.equalsIgnoreCase("Plumber") || callResponseValue.equalsIgnoreCase("Electrician") || callResponseValue.equalsIgnoreCase("Painter")) {
                    card3.setVisibility(View.VISIBLE);
                    card4.setVisibility(View.GONE);
                } else {
                    card2.setVisibility(View.VISIBLE);
                    card4.setVisibility(View.GONE);
                }
            } else if (card3.getVisibility() == View.VISIBLE) {
                card2.setVisibility(View.VISIBLE);
                card3.setVisibility(View.GONE);
            } else if (card2.getVisibility() == View.VISIBLE) {
                finish();
            }
        });
        getRemark2();
    }

    /**
     * Each label is compared ignoring case against the exact strings next3 writes, so a label
     * changed in only one of the two places will no longer round-trip through an edit. Unknown
     * labels are ignored.
     */
    void setProd(String product) {
        if (product.equalsIgnoreCase("रिंग")) {
            check_ring.setChecked(true);
        }
        if (product.equalsIgnoreCase("cement")) {
            check_siment.setChecked(true);
        }
        if (product.equalsIgnoreCase("प्लंबिंग पाइप फिटिंग")) {
            check_plumbing.setChecked(true);
        }
        if (product.equalsIgnoreCase("सेनेटरी वेयर")) {
            check_senetory.setChecked(true);
        }
        if (product.equalsIgnoreCase("टाइल्स")) {
            check_tils.setChecked(true);
        }
        if (product.equalsIgnoreCase("लोहे की पाइप")) {
            check_loha.setChecked(true);
        }
        if (product.equalsIgnoreCase("सीमेंट चादर")) {
            check_siment_chader.setChecked(true);
        }
        if (product.equalsIgnoreCase("स्टील चादर")) {
            check_steelChader.setChecked(true);
        }
        if (product.equalsIgnoreCase("सरिया")) {
            check_saria.setChecked(true);
        }
        if (product.equalsIgnoreCase("बालू")) {
            check_balu.setChecked(true);
        }
        if (product.equalsIgnoreCase("मोरंग")) {
            check_morang.setChecked(true);
        }
        if (product.equalsIgnoreCase("गिट्टी")) {
            checkgitti.setChecked(true);
        }
        if (product.equalsIgnoreCase("बिजली का सामान")) {
            check_bijli.setChecked(true);
        }
        if (product.equalsIgnoreCase("पेंट का सामान")) {
            check_pent.setChecked(true);
        }
        if (product.equalsIgnoreCase("इनमे से कोई नही")) {
            check_inmesekoinhi.setChecked(true);
        }

    }

    /**
     * Resets both districts and districtAdapter to a single placeholder entry. The spinner then
     * reports "--Select District--" until a successful load replaces the list.
     */
    private void defaultDistrict() {
        districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[1];
        districts[0] = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");
        districtAdapter = new DistSpinAdapter(this, android.R.layout.simple_spinner_item, districts);
        distSpinner.setAdapter(districtAdapter);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Fetches the districts of the given state and rebuilds the district spinner from the reply.
     * Each successful call replaces the adapter, so any earlier district choice is lost and the
     * spinner goes back to its first entry.
     */
    private void selectDist(String state) {
        Call<ResponseGetDistrict> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getDistrict("GetDistrict", state);

        call.enqueue(new Callback<ResponseGetDistrict>() {
            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                // A missing body is sent to onFailure with an HttpException built from the
                // response, so the user sees one error toast and the spinner keeps its current
                // list.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // The array is one longer than the reply. With 3 districts it gets 4 slots:
                    // the placeholder at 0 and reply item i at i + 1.
                    districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[response.body().getData().size() + 1];
                    districts[0] = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        districts[i + 1] = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
                        districts[i + 1].setId(response.body().getData().get(i).getId());
                        districts[i + 1].setDistrict(response.body().getData().get(i).getDistrict());
                        districts[i + 1].setState(response.body().getData().get(i).getState());
                    }
                    districtAdapter = new DistSpinAdapter(AddCustomerNew.this, android.R.layout.simple_spinner_item, districts);
                    distSpinner.setAdapter(districtAdapter);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // In edit mode the stored district is looked up in the new list. The last
                    // case-insensitive match wins, and with no match the placeholder at 0 stays
                    // selected.
                    if (dataItem != null) {
                        int distPos = 0;
                        for (int i = 0; i < districts.length; i++) {
                            if (dataItem.getDistrict().equalsIgnoreCase(districts[i].getDistrict())) {
                                distPos = i;
                            }
                        }
                        distSpinner.setSelection(distPos);
                    }
                } else {
                    // A reply that is not "success" resets the list to the placeholder alone, so a
                    // district from an earlier state cannot remain selectable, and then shows the
                    // server's message.
                    districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[1];
                    districts[0] = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    districtAdapter = new DistSpinAdapter(AddCustomerNew.this, android.R.layout.simple_spinner_item, districts);
                    distSpinner.setAdapter(districtAdapter);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    Toast.makeText(AddCustomerNew.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {
                Toast.makeText(AddCustomerNew.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the remark choices once from onCreate into the upper list. Chosen remarks are shown
     * separately through setData.
     */
    private void getRemark2() {
        Call<ResponseGetRemark2> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getRemark2("GetRemarks");

        call.enqueue(new Callback<ResponseGetRemark2>() {
            @Override
            public void onResponse(Call<ResponseGetRemark2> call, Response<ResponseGetRemark2> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getRes().equals("success")) {

                    remarkAdapter = new Remark2Adapter(response.body().getData(), AddCustomerNew.this,
                            AddCustomerNew.this);
                    selectRemar2RCV.setAdapter(remarkAdapter);

                } else {

                    Toast.makeText(AddCustomerNew.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetRemark2> call, Throwable t) {
                Toast.makeText(AddCustomerNew.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Nothing to refresh here. The method only satisfies RefreshPerticularCustomer.
     */
    @Override
    public void getId() {

    }

    /**
     * Appends without checking for duplicates and redraws the chosen list.
     */
    @Override
    public void multiselection(String name) {
        selectedRemarks.add(new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem(name));
        setData();
    }

    @Override
    public void multiDelete(String name) {

        // Walks backwards so that removing an entry does not shift the ones still to be checked.
        // Every entry with the name is removed, so a name added twice disappears in one call.
        for (int i = selectedRemarks.size() - 1; i >= 0; i--) {
            if (name.equals(selectedRemarks.get(i).getName())) {
                selectedRemarks.remove(i);
            }
        }
        setData();
    }

    /**
     * Builds a new adapter over the same list on every change, so the chosen row always shows the
     * current selectedRemarks.
     */
    private void setData() {
        selectedRemark2RCV.setAdapter(new RemarkSelected2Adapter(selectedRemarks, this, this));
    }

    /**
     * card4 goes back to card3 only for the responses that used card3, and otherwise to card2.
     * card3 goes back to card2, and card2 closes the screen. While card1 is visible nothing
     * happens and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        if (card4.getVisibility() == View.VISIBLE) {
            if (callResponseValue.equalsIgnoreCase("Shop Keeper")) {
                card3.setVisibility(View.VISIBLE);
                card4.setVisibility(View.GONE);
            } else if (callResponseValue.equalsIgnoreCase("Manufacturer") || callResponseValue.equalsIgnoreCase("Builder") || callResponseValue.equalsIgnoreCase("Contractor") || callResponseValue.equalsIgnoreCase("Self Use") || callResponseValue.equalsIgnoreCase("Mason") || callResponseValue.equalsIgnoreCase("Plumber") || callResponseValue.equalsIgnoreCase("Electrician") || callResponseValue.equalsIgnoreCase("Painter")) {
                card3.setVisibility(View.VISIBLE);
                card4.setVisibility(View.GONE);
            } else {
                card2.setVisibility(View.VISIBLE);
                card4.setVisibility(View.GONE);
            }
        } else if (card3.getVisibility() == View.VISIBLE) {
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.GONE);
        } else if (card2.getVisibility() == View.VISIBLE) {
            finish();
        }
    }

    /**
     * Sends the whole form in one request and keeps a loading dialog open until the reply or
     * failure arrives. All values are read at call time from the fields and views filled by the
     * steps above.
     */
    private void addCustomer() {


        ProgressDialog pd = ProgressDialog.show(this, "", "Loading");
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // user_id is empty for a new customer and holds dataItem's id when one is loaded. The
        // server receives both act_status and entry_type as they are.
        Call<ResponseAddCustomer> call = getData.addCustomerNew("AddUser", userid, name.getText().toString(),
                mobile1.getText().toString(), mobile2.getText().toString(), whatsapp_no, remark1.getText().toString(),
                firm_name.getText().toString(), state, district, pincode.getText().toString(), source, callResponseValue,
                reachable_value, remark2, products, fill_status, act_status, entry_type, user_id);

        call.enqueue(new Callback<ResponseAddCustomer>() {
            @Override
            public void onResponse(Call<ResponseAddCustomer> call, Response<ResponseAddCustomer> response) {
                // The try block lets pd.dismiss still run when the body is null or a callback
                // throws. Such errors are shown in a toast.
                try {
                    // Self Use hands off to getPurchaser, which finishes the screen itself. Edit
                    // tells any registered customer screens to refresh and closes. Any other save
                    // opens a fresh NewLeadsActivity and closes the old one and this screen.
                    if (response.body().getRes().equals("success")) {
                        if (callResponseValue.equalsIgnoreCase("Self Use")) {
                            getPurchaser();
                        } else if (act_status.equalsIgnoreCase("edit")) {
                            if (AllCustomer.refreshPerticularCustomer != null) {
                                AllCustomer.refreshPerticularCustomer.getId();
                            }
                            if (RepeatCustomer.refreshPerticularCustomer != null) {
                                RepeatCustomer.refreshPerticularCustomer.getId();
                            }
                            finish();
                        } else {
                            // The new NewLeadsActivity is started before the static reference is
                            // used to finish the existing instance.
                            Intent intent = new Intent(getApplicationContext(), NewLeadsActivity.class);
                            startActivity(intent);
                            if (NewLeadsActivity.newLeadActivity != null)
                                NewLeadsActivity.newLeadActivity.finish();
                            finish();
                        }
                    } else {
                        Toast.makeText(AddCustomerNew.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AddCustomerNew.this, "Error  " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseAddCustomer> call, Throwable t) {
                Toast.makeText(AddCustomerNew.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    /**
     * Called only after a Self Use save succeeds. It asks for the purchasers in the chosen
     * district and ranks them by how many products they share with this customer. It then sends
     * the top ten, or a no-dealer message, to the customer's WhatsApp number. This request uses
     * getRetrofitInstance1, not the instance the other calls use.
     */
    private void getPurchaser() {
        ProgressDialog pd = ProgressDialog.show(this, "", "Loading");
        GetData getData = RetrofitInstance.getRetrofitInstance1().create(GetData.class);

        Call<ResponsePurchaser> call = getData.getPurchaser("GetUser", district, userid);

        call.enqueue(new Callback<ResponsePurchaser>() {
            @Override
            public void onResponse(Call<ResponsePurchaser> call, Response<ResponsePurchaser> response) {
                try {
                    if (response.body().getRes().equals("success")) {
                        strWhatsappData = "*आपके जिले के सभी दुकानदारों के नंबर नीचे दिए गए हैं...*\n\n\n\n";
                        int j = 0, count = 0;
                        List<com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem> filterData = new ArrayList<>();
                        ArrayList<DummyModel> arrayList = new ArrayList<>();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            // Purchasers with no product list are skipped entirely. filterData
                            // collects every purchaser that shares at least one product, while the
                            // ranking below uses only arrayList.
                            if (products != null && response.body().getData().get(i).getProducts() != null) {
                                boolean isNoCommonElements = Collections.disjoint(Arrays.asList(products.split(",")), Arrays.asList(response.body().getData().get(i).getProducts().split(",")));
                                if (!isNoCommonElements) {
                                    filterData.add(response.body().getData().get(i));
                                }
                                // Copies are passed because same changes its first list. With this
                                // customer's "cement,टाइल्स,बालू" and a purchaser's "बालू,cement",
                                // the count is 2. A count of 0 is dropped.
                                int matchCount = same(new ArrayList<String>(Arrays.asList(products.split(","))), new ArrayList<String>(Arrays.asList(response.body().getData().get(i).getProducts().split(","))));
                                if (matchCount != 0) {
                                    arrayList.add(new DummyModel(matchCount + "", response.body().getData().get(i)));
                                }
                            }
                        }
                        // Sorts ascending on the count as a number. The loop below reads from the
                        // tail, so the highest counts come first.
                        Collections.sort(arrayList, new Comparator<DummyModel>() {
                            @Override
                            public int compare(DummyModel o1, DummyModel o2) {
                                return Integer.compare(Integer.parseInt(o1.getI()), Integer.parseInt(o2.getI()));
                            }
                        });
                        List<com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem> newData = new ArrayList<>();
                        // Reads arrayList from the end and stops adding after ten. With 13
                        // matches, newData gets the items at indexes 12 down to 3. Because the
                        // sort is stable, purchasers with equal counts come out in the reverse of
                        // server order.
                        for (int i = 0, k = 0; i < arrayList.size(); i++) {
                            if (k < 10) {
                                newData.add(arrayList.get((arrayList.size() - 1) - i).getDataItem());
                                k++;
                            }
                        }
                        for (int i = 0; i < newData.size(); i++) {
                            // These locals shadow the name, firm_name and products fields inside
                            // the loop. '&' is replaced because the message is joined into the
                            // link's query unencoded, and an '&' there would end the text
                            // parameter.
                            String name = newData.get(i).getName().replace("&", " ");
                            String firm_name = newData.get(i).getFirmName().replace("&", " ");
                            String products = newData.get(i).getProducts().replace("&", " ");
                            String type = "दुकानदार";
                            if (i == 0) {
                                strWhatsappData = strWhatsappData + "*" + (j + 1) + "*. *" + type + "*\n" + "*नाम:* " + name + "\n" + "*फर्म नाम :* " + firm_name + "\n" + "*प्रोडक्ट्स :* " + products + "\n" + "*नंबर:* " + newData.get(i).getMobileNo1() + "\n" + "*पिनकोड:* " + newData.get(i).getPincode() + " " + newData.get(i).getDistrict() + "\n\n\n";
                            } else {
                                strWhatsappData = strWhatsappData + "*" + (j + 1) + "*. *" + type + "*\n" + "*नाम:* " + name + "\n" + "*फर्म नाम :* " + firm_name + "\n" + "*प्रोडक्ट्स :* " + products + "\n" + "*नंबर:* " + newData.get(i).getMobileNo1() + "\n" + "*पिनकोड:* " + newData.get(i).getPincode() + " " + newData.get(i).getDistrict() + "\n\n\n";
                            }
                            j++;
                            count++;
                        }
                        // The closing lines are appended even when no dealer was listed. The
                        // no-dealer branch then discards the whole string.
                        strWhatsappData = strWhatsappData + "*यदि कोई जानकारी गलत हो तो कृपया हमे जरूर बताएं ताकि हम सुधार कर सकें...*\n\n\n\n*-      नमूना ट्रेडर्स*\n" +
                                "  *( Head Office : अयोध्या)*";
                        // j counts the dealers written into the message, so 0 means no purchaser
                        // shared any product. Both branches open WhatsApp with the number chosen
                        // on card2.
                        if (j != 0) {
                            //whatsapp
                            whatsapp(whatsapp_no);
                        } else {
                            strWhatsappData = "हमे ये बताते हुए बेहद खेद है कि अभी आपके जिले में आपके जरूरत का प्रोडक्ट बेचने वाले हमारे डीलर नहीं हैं।\n\n" +
                                    "किंतु हम जल्द ही आपके क्षेत्र में अपनी *पहली डीलरशिप* खोलेंगे ।\n\n\n" +
                                    "*धन्यवाद*\n\n" +
                                    "*-      नमूना ट्रेडर्स*\n" +
                                    "  *( Head Office : अयोध्या)*";
                            whatsapp(whatsapp_no);
                        }
                        // The refresh here differs from addCustomer: only edit refreshes customer
                        // screens. Otherwise the existing leads screen is refreshed through its
                        // static hook instead of being restarted.
                        if (act_status.equalsIgnoreCase("edit")) {
                            if (AllCustomer.refreshPerticularCustomer != null) {
                                AllCustomer.refreshPerticularCustomer.getId();
                            }
                            if (RepeatCustomer.refreshPerticularCustomer != null) {
                                RepeatCustomer.refreshPerticularCustomer.getId();
                            }
                            finish();
                        } else {
                            if (NewLeadsActivity.refresh != null) {
                                NewLeadsActivity.refresh.onRefresh();
                            }
                            finish();
                        }
                    } else {
                        Toast.makeText(AddCustomerNew.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AddCustomerNew.this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponsePurchaser> call, Throwable t) {
                Toast.makeText(AddCustomerNew.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    /**
     * Puts the fixed "91" prefix before the given number and the message text after it, then asks
     * the system to open the link. If starting the activity throws, for example when nothing can
     * handle the link, a toast is shown instead.
     */
    private void whatsapp(String mobileNo1) {
        try {
            String url = "https://api.whatsapp.com/send?phone=" + "91" + mobileNo1 + "&text=" + strWhatsappData;
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks ten distinct positions from list at random and returns their items in the order drawn.
     * The set rejects a repeated index, so the loop keeps drawing until ten different ones are
     * found.
     */
    public List<com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem> getUniQueData(List<com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem> list) {
        List<com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem> temp = new ArrayList<com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem>();
        Set<Integer> uniqu = new HashSet<>();
        int counter = 0;
        while (counter < 10) {
            int randValue = new Random().nextInt(list.size());
            if (uniqu.add(randValue)) {
                temp.add(list.get(randValue));
                counter++;
            }
        }
        return temp;
    }

    /**
     * Same procedure as getUniQueData: ten distinct random positions, returned in draw order, not
     * in list order.
     */
    public List<com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem> getOrderData(List<com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem> list) {
        List<com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem> temp = new ArrayList<com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem>();
        Set<Integer> uniqu = new HashSet<>();
        int counter = 0;
        while (counter < 10) {
            int randValue = new Random().nextInt(list.size());
            if (uniqu.add(randValue)) {
                temp.add(list.get(randValue));
                counter++;
            }
        }
        return temp;
    }

    /**
     * retainAll removes from arr1 every element missing from arr2, so arr1 is changed in place.
     * Repeats in arr1 are each counted: "a,a,b" against "a" gives 2.
     */
    public static int same(ArrayList<String> arr1, ArrayList<String> arr2) {
        arr1.retainAll(arr2);
        return arr1.size();
    }
}
