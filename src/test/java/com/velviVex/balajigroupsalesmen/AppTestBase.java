package com.velviVex.balajigroupsalesmen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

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
}
