/*
 * Checks the screen that lists one day's entries in time order, each with a serial number. A row
 * is coloured when the gap before it exceeds a typed number of minutes. The day comes from the
 * date field and the threshold from the minute field, in either order, and nothing is fetched
 * until a date is set. Row colour is read from each row's card background. One test binds an
 * adapter by hand to check that a reused holder shows the address line again.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** J19 entries of a day in time order, numbered, with gaps over the minute threshold marked. */
public class TimeZoneJobTest extends AppTestBase {

    /**
     * Reads the card's default background colour, which is how a marked row differs from an
     * unmarked one.
     */
    private static int colour(View row) {
        return ((CardView) row.findViewById(R.id.cardColor)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void dayAndGapListEntriesInTimeOrderWithLongGapsMarked() {
        signIn("1");
        TimeZoneCustomer a = Robolectric.buildActivity(TimeZoneCustomer.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.allCustomerRecyclarView);
        pickDate(a.findViewById(R.id.et_follow_date), 2026, 11, 17);
        ((EditText) a.findViewById(R.id.minute)).setText("60");
        // The adapter is attached only after the day's answer arrives; laying out then makes the
        // child rows readable.
        waitFor(() -> rv.getAdapter() != null);
        laidOut(rv);
        // Dec 17 entries at 12:20 PM, 10:05 AM and 11:30 AM; gaps from 10:00 AM: 5, 85 and 50 minutes.
        String[] names = {"Vijay Kumar", "Sanjay Builders", "Meena Devi"};
        // In time order the entries are 10:05, 11:30 and 12:20, with gaps of 5, 85 and 50 minutes.
        // Only 85 exceeds 60, so only the middle row gets #F59B18.
        int[] colours = {Color.parseColor("#da251c"), Color.parseColor("#F59B18"), Color.parseColor("#da251c")};
        assertEquals(3, rv.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = rv.getChildAt(i);
            assertEquals(names[i], text(row, R.id.nameall));
            // Serial numbers follow the sorted order, 1 to 3, not the order the server sent the
            // entries.
            assertEquals("" + (i + 1), text(row, R.id.sn));
            assertEquals(colours[i], colour(row));
        }
    }

    /** Dec 17 with a 60-minute gap: only the 11:30 AM entry, second in time order, is marked. */
    private static void secondOfThreeMarked(TimeZoneCustomer a) {
        RecyclerView rv = a.findViewById(R.id.allCustomerRecyclarView);
        waitFor(() -> rv.getAdapter() != null);
        laidOut(rv);
        assertEquals(3, rv.getChildCount());
        assertEquals("Sanjay Builders", text(rv.getChildAt(1), R.id.nameall));
        assertEquals(Color.parseColor("#F59B18"), colour(rv.getChildAt(1)));
    }

    @Test
    public void minutesTypedBeforeTheDateStillMarkGaps() {
        signIn("1");
        TimeZoneCustomer a = Robolectric.buildActivity(TimeZoneCustomer.class).setup().get();
        ((EditText) a.findViewById(R.id.minute)).setText("60");
        // The threshold was typed first here; the later date pick must still apply it.
        pickDate(a.findViewById(R.id.et_follow_date), 2026, 11, 17);
        secondOfThreeMarked(a);
    }

    @Test
    public void nonEnglishDeviceLocaleStillReadsTheServersAmPm() {
        Locale before = Locale.getDefault();
        // A Korean default locale has non-English AM/PM markers, so this checks that the server's
        // "AM"/"PM" times still parse.
        Locale.setDefault(Locale.KOREA);
        try {
            signIn("1");
            TimeZoneCustomer a = Robolectric.buildActivity(TimeZoneCustomer.class).setup().get();
            pickDate(a.findViewById(R.id.et_follow_date), 2026, 11, 17);
            ((EditText) a.findViewById(R.id.minute)).setText("60");
            secondOfThreeMarked(a);
        } finally {
            // The default locale is JVM-wide, so it is restored even when a check fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void minutesWithoutDateFetchNothing() {
        signIn("1");
        TimeZoneCustomer a = Robolectric.buildActivity(TimeZoneCustomer.class).setup().get();
        ((EditText) a.findViewById(R.id.minute)).setText("30");
        // Idling runs queued main-thread work; with no date the adapter stays unset and minuteData
        // stays 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) a.findViewById(R.id.allCustomerRecyclarView)).getAdapter());
        assertEquals(0, TimeZoneCustomer.minuteData);
    }

    @Test
    public void recycledOldRowShowsItsAddressAgain() {
        // No sign-in is needed because the adapter is built directly from two Gson-parsed rows.
        TimeZoneCustomer a = Robolectric.buildActivity(TimeZoneCustomer.class).setup().get();
        Gson gson = new Gson();
        DataItem old = gson.fromJson("{\"data_type\":\"old\",\"time\":\"10:30:00 AM\",\"mobile_no1\":\"1\","
                + "\"mobile_no2\":\"\",\"whatsapp\":\"1\",\"district\":\"Lucknow\",\"isTime\":\"false\"}", DataItem.class);
        DataItem other = gson.fromJson("{\"data_type\":\"new\",\"time\":\"11:00:00 AM\",\"mobile_no1\":\"2\","
                + "\"mobile_no2\":\"\",\"whatsapp\":\"2\",\"isTime\":\"false\"}", DataItem.class);
        TimeZoneCustomersAdapter adapter = new TimeZoneCustomersAdapter(new ArrayList<>(Arrays.asList(old, other)), a, "Edit", a);
        TimeZoneCustomersAdapter.RingViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        // Binding the "new" row first hides the address line on this holder.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.lineAddres.getVisibility());
        // Rebinding the same holder with the "old" row must show the line again, so a reused
        // holder does not keep it hidden.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.lineAddres.getVisibility());
    }
}
