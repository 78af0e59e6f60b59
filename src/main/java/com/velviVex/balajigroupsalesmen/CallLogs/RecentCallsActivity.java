/*
 * Reads recent numbers from the device call log, sends them with the signed-in salesman's id to
 * the server, and lists the rows the server returns. Loading has two entry points, onCreate when
 * READ_CALL_LOG is already granted and onRequestPermissionsResult after a grant, and both run the
 * same chain: recentNumbers builds one comma-joined string, and getCallDetails posts it
 * asynchronously. The userid field must be read from MeraSharedPreferance before that chain
 * starts, because getCallDetails sends it with every request. On a success reply, a new
 * CallLogCustomer adapter replaces whatever the list showed.
 */
package com.velviVex.balajigroupsalesmen.CallLogs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.CallLogs.CallModelDetails.ResponseCallDetails;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the numbers of the phone's recent calls, as the server knows them: existing customer, new
 * lead, not existing, or used by another salesman. The numbers are read once in onCreate.
 */
public class RecentCallsActivity extends AppCompatActivity {
    /**
     * Gets a new CallLogCustomer adapter on each successful reply instead of having its data
     * updated in place.
     */
    RecyclerView allCustomerRecyclarView;
    /**
     * Made visible when a request starts and hidden again in both onResponse and onFailure.
     */
    ProgressBar progressBar;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * The salesman id sent with every GetCallDetails request; it is set in onCreate.
     */
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is used by LostCustomerActivity; only the title text set below tells the
        // two screens apart.
        setContentView(R.layout.activity_edit_history);

        ((TextView) findViewById(R.id.txt_title)).setText("Recent Calls");
        progressBar = findViewById(R.id.progressBar);
        allCustomerRecyclarView = findViewById(R.id.allCustomerRecyclarView);
        // A vertical LinearLayoutManager gives one row per returned number.
        allCustomerRecyclarView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        allCustomerRecyclarView.setHasFixedSize(true);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        meraSharedPreferance = MeraSharedPreferance.getInstance(this);
        // This must come before any call to getCallDetails, which reads userid when it builds the
        // request.
        userid = meraSharedPreferance.getData("userid");

        // When the permission is missing, nothing loads here; the system dialog answers through
        // onRequestPermissionsResult.
        if (requestPermission()) {
            getCallDetails(recentNumbers());
        }
    }

    /**
     * Returns true only when READ_CALL_LOG is already granted. Otherwise it requests it with code
     * 102 and returns false; the list is then loaded from onRequestPermissionsResult.
     */
    private boolean requestPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, 102);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A length check guards against an empty grantResults, which happens when the request is
        // cancelled. A denial loads nothing and shows no message.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCallDetails(recentNumbers());
        }
    }

    /**
     * Newest first, each number once, at most 50. Only the digits are kept and, of those, the last
     * 10, so "+91 98765-43210" becomes "9876543210". Entries without digits are skipped.
     */
    private String recentNumbers() {
        List<String> numbers = new ArrayList<>();
        // Only the NUMBER column is fetched, and rows are sorted by DATE descending, so the first
        // 50 distinct numbers are the newest.
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            // The loop stops when the cursor runs out or when 50 distinct numbers are collected,
            // whichever comes first.
            while (cursor.moveToNext() && numbers.size() < 50) {
                // Column 0 is NUMBER, because the projection holds that single column.
                String number = cursor.getString(0);
                if (number == null)
                    continue;
                // Numbers shorter than ten digits are kept whole, so "12345" stays "12345".
                number = number.replaceAll("[^0-9]", "");
                if (number.length() > 10)
                    number = number.substring(number.length() - 10);
                // Duplicates are compared after normalising. For example, "09876543210" has 11
                // digits and is cut to "9876543210", so it matches an earlier "+91 98765 43210"
                // and is dropped.
                if (number.length() > 0 && !numbers.contains(number))
                    numbers.add(number);
            }
            // The cursor is closed only in this non-null branch; a null cursor leaves the list
            // empty.
            cursor.close();
        }
        // Joined with commas, e.g. "9876543210,9123456780".
        return TextUtils.join(",", numbers);
    }

    /**
     * Called with an empty string when the log yields no numbers; the request is still sent.
     */
    private void getCallDetails(String numbers) {

        progressBar.setVisibility(View.VISIBLE);

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The action name "GetCallDetails" is passed as the first argument, followed by the user
        // id and the joined numbers.
        Call<ResponseCallDetails> call = getData.getCallDetails("GetCallDetails", userid, numbers);
        call.enqueue(new Callback<ResponseCallDetails>() {
            @Override
            public void onResponse(Call<ResponseCallDetails> call, Response<ResponseCallDetails> response) {

                // The comparison ignores case, so "Success" and "SUCCESS" both count.
                if (response.body().getRes().equalsIgnoreCase("success")) {
                    allCustomerRecyclarView.setAdapter(new CallLogCustomer(response.body().getData(), RecentCallsActivity.this));
                } else {
                    // On a non-success reply, the server's msg is the only feedback; the list
                    // keeps its previous adapter, if any.
                    Toast.makeText(RecentCallsActivity.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseCallDetails> call, Throwable t) {
                // Retrofit calls onFailure for network errors and for replies it cannot convert.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RecentCallsActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
