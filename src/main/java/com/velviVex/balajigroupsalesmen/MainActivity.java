/*
 * Chooses between the sign-in form and the menu by whether the stored "userid" is empty. A
 * successful login stores the server's id under that key and switches to the menu. Each menu entry
 * is wired by open to start one activity. The Active switch sends "ChangeStatus" with the stored
 * id and "true" or "false", and the static isActive keeps the last state the server accepted. That
 * value sets the switch each time this screen is created.
 */
package com.velviVex.balajigroupsalesmen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;
import com.velviVex.balajigroupsalesmen.CallLogs.CallLogActivity;
import com.velviVex.balajigroupsalesmen.CallLogs.RecentCallsActivity;
import com.velviVex.balajigroupsalesmen.NewLeads.NewLeadsActivity;
import com.velviVex.balajigroupsalesmen.RepeatEntry.RepeatCustomer;
import com.velviVex.balajigroupsalesmen.RepeatEntry.ReportsActivity;
import com.velviVex.balajigroupsalesmen.SalesDepartment.ReferenceCustomer;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomer;
import com.velviVex.balajigroupsalesmen.allCustomer.ActiveDuration;
import com.velviVex.balajigroupsalesmen.allCustomer.AllCustomer;
import com.velviVex.balajigroupsalesmen.allCustomer.TimeZoneCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.FollowCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.SearchFollowCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start screen. Without a saved "userid" it shows the sign-in; afterwards the home menu, which
 * opens every screen, and the Active switch that checks the salesman in or out.
 */
public class MainActivity extends AppCompatActivity {

    // "true" while checked in. ReportsActivity allows sharing only while it reads "false".
    public static String isActive = "false";

    /**
     * This holds "userid": it is written by login, and read for the view choice, the title and
     * status changes.
     */
    MeraSharedPreferance meraSharedPreferance;
    /**
     * The sign-in and menu panels; exactly one of them is visible after onCreate or login.
     */
    LinearLayout line_login, line_menu;
    EditText et_mobile, et_password;
    SwitchButton activeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        line_login = findViewById(R.id.line_login);
        line_menu = findViewById(R.id.line_menu);
        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        activeSwitch = findViewById(R.id.activeSwitch);

        // Tapping the button only sends the request; the panels switch when the reply comes back.
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // Each call wires one menu view to start its screen. Adding a screen needs a view id in
        // activity_main and one more line here.
        open(R.id.menu_newLeads, NewLeadsActivity.class);
        open(R.id.menu_addCustomer, AddCustomer.class);
        open(R.id.menu_allCustomer, AllCustomer.class);
        open(R.id.menu_followCustomer, FollowCustomer.class);
        open(R.id.menu_searchFollow, SearchFollowCustomer.class);
        open(R.id.menu_repeat, RepeatCustomer.class);
        open(R.id.menu_reports, ReportsActivity.class);
        open(R.id.menu_activeDuration, ActiveDuration.class);
        open(R.id.menu_timeZone, TimeZoneCustomer.class);
        open(R.id.menu_conflicts, CallLogActivity.class);
        open(R.id.menu_recentCalls, RecentCallsActivity.class);
        open(R.id.menu_reference, ReferenceCustomer.class);

        // The switch is set before its listener is attached, so restoring the saved state does not
        // send a ChangeStatus request.
        activeSwitch.setChecked(isActive.equals("true"));
        activeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only a request is sent here; isActive changes later, when the server reports
                // success.
                changeStatus(isChecked ? "true" : "false");
            }
        });

        // An empty stored id means nobody is signed in. Any other value skips the form and goes
        // straight to the menu.
        if (meraSharedPreferance.getData("userid").equals("")) {
            line_login.setVisibility(View.VISIBLE);
            line_menu.setVisibility(View.GONE);
        } else {
            showMenu();
        }
    }

    /**
     * Each listener captures its target class and builds a new Intent on every tap.
     */
    private void open(int id, Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    /**
     * The title reads the stored "userid", so login must save the id before it calls this method.
     */
    private void showMenu() {
        line_login.setVisibility(View.GONE);
        line_menu.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_title)).setText("Welcome, salesman " + meraSharedPreferance.getData("userid"));
    }

    private void login() {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The mobile number and password are sent exactly as typed, with no trimming or check for
        // empty fields.
        Call<ResponseLogin> call = getData.login("Login", et_mobile.getText().toString(), et_password.getText().toString());
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                try {
                    // This comparison is case-sensitive, unlike the list screens, which use
                    // equalsIgnoreCase.
                    if (response.body().getRes().equals("success")) {
                        // The id comes from the login reply, not from the typed mobile number.
                        meraSharedPreferance.saveData("userid", response.body().getId());
                        showMenu();
                    } else {
                        // A failed sign-in keeps the form visible and shows the server's msg.
                        Toast.makeText(MainActivity.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The reply is read as a raw JsonObject and only its "res" and "msg" members are used.
     */
    private void changeStatus(String status) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<JsonObject> call = getData.changeSTatus("ChangeStatus", meraSharedPreferance.getData("userid"), status);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.body().get("res").getAsString().equals("success")) {
                        // Updating only on success means the switch, when this screen is next
                        // created, shows the last state the server accepted.
                        isActive = status;
                    }
                    // The server's msg is shown for both success and refusal.
                    Toast.makeText(MainActivity.this, "" + response.body().get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure, isActive keeps its old value.
                Toast.makeText(MainActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
