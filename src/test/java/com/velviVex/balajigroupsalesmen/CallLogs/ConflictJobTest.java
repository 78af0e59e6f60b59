/*
 * Runs CallLogActivity under Robolectric against the seeded server with salesman 1 signed in, and
 * checks the conflict list. One test reads row fields and resolves a conflict through a row's
 * switch. One walks the date, number and clear filters. One makes the server answer with HTTP 500
 * and checks that the switch, the adapter model and the server table all stay unresolved.
 */
package com.velviVex.balajigroupsalesmen.CallLogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.suke.widget.SwitchButton;
import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J20 conflicts: list, filters, remark parts, marking resolved. */
public class ConflictJobTest extends AppTestBase {

    /**
     * Returns the isResolve text the server stored for the conflict with this id, or null when no
     * row has that id, so tests check what the server kept rather than what the screen shows.
     */
    private static String isResolve(String id) {
        for (JsonElement e : server.table("conflicts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("isResolve").getAsString();
            }
        }
        return null;
    }

    /** Waits for a reload that leaves the given user names on screen, in order. */
    private static void waitForRows(RecyclerView rv, String... names) {
        // Each poll lays the list out again, because new rows become children only after layout.
        // The count must match exactly, so a stale or longer list keeps waiting until waitFor
        // fails after 5 s.
        waitFor(() -> {
            laidOut(rv);
            if (rv.getChildCount() != names.length) {
                return false;
            }
            for (int i = 0; i < names.length; i++) {
                if (!text(rv.getChildAt(i), R.id.userName).equals(names[i])) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void listShowsRemarkPartsAndResolvingIsKeptByTheServer() {
        signIn("1");
        CallLogActivity a = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.allCustomerRecyclarView);
        waitForRows(rv, "Harish Mason", "Gupta Sanitary");
        View row = rv.getChildAt(1);
        assertEquals("9839000008", text(row, R.id.numberall));
        assertEquals("Gupta Sanitary", text(row, R.id.sName));
        assertEquals("Customer asked for cement rates", text(row, R.id.remark1));
        assertEquals("Customer asked for cement rates", text(row, R.id.remark2));
        assertEquals("ग्राहक ने सरिया का भाव पूछा", text(rv.getChildAt(0), R.id.remark1));

        ((SwitchButton) row.findViewById(R.id.switchButton)).toggle();
        waitFor(() -> "Data Submitted !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("true", isResolve("501"));

        ((SwitchButton) a.findViewById(R.id.btnSwitch)).toggle();
        // The top switch loads another set, in which Gupta Sanitary, just resolved, sits beside
        // Far Away Traders.
        waitForRows(rv, "Far Away Traders", "Gupta Sanitary");
    }

    @Test
    public void dateNumberAndClearFilterReloadWithTheirValues() {
        signIn("1");
        CallLogActivity a = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.allCustomerRecyclarView);
        EditText number = a.findViewById(R.id.number);
        waitForRows(rv, "Harish Mason", "Gupta Sanitary");

        // DatePickerDialog counts months from 0, so 11 is the twelfth month; this day leaves one
        // row and shows the clear button.
        pickDate(a.findViewById(R.id.et_follow_date), 2026, 11, 17);
        waitForRows(rv, "Gupta Sanitary");
        assertEquals(View.VISIBLE, a.findViewById(R.id.clearFilter).getVisibility());

        a.findViewById(R.id.search).performClick();
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        // Nine digits fail the length check and ten pass; the number search also empties the date
        // field.
        number.setText("983900000");
        a.findViewById(R.id.search).performClick();
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        number.setText("9839000009");
        a.findViewById(R.id.search).performClick();
        waitForRows(rv, "Harish Mason");
        assertEquals("", text(a.getWindow().getDecorView(), R.id.et_follow_date));

        // A day with no conflicts hides the list and shows a toast.
        pickDate(a.findViewById(R.id.et_follow_date), 2026, 11, 15);
        waitFor(() -> "No conflict found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, rv.getVisibility());

        a.findViewById(R.id.clearFilter).performClick();
        waitForRows(rv, "Harish Mason", "Gupta Sanitary");
        assertEquals(View.GONE, a.findViewById(R.id.clearFilter).getVisibility());
    }

    @Test
    public void aResolveTheServerDidNotStoreTurnsTheSwitchBack() {
        signIn("1");
        CallLogActivity a = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.allCustomerRecyclarView);
        waitForRows(rv, "Harish Mason", "Gupta Sanitary");
        SwitchButton sw = rv.getChildAt(1).findViewById(R.id.switchButton);
        // Makes the server answer with HTTP 500, so the resolve call fails; the expected toast has
        // two spaces after Error.
        server.answerWithStatus(500);
        sw.toggle();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error  HTTP 500"));
        waitFor(() -> !sw.isChecked());
        // settle waits out every call, so no late reply can flip the switch after the check; the
        // model and the server must both still hold false.
        settle();
        assertFalse(sw.isChecked());
        assertEquals("false", ((ConflictAdapter) rv.getAdapter()).models.get(1).getIsResolve());
        assertEquals("false", isResolve("501"));
    }
}
