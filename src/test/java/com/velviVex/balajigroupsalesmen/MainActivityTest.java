/*
 * Tests the sign-in flow of MainActivity and its home menu against the fake server. It covers a
 * login with a wrong password, a valid login that stores the user id and shows the menu, the
 * target screen of each menu entry, and the active switch that records check-in and check-out. The
 * user id read back through MeraSharedPreferance is what tells a successful login from a failed
 * one.
 */
package com.velviVex.balajigroupsalesmen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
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
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J1 sign-in and home menu, J2 check in and out. */
public class MainActivityTest extends AppTestBase {

    /**
     * Types the credentials and presses login without waiting. The server's answer arrives later,
     * so callers poll for its effect.
     */
    private MainActivity signInWith(String mobile, String password) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    private static String userId() {
        // Reads the key that a successful login writes. It is empty when nothing was saved, which
        // is what the failed-login test expects.
        return MeraSharedPreferance.getInstance(RuntimeEnvironment.getApplication()).getData("userid");
    }

    @Test
    public void startsOnTheSignIn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Before sign-in only the login section is visible and the menu is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.line_menu).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSavesNothing() {
        signInWith("9876543210", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid mobile or password", ShadowToast.getTextOfLatestToast());
        // A rejected login must leave no user id stored.
        assertEquals("", userId());
    }

    @Test
    public void signInSavesTheIdAndTheMenuOpensEveryScreen() {
        MainActivity activity = signInWith("9876543210", "ramesh123");
        waitFor(() -> activity.findViewById(R.id.line_menu).getVisibility() == View.VISIBLE);
        assertEquals("1", userId());
        // entries and screens are parallel arrays: the menu item at index i must start the
        // activity at the same index, so both must always be edited together.
        int[] entries = {R.id.menu_newLeads, R.id.menu_addCustomer, R.id.menu_allCustomer, R.id.menu_followCustomer,
                R.id.menu_searchFollow, R.id.menu_repeat, R.id.menu_reports, R.id.menu_activeDuration,
                R.id.menu_timeZone, R.id.menu_conflicts, R.id.menu_recentCalls, R.id.menu_reference};
        Class<?>[] screens = {NewLeadsActivity.class, AddCustomer.class, AllCustomer.class, FollowCustomer.class,
                SearchFollowCustomer.class, RepeatCustomer.class, ReportsActivity.class, ActiveDuration.class,
                TimeZoneCustomer.class, CallLogActivity.class, RecentCallsActivity.class, ReferenceCustomer.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // Each click queues one started intent, and taking the next intent after every click
            // keeps the pairs aligned.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void activeSwitchChecksInAndOut() {
        // signIn stores user 1 directly, so the screen opens signed in without going through the
        // login form.
        signIn("1");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SwitchButton activeSwitch = activity.findViewById(R.id.activeSwitch);
        // Toggling sends a check-in, and the static isActive becomes the string true only after
        // the server answers; the second toggle checks out the same way.
        activeSwitch.toggle();
        waitFor(() -> MainActivity.isActive.equals("true"));
        activeSwitch.toggle();
        waitFor(() -> MainActivity.isActive.equals("false"));
        // The day's newest row is the salesman's, with both its check-in and its check-out.
        JsonArray rows = server.table("durations");
        // The newest row is the last element of the durations table.
        JsonObject last = rows.get(rows.size() - 1).getAsJsonObject();
        assertEquals("1", last.get("user_id").getAsString());
        assertTrue(last.has("check_in") && last.has("check_out"));
    }
}
