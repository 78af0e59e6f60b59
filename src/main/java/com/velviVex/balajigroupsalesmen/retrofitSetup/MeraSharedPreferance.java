package com.velviVex.balajigroupsalesmen.retrofitSetup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store on one private SharedPreferences file. The app keeps the logged-in
 * salesman's id under "userid".
 */
public class MeraSharedPreferance {

    private static final String PREFS_NAME = "MeraSharedPreferance";
    private final SharedPreferences sharedPreferences;

    private MeraSharedPreferance(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static MeraSharedPreferance getInstance(Context context) {
        return new MeraSharedPreferance(context);
    }

    /**
     * Returns "" when the key has never been saved.
     */
    public String getData(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void saveData(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
