package com.velviVex.balajigroupsalesmen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.BackendServer;

/**
 * Starts the back-end stand-in once on a free loopback port, reseeds it before each test and points
 * the app's base URLs at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @Before
    public void pointAppAtBackend() {
        if (server == null) {
            server = BackendServer.start(0);
        } else {
            server.reset();
        }
        Constant.BASE_URL = "http://127.0.0.1:" + server.port() + "/EnquiryApp/API/";
        Constant.BASE_URL1 = "http://127.0.0.1:" + server.port() + "/";
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE);
    }

    /** Lets replies still on their way, such as a next page asked for by a short list, land in this test. */
    @After
    public void settleReplies() {
        settle();
    }

    protected static void signIn(String userId) {
        MeraSharedPreferance.getInstance(RuntimeEnvironment.getApplication()).saveData("userid", userId);
    }

    /** Runs the main looper until the condition holds (the replies arrive on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in 5 s");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every call made so far has been answered and handled. */
    protected static void settle() {
        OkHttpClient client = (OkHttpClient) RetrofitInstance.getRetrofitInstance().callFactory();
        do {
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            idle();
        } while (client.dispatcher().runningCallsCount() > 0);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the field's date picker, sets the date and presses OK. */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Lays the list out on a 1080 x 10000 screen so its rows are its children. */
    protected static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 10000);
        return rv;
    }

    /** The laid-out row at an adapter position. */
    protected static View item(RecyclerView rv, int position) {
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static List<String> names(List<DataItem> rows) {
        List<String> out = new ArrayList<>();
        for (DataItem d : rows) {
            out.add(d.getName());
        }
        return out;
    }

    /** Waits until the rows' names are the expected ones, in order. */
    protected static void waitForNames(Supplier<List<DataItem>> rows, String... expected) {
        try {
            waitFor(() -> names(rows.get()).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + names(rows.get()));
        }
    }

    /** Posts a form to the stand-in, as the app would, to set up more rows than the seed has. */
    protected static void post(String script, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/EnquiryApp/API/" + script).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    /** Adds n customers of salesman 1 with numbers 70000000NN. */
    protected static void addCustomers(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            post("SalemanV3.php", "flag", "AddUser", "sals_id", "1", "name", "Extra " + i, "state", "Bihar",
                    "mobile_no1", String.format("70000000%02d", i), "source", "Customer", "type", "Mason");
        }
    }
}
