/*
 * Covers the follow-up list and the date-search screen of a signed-in salesman against the test
 * server. The list holds only customers with follow-ups. Its date, number, paging and refresh
 * paths each replace the rows on screen. Extra follow-ups are added by posting the AddFollowUp
 * flag to SalemanV3.php. Other tests check that a row tap resets DetailedFollowUp.status and that
 * the date screen empties on resume and on clear. They also check that HTTP 500 answers on the
 * date screen and on a repeat-date row delete show an error toast.
 */
package com.velviVex.balajigroupsalesmen.followCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.RepeatEntry.RepeatCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J13 follow-up list, J14 follow-up date filter screen. */
public class FollowCustomerTest extends AppTestBase {

    /**
     * Reads the follow-up adapter's models field so names can be checked without layout.
     */
    private static List<DataItem> rows(RecyclerView rv) {
        return ((FollowUpAdapter) rv.getAdapter()).models;
    }

    private FollowCustomer start() {
        signIn("1");
        return Robolectric.buildActivity(FollowCustomer.class).setup().get();
    }

    @Test
    public void loadsCustomersWithFollowUpsAndFiltersByDateAndNumber() {
        FollowCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        EditText date = activity.findViewById(R.id.et_follow_date);
        EditText number = activity.findViewById(R.id.number);
        // Only the three customers with follow-ups are listed.
        waitForNames(() -> rows(rv), "Arun Contractor", "Sanjay Builders", "Vijay Kumar");

        // The date is the next follow-up date of each customer's newest follow-up.
        pickDate(date, 2026, 11, 19);
        // This field shows day/month/year: month index 11 becomes 12.
        assertEquals("19/12/2026", date.getText().toString());
        waitForNames(() -> rows(rv), "Sanjay Builders");
        activity.findViewById(R.id.clearFilter).performClick();
        // Clearing empties the date field and brings back the three rows.
        assertEquals("", date.getText().toString());
        waitForNames(() -> rows(rv), "Arun Contractor", "Sanjay Builders", "Vijay Kumar");

        activity.findViewById(R.id.search).performClick();
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        number.setText("98390000");
        activity.findViewById(R.id.search).performClick();
        // Eight digits get the invalid-number toast; only ten digits reach a search.
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        number.setText("9839000007");
        activity.findViewById(R.id.search).performClick();
        // 9839000007 matches Arun Contractor alone.
        waitForNames(() -> rows(rv), "Arun Contractor");
        // A date pick after the number search clears the number and fills the list on screen.
        pickDate(date, 2026, 11, 18);
        assertEquals("", number.getText().toString());
        waitForNames(() -> rows(rv), "Vijay Kumar");
    }

    @Test
    public void reachingTheBottomLoadsTheNextFifty() throws Exception {
        addCustomers(48);
        // Posts a follow-up for each id from 11 to 58, 48 in all, so together with the first three
        // the list holds 51.
        for (int id = 11; id <= 58; id++) {
            post("SalemanV3.php", "flag", "AddFollowUp", "user_id", "" + id,
                    "next_follow_up_date", "25/12/2026");
        }
        FollowCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitFor(() -> rv.getAdapter().getItemCount() == 50);
        NestedScrollView scroll = activity.findViewById(R.id.main_layout);
        // The scroll view can move only once its content is taller than itself, so the test waits
        // for that layout.
        waitFor(() -> scroll.getChildAt(0).getMeasuredHeight() > scroll.getMeasuredHeight());
        // Content height minus viewport height is the largest scroll offset, the very bottom,
        // which asks for the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // The second page adds the one remaining customer, and index 50 is Vijay Kumar.
        waitFor(() -> rv.getAdapter().getItemCount() == 51);
        assertEquals("Vijay Kumar", names(rows(rv)).get(50));
    }

    @Test
    public void aSavedFollowUpElsewhereReloadsTheList() throws Exception {
        FollowCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitForNames(() -> rows(rv), "Arun Contractor", "Sanjay Builders", "Vijay Kumar");
        // A new follow-up for customer 3 makes Meena Devi appear once the list reloads.
        post("SalemanV3.php", "flag", "AddFollowUp", "user_id", "3", "next_follow_up_date", "21/12/2026");
        // As AddFollowDetails and EditFollowUp do after a save.
        FollowCustomer.refresh.onRefresh();
        waitForNames(() -> rows(rv), "Arun Contractor", "Meena Devi", "Sanjay Builders", "Vijay Kumar");
    }

    @Test
    public void rowOpensTheCurrentDetailsEvenAfterAHistoryScreen() {
        FollowCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitForNames(() -> rows(rv), "Arun Contractor", "Sanjay Builders", "Vijay Kumar");
        FollowUpAdapter adapter = (FollowUpAdapter) rv.getAdapter();
        FollowUpAdapter.RingViewHolder row = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(row, 2);
        assertEquals("Vijay Traders", row.branch.getText().toString());
        // Follow-up rows keep the delete button hidden.
        assertEquals(View.GONE, row.delete.getVisibility());

        DetailedFollowUp.status = 1; // left so by a history row opened earlier
        row.itemView.performClick();
        Intent open = nextStarted();
        assertEquals(DetailedFollowUp.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        // The tap resets status to 0, so DetailedFollowUp opens the current record for id 1.
        assertEquals(0, DetailedFollowUp.status);
    }

    @Test
    public void dateFilterScreenListsEachPickedDaysFollowUpsAndClearEmptiesIt() {
        signIn("1");
        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<SearchFollowCustomer> screen = Robolectric.buildActivity(SearchFollowCustomer.class).setup();
        SearchFollowCustomer activity = screen.get();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        EditText date = activity.findViewById(R.id.et_follow_date);
        pickDate(date, 2026, 11, 18);
        waitForNames(() -> rows(rv), "Vijay Kumar");
        // The wait dialog was the last one shown, and the answer dismissed it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Once a picked date has rows, the clear button is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clearFilter).getVisibility());
        pickDate(date, 2026, 11, 19);
        assertEquals("19/12/2026", date.getText().toString());
        waitForNames(() -> rows(rv), "Sanjay Builders");
        // Laying out confirms one row is on screen, which the empty check after resume relies on.
        assertEquals(1, laidOut(rv).getChildCount());
        // Back from a row's details the list is emptied, and no row is left on screen to tap.
        screen.pause().resume();
        assertEquals(0, laidOut(rv).getChildCount());
        pickDate(date, 2026, 11, 19);
        waitForNames(() -> rows(rv), "Sanjay Builders");
        activity.findViewById(R.id.clearFilter).performClick();
        assertEquals("", date.getText().toString());
        // Clearing leaves an empty adapter instead of reloading all follow-ups, and hides the
        // clear button.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.clearFilter).getVisibility());
    }

    /**
     * Scrolling to the top first makes the next scrollTo a real change even when the view already
     * sits at the bottom, since scrollTo with an unchanged offset reports no scroll.
     */
    private static void toBottom(NestedScrollView scroll) {
        waitFor(() -> scroll.getChildAt(0).getMeasuredHeight() > scroll.getMeasuredHeight());
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    @Test
    public void aFailedPageOrARefreshStillLetsTheNextPageLoad() throws Exception {
        // 51 added customers with follow-ups plus the original three make 54, so a page of 50
        // leaves 4 for the next page.
        addCustomers(51);
        for (int id = 11; id <= 61; id++) {
            post("SalemanV3.php", "flag", "AddFollowUp", "user_id", "" + id, "next_follow_up_date", "25/12/2026");
        }
        FollowCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        NestedScrollView scroll = activity.findViewById(R.id.main_layout);
        waitFor(() -> rv.getAdapter().getItemCount() == 50);
        // The next-page request meets HTTP 500.
        server.answerWithStatus(500);
        toBottom(scroll);
        settle();
        // With status 0 later requests succeed, and the second scroll must still fetch the
        // remaining 4, so the failed page does not stop paging.
        server.answerWithStatus(0);
        toBottom(scroll);
        waitFor(() -> rv.getAdapter().getItemCount() == 54);
        // A date with 51 follow-ups loads in one page of 100, and so does a refresh of it.
        pickDate(activity.findViewById(R.id.et_follow_date), 2026, 11, 25);
        waitFor(() -> rv.getAdapter().getItemCount() == 51);
        FollowCustomer.refresh.onRefresh();
        settle();
        toBottom(scroll);
        settle();
        // After the refresh, reaching the bottom adds nothing, so the date's list stays at 51.
        assertEquals(51, rv.getAdapter().getItemCount());
    }

    @Test
    public void phoneIconCallsTheRowsNumber() {
        FollowCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitForNames(() -> rows(rv), "Arun Contractor", "Sanjay Builders", "Vijay Kumar");
        // Row 2 is Vijay Kumar; its phone icon dials the same first mobile that the all-customers
        // row uses.
        item(rv, 2).findViewById(R.id.numberall_icon).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9839000001", call.getDataString());
    }

    @Test
    public void errorStatusesOnTheDateScreenAndOnARepeatDateRowDeleteShowAnError() {
        signIn("1");
        SearchFollowCustomer screen = Robolectric.buildActivity(SearchFollowCustomer.class).setup().get();
        server.answerWithStatus(500);
        pickDate(screen.findViewById(R.id.et_follow_date), 2026, 11, 18);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        // Even with the error, the wait dialog is dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.answerWithStatus(0);
        RepeatCustomer repeat = Robolectric.buildActivity(RepeatCustomer.class).setup().get();
        RecyclerView rv = repeat.findViewById(R.id.allCustomerRecyclarView);
        pickDate(repeat.findViewById(R.id.et_follow_date), 2026, 11, 16);
        // The repeat screen fills its list with a SearchFollowUpAdapter; waiting for that type and
        // two rows ensures the Dec 16 answer has arrived.
        waitFor(() -> rv.getAdapter() instanceof SearchFollowUpAdapter && rv.getAdapter().getItemCount() == 2);
        RepeatCustomer.repeateStatus = 0; // as its back button does
        server.answerWithStatus(500);
        ShadowToast.reset();
        // The status was switched only after the list loaded, so only this delete request meets
        // the 500.
        item(rv, 0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
    }
}
