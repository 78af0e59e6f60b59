/*
 * Drives the active-duration screen as a signed-in salesman. A date is picked on its date field
 * and the screen fetches that day's rows from the test server. The tests then read back either the
 * total line with each row's check-in, check-out and duration, or the toast and hidden list shown
 * when the day has no rows.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J18 active duration of a picked day. */
public class ActiveDurationJobTest extends AppTestBase {

    @Test
    public void pickedDayListsItsRowsAndTotal() {
        signIn("1");
        ActiveDuration a = Robolectric.buildActivity(ActiveDuration.class).setup().get();
        TextView total = a.findViewById(R.id.total);
        // Picker months count from zero, so 11 is December, as the "Dec 16,2026" text below
        // confirms.
        pickDate(a.findViewById(R.id.et_follow_date), 2026, 11, 16);
        // The total appears only after the answer arrives, so waiting for its "Total" prefix makes
        // sure the reads below see the fetched day.
        waitFor(() -> total.getText().toString().startsWith("Total"));
        assertEquals("Dec 16,2026", text(a.getWindow().getDecorView(), R.id.et_follow_date));
        assertEquals("Total Active Duration 7H : 45M : 0S", total.getText().toString());
        RecyclerView rv = laidOut(a.findViewById(R.id.allCustomerRecyclarView));
        assertEquals(2, rv.getChildCount());
        View second = rv.getChildAt(1);
        assertEquals("2", text(second, R.id.sn));
        // 02:00:00 PM to 06:15:00 PM spans 4 hours 15 minutes, which is what this row's duration
        // column shows.
        assertEquals("02:00:00 PM", text(second, R.id.checkin));
        assertEquals("06:15:00 PM", text(second, R.id.checkout));
        assertEquals("4H : 15M : 0S", text(second, R.id.duration));
    }

    @Test
    public void dayWithoutRowsShowsTheServersMessageAndHidesTheList() {
        signIn("1");
        ActiveDuration a = Robolectric.buildActivity(ActiveDuration.class).setup().get();
        // Dec 18 has no rows on the server, so the screen answers with a toast instead of a list.
        pickDate(a.findViewById(R.id.et_follow_date), 2026, 11, 18);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.allCustomerRecyclarView).getVisibility());
    }
}
