/*
 * Exercises the all-customers screen of a signed-in salesman against the test server. The list
 * first loads seven rows. Each state, district, source, type, date or number filter must replace
 * those rows with a freshly fetched list. The helpers read the adapter's own models list, so
 * checks see the data whether or not rows are laid out. Row actions are driven on a view holder
 * made and bound by hand. The edit-history and detailed follow-up screens are then opened from the
 * static fields or intent those actions left behind.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.RepeatEntry.RepeatCustomer;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomerNew;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J10 all customers and its filters, J11 customer row actions, J15 edit history. */
public class AllCustomerTest extends AppTestBase {

    /**
     * Reads the adapter's models field directly, so names can be checked without waiting for
     * RecyclerView to lay rows out.
     */
    private static List<DataItem> rows(RecyclerView rv) {
        return ((AllCustomersAdapter) rv.getAdapter()).models;
    }

    /** Picks the first state, waits for its rows, then picks its first district and waits for those. */
    private static void pickFirstStateThenItsFirstDistrict(AllCustomer activity, RecyclerView rv) {
        Spinner state = activity.findViewById(R.id.stateSpinner);
        // Position 0 is a placeholder, so 1 is the first real state; false skips the selection
        // animation.
        state.setSelection(1, false);
        waitForNames(() -> rows(rv), "Meena Devi", "Unknown Caller", "Meena Devi", "Sanjay Builders", "Vijay Kumar");
        // The state's districts were loaded behind the placeholder.
        Spinner district = activity.findViewById(R.id.districtSpinner);
        // The district list is filled by its own request after the state pick, so the test waits
        // until it holds 4 entries before selecting position 1.
        waitFor(() -> district.getAdapter().getCount() == 4);
        district.setSelection(1, false);
        // The repeated "Meena Devi" is two customers, not a duplicated row; the district keeps
        // three of the state's five rows.
        waitForNames(() -> rows(rv), "Meena Devi", "Meena Devi", "Vijay Kumar");
    }

    private AllCustomer start() {
        // Signs in before the activity is built, because setup() starts the screen and its first
        // list request at once.
        signIn("1");
        return Robolectric.buildActivity(AllCustomer.class).setup().get();
    }

    @Test
    public void loadsTheSalesmansCustomersAndEachFilterReloadsFromTheStart() {
        AllCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        // Seven of the ten stored customers show for salesman 1, in this order.
        waitForNames(() -> rows(rv), "Arun Contractor", "Meena Devi", "Ramesh Hardware", "Unknown Caller", "Meena Devi",
                "Sanjay Builders", "Vijay Kumar");

        pickFirstStateThenItsFirstDistrict(activity, rv);
        ((Spinner) activity.findViewById(R.id.sourceSpinner)).setSelection(1, false);
        // Filters stack: the source keeps 2 of the district's 3 rows.
        waitForNames(() -> rows(rv), "Meena Devi", "Vijay Kumar");
        ((Spinner) activity.findViewById(R.id.typeSpinner)).setSelection(5, false);
        // Type position 5 then narrows those two to one.
        waitForNames(() -> rows(rv), "Meena Devi");

        // Clearing drops every filter at once and brings back the same seven rows in the same
        // order.
        activity.findViewById(R.id.clearFilter).performClick();
        waitForNames(() -> rows(rv), "Arun Contractor", "Meena Devi", "Ramesh Hardware", "Unknown Caller", "Meena Devi",
                "Sanjay Builders", "Vijay Kumar");

        pickDate(activity.findViewById(R.id.et_follow_date), 2026, 11, 16);
        assertEquals("Dec 16,2026", ((EditText) activity.findViewById(R.id.et_follow_date)).getText().toString());
        // The date filter alone, after the clear, leaves two rows for Dec 16.
        waitForNames(() -> rows(rv), "Unknown Caller", "Meena Devi");
    }

    @Test
    public void numberSearchNeedsTenDigitsAndLaterFiltersStillShow() {
        AllCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        // Waiting for all seven rows first means the initial load has finished before the searches
        // below.
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        EditText number = activity.findViewById(R.id.number);
        activity.findViewById(R.id.search).performClick();
        // An empty field gets this toast, and the nine-digit number below gets a different one;
        // only the ten-digit number is searched.
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        number.setText("983900000");
        activity.findViewById(R.id.search).performClick();
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());

        number.setText("9839000005");
        activity.findViewById(R.id.search).performClick();
        // 9839000005 matches Ramesh Hardware alone.
        waitForNames(() -> rows(rv), "Ramesh Hardware");

        // A filter after the number search shows its own result (the search used to leave its
        // adapter on screen while the filter filled the old one).
        ((Spinner) activity.findViewById(R.id.sourceSpinner)).setSelection(1, false);
        waitForNames(() -> rows(rv), "Meena Devi", "Vijay Kumar");
    }

    @Test
    public void anotherStateDropsThePickedDistrict() {
        AllCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        pickFirstStateThenItsFirstDistrict(activity, rv);
        ((Spinner) activity.findViewById(R.id.stateSpinner)).setSelection(2, false);
        // Picking the second state must drop the district chosen under the first; its single row
        // comes from the state filter alone.
        waitForNames(() -> rows(rv), "Ramesh Hardware");
    }

    @Test
    public void errorStatusesOfDeleteAndDistrictsShowAnError() {
        AllCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        // From here every request answers with HTTP 500, covering both the delete and the district
        // load after the state pick.
        server.answerWithStatus(500);
        AllCustomersAdapter.RingViewHolder row = ((AllCustomersAdapter) rv.getAdapter()).onCreateViewHolder(rv, 0);
        // Position 6 is Vijay Kumar, the last of the seven rows.
        rv.getAdapter().onBindViewHolder(row, 6);
        row.delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The toast carries "Error", two spaces and the HTTP status line of the failed request.
        assertTrue(ShadowToast.showedToast("Error  HTTP 500 Internal Server Error"));

        // Resetting the toast record means the next check can only pass on a new toast from the
        // district request.
        ShadowToast.reset();
        ((Spinner) activity.findViewById(R.id.stateSpinner)).setSelection(1, false);
        settle();
        assertTrue(ShadowToast.showedToast("Error  HTTP 500 Internal Server Error"));
    }

    @Test
    public void reachingTheBottomAsksForTheNextFifty() throws Exception {
        // 48 extra customers plus the usual seven make 55, more than one page of 50.
        addCustomers(48);
        AllCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitFor(() -> rv.getAdapter().getItemCount() == 50);
        // Scrolling to the last loaded row asks for the next page.
        rv.scrollToPosition(49);
        // The second page adds the remaining 5 for 55 in all, and index 54 is the last of the
        // original seven, Vijay Kumar.
        waitFor(() -> rv.getAdapter().getItemCount() == 55);
        assertEquals("Vijay Kumar", names(rows(rv)).get(54));
    }

    @Test
    public void rowActionsOpenHistoryEditCallWhatsAppAndDeleteAfterYes() {
        RepeatCustomer.repeateStatus = 0; // as the repeat screen leaves it when closed
        AllCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        AllCustomersAdapter adapter = (AllCustomersAdapter) rv.getAdapter();
        // The holder is made and bound by hand, so its buttons can be clicked without waiting for
        // layout.
        AllCustomersAdapter.RingViewHolder row = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(row, 6);
        assertEquals("Vijay Kumar", row.name.getText().toString());
        // Unlike the follow-up list, this screen shows the delete button on its rows.
        assertEquals(View.VISIBLE, row.delete.getVisibility());

        row.itemView.performClick();
        // The tap passes customer 1 through the history screen's static user_id and sets
        // DetailedFollowUp.status to 1.
        assertEquals(EditHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", EditHistoryActivity.user_id);
        assertEquals(1, DetailedFollowUp.status);

        row.edit.performClick();
        assertEquals(AddCustomerNew.class.getName(), nextStarted().getComponent().getClassName());
        // assertSame shows the edit screen gets the very row object through a static field, not an
        // equal copy.
        assertSame(adapter.models.get(6), AddCustomerNew.dataItem);
        assertEquals("edit", AddCustomerNew.act_status);
        assertEquals("Edit", AddCustomerNew.entry_type);

        row.number_icon.performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call dials the row's first mobile number.
        assertEquals("tel:9839000001", call.getDataString());
        row.whatsapp_icon.performClick();
        // The WhatsApp link puts 91 before the ten-digit number and sends a fixed text.
        assertEquals("https://api.whatsapp.com/send?phone=919839000001&text=Its Working", nextStarted().getDataString());

        // "No" keeps the customer; "Yes" deletes it and the list reloads without it.
        row.delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the "No" button queued; the table still holding ten
        // customers means nothing was deleted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, server.table("customers").size());
        row.delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After "Yes" the list reloads with six rows, Vijay Kumar gone.
        waitForNames(() -> rows(rv), "Arun Contractor", "Meena Devi", "Ramesh Hardware", "Unknown Caller", "Meena Devi",
                "Sanjay Builders");
        assertTrue(ShadowToast.showedToast("Customer deleted"));
        assertFalse(server.table("customers").toString().contains("Vijay Kumar"));
    }

    @Test
    public void historyListsTheEditsAndItsRowShowsThatRecordNotTheCurrentOne() {
        // The history screen reads its customer id from this static field, so the field is set
        // before the screen is built.
        EditHistoryActivity.user_id = "1";
        EditHistoryActivity history = Robolectric.buildActivity(EditHistoryActivity.class).setup().get();
        RecyclerView rv = history.findViewById(R.id.allCustomerRecyclarView);
        // The adapter is attached only once the history answer arrives.
        waitFor(() -> rv.getAdapter() != null);
        EditHistoryAdapter adapter = (EditHistoryAdapter) rv.getAdapter();
        assertEquals(1, adapter.getItemCount());
        EditHistoryAdapter.RingViewHolder row = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Sales Person Name : Ramesh", row.s_name.getText().toString());
        // Cleared first so the check below proves that the row tap sets it.
        DetailedFollowUp.status = 0;
        row.itemView.performClick();
        Intent open = nextStarted();
        // The row passes the history record's own id, 1001, not the customer id 1.
        assertEquals("1001", open.getStringExtra("id"));
        assertEquals(1, DetailedFollowUp.status);

        DetailedFollowUp record = Robolectric.buildActivity(DetailedFollowUp.class, open).setup().get();
        TextView remark = record.findViewById(R.id.remark1);
        // The remark is filled by a request after setup, so the test waits for it.
        waitFor(() -> remark.length() > 0);
        // The history record carries the older remark, against the current "Stocks cement and
        // pipes" read below.
        assertEquals("Stocks cement", remark.getText().toString());
        assertEquals("Vijay Kumar", ((TextView) record.findViewById(R.id.name)).getText().toString());

        // The current details of the same customer, and its history button.
        DetailedFollowUp.status = 0;
        // With status back at 0 and id 1, the screen shows the customer's current details.
        DetailedFollowUp current = Robolectric.buildActivity(DetailedFollowUp.class,
                new Intent().putExtra("id", "1")).setup().get();
        TextView currentRemark = current.findViewById(R.id.remark1);
        waitFor(() -> currentRemark.length() > 0);
        assertEquals("Stocks cement and pipes", currentRemark.getText().toString());
        assertEquals("9839000001", ((TextView) current.findViewById(R.id.m1)).getText().toString());
        assertEquals("Lucknow", ((TextView) current.findViewById(R.id.district)).getText().toString());
        // The history button on the current details passes the same customer id, 1, to the history
        // screen.
        current.findViewById(R.id.history).performClick();
        assertEquals(EditHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", EditHistoryActivity.user_id);
    }
}
