/*
 * Drives ReportsActivity under Robolectric against the server. After sign-in the screen loads an
 * unfiltered total. Once both range dates are picked, it fills per-type counts and the active
 * duration. The share button builds a WhatsApp Business text from those fields, but only while the
 * static MainActivity.isActive is "false". A 500 status must end in a toast, a closed dialog and a
 * hidden duration row.
 */
package com.velviVex.balajigroupsalesmen.RepeatEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.MainActivity;
import com.velviVex.balajigroupsalesmen.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J17 reports: counts per type for a range, the active duration, and the share gated by check-in. */
public class ReportsJobTest extends AppTestBase {

    /** MainActivity.isActive is static: leave it as the app starts, checked out. */
    @After
    public void checkOut() {
        MainActivity.isActive = "false";
    }

    @Test
    public void rangeFillsCountsAndDurationAndSharesTheReport() {
        signIn("1");
        // isActive is static, so it is set here; a "true" left from elsewhere would turn the share
        // click below into a toast.
        MainActivity.isActive = "false";
        ReportsActivity a = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        View screen = a.getWindow().getDecorView();
        // Waiting for the unfiltered total of 7 lets the first load land before the range is
        // picked, so later asserts read the ranged result.
        waitFor(() -> text(screen, R.id.totalCount).equals("7"));

        // The month argument is zero-based: 11 is the twelfth month, and the shared header shows
        // it as Dec.
        pickDate(a.findViewById(R.id.date1), 2026, 11, 15);
        pickDate(a.findViewById(R.id.date2), 2026, 11, 16);
        // Counts and duration are both awaited; the duration text only begins with "Total" once a
        // full range has been answered.
        waitFor(() -> text(screen, R.id.totalCount).equals("3") && text(screen, R.id.duration).startsWith("Total"));
        // Dec 15-16: Meena Devi (Self Use), Unknown Caller (Wrong Number), Ramesh Hardware (Out of Trade).
        assertEquals("1", text(screen, R.id.outCount));
        assertEquals("1", text(screen, R.id.outDelCount));
        assertEquals("1", text(screen, R.id.compCount));
        assertEquals("0", text(screen, R.id.custCount));
        // 210 + 255 + 450 minutes of check-in time.
        assertEquals("Total Active Duration 15H : 15M : 0S", text(screen, R.id.duration));

        // The 915 minutes divide into 15 h with 15 min left, which is also the string the shared
        // text must end with.
        a.findViewById(R.id.whatsappReport).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing while checked out sends ACTION_SEND to the WhatsApp Business package, with the
        // report as EXTRA_TEXT.
        assertEquals("com.whatsapp.w4b", share.getPackage());
        String report = share.getStringExtra(Intent.EXTRA_TEXT);
        // Report layout: a bold range header, then one "*type* ====> *count*" line per type
        // starting with Shop Keeper, a Total line, a blank line and the duration.
        assertTrue(report, report.startsWith("*15 Dec, 2026*  -  *16 Dec, 2026*\n*Shop Keeper* ====> *0*"));
        assertTrue(report, report.contains("\n*Self Use* ====> *1*") && report.contains("\n*Total* ====> *3*"));
        assertTrue(report, report.endsWith("\n\nTotal Active Duration 15H : 15M : 0S"));
    }

    @Test
    public void endDateAloneAsksForStartDateAndShareIsRefusedWhileActive() {
        signIn("1");
        ReportsActivity a = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        View screen = a.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.totalCount).equals("7"));

        // With no start date chosen, the end date alone only toasts and leaves the duration empty.
        pickDate(a.findViewById(R.id.date2), 2026, 11, 16);
        assertEquals("Please Select Start Date !", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.duration));

        // Once active, the same share click toasts and starts nothing.
        MainActivity.isActive = "true";
        a.findViewById(R.id.whatsappReport).performClick();
        assertEquals("You are Active at this time", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void errorStatusShowsTheErrorAndOpensNothing() {
        signIn("1");
        ReportsActivity a = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        View screen = a.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.totalCount).equals("7"));
        // The 500 is armed after the first load succeeded, so it hits the ranged request made once
        // both dates are set.
        server.answerWithStatus(500);
        pickDate(a.findViewById(R.id.date1), 2026, 11, 15);
        pickDate(a.findViewById(R.id.date2), 2026, 11, 16);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("HTTP 500"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.duration).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
