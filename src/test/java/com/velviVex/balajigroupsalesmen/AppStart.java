package com.velviVex.balajigroupsalesmen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: opens MainActivity in its host, Robolectric, against the back-end
 * stand-in, signs in with a seeded account and prints what the home screen shows. Not part of the
 * test run (its name matches no test pattern).
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.et_password)).setText("ramesh123");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> activity.findViewById(R.id.line_menu).getVisibility() == View.VISIBLE);
        System.out.println("Home screen:");
        print(activity.findViewById(R.id.line_menu));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
