/*
 * Tests the repeat-entry screen, whose list switches between two adapters. AllCustomersAdapter
 * shows the repeated numbers, SearchFollowUpAdapter shows the entries for a picked date, and
 * clearing or a number search brings back the first. Tests poll on both the adapter type and its
 * count, because the swap and the load happen asynchronously. Rows are bound from whichever
 * adapter is current, and the date-result row actions are followed into history, edit, call,
 * WhatsApp and delete. An @After resets the static repeateStatus so that a test which never
 * presses back does not affect the next one.
 */
package com.velviVex.balajigroupsalesmen.RepeatEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomerNew;
import com.velviVex.balajigroupsalesmen.allCustomer.AllCustomersAdapter;
import com.velviVex.balajigroupsalesmen.allCustomer.EditHistoryActivity;
import com.velviVex.balajigroupsalesmen.followCustomer.SearchFollowUpAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12 repeat entries, with J11's row actions as the repeat list and its date result show them. */
public class RepeatCustomerTest extends AppTestBase {

    @After
    public void leaveTheScreen() {
        RepeatCustomer.repeateStatus = 0; // as its back button does
    }

    /** Binds one row of whatever adapter the list shows. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // The unchecked cast lets one helper bind rows of either adapter type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // A detached FrameLayout serves as the parent, so the holder can be created without
        // touching the RecyclerView itself.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(rv.getContext()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private RepeatCustomer start(RecyclerView[] rv) {
        signIn("1");
        RepeatCustomer activity = Robolectric.buildActivity(RepeatCustomer.class).setup().get();
        // The list view is passed back through the array, because the activity is the return
        // value.
        rv[0] = activity.findViewById(R.id.allCustomerRecyclarView);
        return activity;
    }

    private static void waitForRepeatList(RecyclerView rv) {
        // Checking the type as well as the count of two avoids accepting a date-result adapter
        // that happens to hold two rows.
        waitFor(() -> rv.getAdapter() instanceof AllCustomersAdapter && rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void listsRepeatedNumbersWithoutDeleteAndADateShowsThatDaysEntriesUntilCleared() {
        RecyclerView[] rv = new RecyclerView[1];
        RepeatCustomer activity = start(rv);
        waitForRepeatList(rv[0]);
        RecyclerView.ViewHolder first = row(rv[0], 0);
        assertEquals("Meena Devi", text(first.itemView, R.id.nameall));
        // Repeat rows show how many times the number was entered, and they hide the delete button.
        assertEquals("Entered 2 times", text(first.itemView, R.id.isRepeat));
        assertEquals(View.GONE, first.itemView.findViewById(R.id.delete).getVisibility());
        assertEquals("Repeat Entry", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());

        // Months passed to pickDate are zero-based, so 11 shows as Dec.
        pickDate(activity.findViewById(R.id.et_follow_date), 2026, 11, 16);
        assertEquals("Dec 16,2026", ((EditText) activity.findViewById(R.id.et_follow_date)).getText().toString());
        waitFor(() -> rv[0].getAdapter() instanceof SearchFollowUpAdapter && rv[0].getAdapter().getItemCount() == 2);
        assertEquals("Unknown Caller", text(row(rv[0], 0).itemView, R.id.nameall));
        // A picked date shows the clear button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clearFilter).getVisibility());

        activity.findViewById(R.id.clearFilter).performClick();
        // Clearing empties the date at once, while the repeat list returns only after its request.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_follow_date)).getText().toString());
        waitForRepeatList(rv[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.clearFilter).getVisibility());

        activity.findViewById(R.id.backImage).performClick();
        // Pressing back leaves the static status at 0, the same value the @After sets.
        assertEquals(0, RepeatCustomer.repeateStatus);
    }

    @Test
    public void numberSearchNeedsTenDigitsAndThenReloadsTheRepeatList() {
        RecyclerView[] rv = new RecyclerView[1];
        RepeatCustomer activity = start(rv);
        waitForRepeatList(rv[0]);
        EditText number = activity.findViewById(R.id.number);
        activity.findViewById(R.id.search).performClick();
        // An empty box is refused before any request is made.
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        // Eleven digits fail the check for exactly ten.
        number.setText("98390000031");
        activity.findViewById(R.id.search).performClick();
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());

        pickDate(activity.findViewById(R.id.et_follow_date), 2026, 11, 16);
        waitFor(() -> rv[0].getAdapter() instanceof SearchFollowUpAdapter && rv[0].getAdapter().getItemCount() == 2);
        number.setText("9839000003");
        activity.findViewById(R.id.search).performClick();
        // A valid search clears the date filter and brings back the repeat list.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_follow_date)).getText().toString());
        waitForRepeatList(rv[0]);
    }

    @Test
    public void dateResultRowsOpenHistoryEditCallWhatsAppAndDelete() {
        RecyclerView[] rv = new RecyclerView[1];
        RepeatCustomer activity = start(rv);
        waitForRepeatList(rv[0]);
        pickDate(activity.findViewById(R.id.et_follow_date), 2026, 11, 16);
        waitFor(() -> rv[0].getAdapter() instanceof SearchFollowUpAdapter && rv[0].getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder row = row(rv[0], 0);

        row.itemView.performClick();
        assertEquals(EditHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Row actions pass the customer id through static fields, which are read right after each
        // click.
        assertEquals("4", EditHistoryActivity.user_id);
        row.itemView.findViewById(R.id.edit).performClick();
        assertEquals(AddCustomerNew.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("4", AddCustomerNew.dataItem.getId());
        assertEquals("edit", AddCustomerNew.act_status);
        row.itemView.findViewById(R.id.numberall_icon).performClick();
        assertEquals("tel:9839000004", nextStarted().getDataString());
        row.itemView.findViewById(R.id.mobilewtsp_icon).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=919839000004&text=/", nextStarted().getDataString());

        row.itemView.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // showedToast looks at every toast shown so far, not just the latest, so a later toast
        // cannot hide this one.
        waitFor(() -> ShadowToast.showedToast("Customer deleted"));
        assertFalse(server.table("customers").toString().contains("Unknown Caller"));
        // The screen is asked to reload, which brings back the repeat list.
        waitForRepeatList(rv[0]);
    }

    @Test
    public void numberSearchAndDateResultKeepTheirFilterAtTheEndOfTheList() throws Exception {
        // Adding one more entry for an existing number turns it into a repeat, so the list grows
        // from two rows to four.
        post("SalemanV3.php", "flag", "AddUser", "sals_id", "1", "name", "Vijay Again", "mobile_no1", "9839000001");
        RecyclerView[] rv = new RecyclerView[1];
        RepeatCustomer activity = start(rv);
        waitFor(() -> rv[0].getAdapter() instanceof AllCustomersAdapter && rv[0].getAdapter().getItemCount() == 4);
        ((EditText) activity.findViewById(R.id.number)).setText("9839000003");
        activity.findViewById(R.id.search).performClick();
        settle();
        // Only the searched number's two entries remain.
        assertEquals(2, rv[0].getAdapter().getItemCount());
        assertEquals("Meena Devi", text(row(rv[0], 1).itemView, R.id.nameall));

        pickDate(activity.findViewById(R.id.et_follow_date), 2026, 11, 16);
        waitFor(() -> rv[0].getAdapter() instanceof SearchFollowUpAdapter && rv[0].getAdapter().getItemCount() == 2);
        // Laying out the list binds its rows up to the end. Once any calls this starts have
        // settled, the date result must still be the adapter shown.
        laidOut(rv[0]);
        settle();
        assertTrue(rv[0].getAdapter() instanceof SearchFollowUpAdapter);
    }
}
