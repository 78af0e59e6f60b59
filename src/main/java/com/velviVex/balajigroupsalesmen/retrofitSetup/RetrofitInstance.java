package com.velviVex.balajigroupsalesmen.retrofitSetup;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the two Retrofit clients: one on Constant.BASE_URL and one on Constant.BASE_URL1. Each is
 * built at its first use, so Constant can be set before that. Callbacks run on the main thread.
 */
public class RetrofitInstance {

    private static Retrofit retrofit;
    private static Retrofit retrofit1;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = build(Constant.BASE_URL);
        }
        return retrofit;
    }

    public static synchronized Retrofit getRetrofitInstance1() {
        if (retrofit1 == null) {
            retrofit1 = build(Constant.BASE_URL1);
        }
        return retrofit1;
    }

    private static Retrofit build(String baseUrl) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Executor mainThread = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread)
                .build();
    }
}
