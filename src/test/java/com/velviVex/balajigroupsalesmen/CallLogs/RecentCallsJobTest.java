/*
 * Checks RecentCallsActivity with a ContentProvider registered under CallLog.AUTHORITY and the
 * call-log permission granted: the numbers the provider returns come back from the server as rows
 * labelled with a branch or a user. Taps are checked through the intents the activity starts, the
 * static fields of AddCustomerNew, globleVariables and DetailedFollowUp, and toasts. The second
 * test drives CallLogCustomer directly with rows parsed by Gson. AddCustomerNew's static fields
 * are reset after each test so the next test starts from the app's defaults.
 */
package com.velviVex.balajigroupsalesmen.CallLogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.NewLeads.DataItem;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomerNew;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J21 recent calls: numbers of the phone's call log classified by the server, and each row's tap. */
public class RecentCallsJobTest extends AppTestBase {

    /** Stands in for the phone's call log (newest first). */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the NUMBER column is filled, whatever projection, selection or order is asked
            // for. The first and fourth entries are two spellings of the same ten digits, which is
            // why six entries are expected to give five rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER});
            for (String n : new String[]{"+91 98390-00001", "9450011001", "9000012345", "09839000001", "9839000008", "9839000004"}) {
                cursor.addRow(new Object[]{n});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes store nothing: insert returns no Uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** AddCustomerNew's mode and lead are static: leave them as the app starts. */
    @After
    public void resetAddForm() {
        AddCustomerNew.act_status = "";
        AddCustomerNew.newLeadsData = null;
    }

    /**
     * Takes and consumes the next intent started from the activity, so each check sees only the
     * start caused by the tap just before it. It throws if no activity was started.
     */
    private static String startedClass(RecentCallsActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void callLogNumbersComeBackClassifiedAndEachRowOpensItsScreen() {
        signIn("1");
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        RecentCallsActivity a = Robolectric.buildActivity(RecentCallsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.allCustomerRecyclarView);
        // Waiting for an adapter lets the server reply land before the rows are laid out and
        // counted.
        waitFor(() -> rv.getAdapter() != null);
        laidOut(rv);
        assertEquals(5, rv.getChildCount());
        assertEquals("Vijay Traders", text(rv.getChildAt(0), R.id.branchall));
        assertEquals("New Lead", text(rv.getChildAt(1), R.id.branchall));
        assertEquals("Not Exist", text(rv.getChildAt(2), R.id.branchall));
        assertEquals("Used By Suresh", text(rv.getChildAt(3), R.id.nameall));
        // Own customer 4 has no follow-up, so the server marks it as the salesman's own.
        assertEquals("Used By Ramesh", text(rv.getChildAt(4), R.id.nameall));

        // A known customer's row opens AddFollowDetails with the customer id as an extra, and
        // marks the global identity as an old customer.
        rv.getChildAt(0).performClick();
        Intent follow = shadowOf(a).getNextStartedActivity();
        assertEquals(AddFollowDetails.class.getName(), follow.getComponent().getClassName());
        assertEquals("1", follow.getStringExtra("id"));
        assertEquals("oldCustomer", globleVariables.addFollowUpIdentity);

        // No lead opened before: the unknown number still opens the add form with it.
        AddCustomerNew.newLeadsData = null;
        rv.getChildAt(2).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddCustomerNew.class.getName(), add.getComponent().getClassName());
        assertEquals("add", AddCustomerNew.act_status);
        // The started intent is fed to a fresh AddCustomerNew, so the test can see that the tapped
        // number lands in its mobile field.
        AddCustomerNew form = Robolectric.buildActivity(AddCustomerNew.class, add).setup().get();
        assertEquals("9000012345", ((EditText) form.findViewById(R.id.et_mobile)).getText().toString());

        // A lead opened earlier keeps its own number and name.
        DataItem earlier = new DataItem();
        earlier.setNumber("9450011004");
        AddCustomerNew.newLeadsData = earlier;
        // The new-lead row puts a new DataItem into the static field, with the tapped number and
        // the server's name. The earlier object's number is left as it was.
        rv.getChildAt(1).performClick();
        assertEquals(AddCustomerNew.class.getName(), startedClass(a));
        assertEquals("9450011004", earlier.getNumber());
        assertNotSame(earlier, AddCustomerNew.newLeadsData);
        assertEquals("9450011001", AddCustomerNew.newLeadsData.getNumber());
        assertEquals("Anil Verma", AddCustomerNew.newLeadsData.getName());

        // A row managed by another salesman only shows a toast; null from the shadow shows that no
        // activity started.
        rv.getChildAt(3).performClick();
        assertEquals("This is managed by Suresh", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The own row opens that customer's current details, even after a history screen.
        DetailedFollowUp.status = 1;
        // The tap resets status to 0, and the details intent carries id 4 as a string extra.
        rv.getChildAt(4).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailedFollowUp.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra("id"));
        assertEquals(0, DetailedFollowUp.status);
    }

    @Test
    public void aTapOnAStatusWithoutOwnerIdOpensNothing() {
        // The activity serves as the adapter's context and records any activity a tap starts.
        signIn("1");
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        RecentCallsActivity a = Robolectric.buildActivity(RecentCallsActivity.class).setup().get();
        // A status without the marker, and one with nothing after it.
        CallLogCustomer adapter = new CallLogCustomer(Arrays.asList(new Gson().fromJson(
                "[{\"number\":\"9000000001\",\"status\":\"Suresh\"},{\"number\":\"9000000002\",\"status\":\"SureshBALAJI\"}]",
                com.velviVex.balajigroupsalesmen.CallLogs.CallModelDetails.DataItem[].class)), a);
        // Each row gets its own holder over a FrameLayout parent, with view type 0. Both statuses
        // must show Suresh as the user, and a tap must start nothing, since no owner id follows a
        // marker.
        for (int i = 0; i < 2; i++) {
            CallLogCustomer.RingViewHolder row = adapter.onCreateViewHolder(new FrameLayout(a), 0);
            adapter.onBindViewHolder(row, i);
            assertEquals("Used By Suresh", row.name.getText().toString());
            row.itemView.performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
