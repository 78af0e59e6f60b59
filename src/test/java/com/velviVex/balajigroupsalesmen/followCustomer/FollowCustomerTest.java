package com.velviVex.balajigroupsalesmen.followCustomer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.AllCustomerTest;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J13 follow-up list, J14 follow-up date filter screen. */
public class FollowCustomerTest extends AppTestBase {

    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (DataItem d : ((FollowUpAdapter) rv.getAdapter()).models) {
            out.add(d.getName());
        }
        return out;
    }

    private static void waitForNames(RecyclerView rv, String... expected) {
        try {
            waitFor(() -> names(rv).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + names(rv));
        }
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        waitForNames(rv, "Arun Contractor", "Sanjay Builders", "Vijay Kumar");

        // The date is the next follow-up date of each customer's newest follow-up.
        date.performClick();
        pickDate(2026, 11, 19);
        assertEquals("19/12/2026", date.getText().toString());
        waitForNames(rv, "Sanjay Builders");
        activity.findViewById(R.id.clearFilter).performClick();
        assertEquals("", date.getText().toString());
        waitForNames(rv, "Arun Contractor", "Sanjay Builders", "Vijay Kumar");

        activity.findViewById(R.id.search).performClick();
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        number.setText("98390000");
        activity.findViewById(R.id.search).performClick();
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        number.setText("9839000007");
        activity.findViewById(R.id.search).performClick();
        waitForNames(rv, "Arun Contractor");
        // A date pick after the number search clears the number and fills the list on screen.
        date.performClick();
        pickDate(2026, 11, 18);
        assertEquals("", number.getText().toString());
        waitForNames(rv, "Vijay Kumar");
    }

    @Test
    public void reachingTheBottomLoadsTheNextFifty() throws Exception {
        AllCustomerTest.addCustomers(48);
        for (int id = 11; id <= 58; id++) {
            AllCustomerTest.post("SalemanV3.php", "flag", "AddFollowUp", "user_id", "" + id,
                    "next_follow_up_date", "25/12/2026");
        }
        FollowCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitFor(() -> rv.getAdapter().getItemCount() == 50);
        NestedScrollView scroll = activity.findViewById(R.id.main_layout);
        waitFor(() -> scroll.getChildAt(0).getMeasuredHeight() > scroll.getMeasuredHeight());
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> rv.getAdapter().getItemCount() == 51);
        assertEquals("Vijay Kumar", names(rv).get(50));
    }

    @Test
    public void aSavedFollowUpElsewhereReloadsTheList() throws Exception {
        FollowCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitForNames(rv, "Arun Contractor", "Sanjay Builders", "Vijay Kumar");
        AllCustomerTest.post("SalemanV3.php", "flag", "AddFollowUp", "user_id", "3", "next_follow_up_date", "21/12/2026");
        // As AddFollowDetails and EditFollowUp do after a save.
        FollowCustomer.refresh.onRefresh();
        waitForNames(rv, "Arun Contractor", "Meena Devi", "Sanjay Builders", "Vijay Kumar");
    }

    @Test
    public void rowOpensTheCurrentDetailsEvenAfterAHistoryScreen() {
        FollowCustomer activity = start();
        RecyclerView rv = activity.findViewById(R.id.allCustomerRecyclarView);
        waitForNames(rv, "Arun Contractor", "Sanjay Builders", "Vijay Kumar");
        FollowUpAdapter adapter = (FollowUpAdapter) rv.getAdapter();
        FollowUpAdapter.RingViewHolder row = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(row, 2);
        assertEquals("Vijay Traders", row.branch.getText().toString());
        assertEquals(View.GONE, row.delete.getVisibility());

        DetailedFollowUp.status = 1; // left so by a history row opened earlier
        row.itemView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailedFollowUp.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        assertEquals(0, DetailedFollowUp.status);
    }

    @Test
    public void dateFilterScreenShowsThePickedDateAndClearEmptiesIt() {
        SearchFollowCustomer activity = Robolectric.buildActivity(SearchFollowCustomer.class).setup().get();
        EditText date = activity.findViewById(R.id.et_follow_date);
        date.performClick();
        pickDate(2026, 2, 5);
        assertEquals("5/3/2026", date.getText().toString());
        activity.findViewById(R.id.clearFilter).performClick();
        assertEquals("", date.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.clearFilter).getVisibility());
    }
}
