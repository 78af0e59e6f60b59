/*
 * Tests the new-leads screen. It covers the Five/All switch, the source, NR-count and date filters
 * with their clear button, and the number box that filters leads already loaded. It also covers
 * each row's actions: raising the NR count, calling, WhatsApp and opening the add form. A @Before
 * signs in and waits for the first list, and most steps go through reload so that every request a
 * change starts is answered before counts are read. Error cases set the server to status 500 and
 * check for the empty view or the error toast, and that the progress dialog closes.
 */
package com.velviVex.balajigroupsalesmen.NewLeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.suke.widget.SwitchButton;
import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomerNew;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 new leads list and filters, J4 lead actions. */
public class NewLeadsJobTest extends AppTestBase {
    private NewLeadsActivity activity;

    @Before
    public void openLeads() {
        signIn("1");
        activity = Robolectric.buildActivity(NewLeadsActivity.class).setup().get();
        // allCustRCV gets its adapter only after the first lead list has been answered.
        waitFor(() -> activity.allCustRCV.getAdapter() != null);
    }

    private int shown() {
        // The adapter is fetched again on every call, so the count is read from the current
        // adapter even if a reload has replaced it.
        return activity.allCustRCV.getAdapter().getItemCount();
    }

    /** Runs the action and waits until every call it started has been answered and handled. */
    private void reload(Runnable action) {
        action.run();
        settle();
    }

    private NewLeadAdapter.RingViewHolder row(int position) {
        NewLeadAdapter adapter = (NewLeadAdapter) activity.allCustRCV.getAdapter();
        // Binding a fresh holder gives the row's views without the list being laid out.
        NewLeadAdapter.RingViewHolder holder = adapter.onCreateViewHolder(activity.allCustRCV, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void leadsLoadFiveThenAllAndFiltersReload() {
        // Ramesh (mobile 9876543210) has 7 leads: Five shows the 5 newest, All every one.
        assertEquals(5, shown());
        // The holder's name view shows the lead's mobile number, while nameall carries the display
        // name checked later.
        assertEquals("9450011002", row(0).name.getText().toString());
        reload(() -> ((SwitchButton) activity.findViewById(R.id.switchButton)).toggle());
        assertEquals(7, shown());

        Spinner source = activity.findViewById(R.id.sourceSpinner);
        reload(() -> {
            source.setSelection(1); // Facebook
            // Idling delivers the selection callback that starts the filtered request, which
            // reload then waits out.
            shadowOf(activity.getMainLooper()).idle();
        });
        // The source filter works on the All set, leaving two of the seven leads.
        assertEquals(2, shown());
        assertEquals(View.VISIBLE, activity.clearFilter.getVisibility());
        // Setting the NR count narrows the source-filtered list further, to one lead.
        reload(() -> ((EditText) activity.findViewById(R.id.nrCount)).setText("5"));
        assertEquals(1, shown());
        assertEquals("Mohit Yadav", row(0).nameall.getText().toString());

        reload(() -> activity.clearFilter.performClick());
        // The clear resets the spinner, whose callback is posted to the looper; idling runs it
        // before the checks.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(7, shown());
        assertEquals(0, source.getSelectedItemPosition());
        assertEquals("", activity.nrCountStr);
        assertEquals(View.GONE, activity.clearFilter.getVisibility());

        activity.findViewById(R.id.et_follow_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 shows as Dec in the field.
        picker.updateDate(2026, 11, 16);
        reload(() -> picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("Dec 16,2026", activity.selectDate.getText().toString());
        // Only one lead matches the picked follow-up date.
        assertEquals(1, shown());
        assertEquals("Rakesh Gupta", row(0).nameall.getText().toString());

        // A filter nothing matches shows the empty view.
        reload(() -> ((EditText) activity.findViewById(R.id.nrCount)).setText("9"));
        assertEquals(View.VISIBLE, activity.no_data.getVisibility());
        assertEquals(View.GONE, activity.allCustRCV.getVisibility());
    }

    @Test
    public void numberBoxFiltersTheLoadedLeadsByPrefix() {
        EditText number = activity.findViewById(R.id.number);
        number.setText("9450011002");
        // The number box filters without a request, so the count is read at once, without reload.
        assertEquals(1, shown());
        assertEquals("Sunita Devi", row(0).nameall.getText().toString());
        number.setText("450"); // a part that is not the start matches nothing
        assertEquals(View.VISIBLE, activity.no_data.getVisibility());
        assertEquals(View.GONE, activity.allCustRCV.getVisibility());
        number.setText("");
        // Emptying the box brings back the five leads that are loaded, not all seven, because Five
        // mode is still on.
        assertEquals(5, shown());
        assertEquals(View.GONE, activity.no_data.getVisibility());
        assertEquals(View.VISIBLE, activity.allCustRCV.getVisibility());
    }

    @Test
    public void notReachablePlusOneCallWhatsAppAndOpen() {
        NewLeadAdapter.RingViewHolder holder = row(0); // Sunita Devi, lead 2, NR 1
        assertEquals("NR : 1", holder.nr.getText().toString());
        // The NR tap asks for confirmation, and Yes raises the count on the server.
        holder.nr.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The holder's text changes only after the server answers.
        waitFor(() -> holder.nr.getText().toString().equals("NR : 2"));
        // The counting field stored on the server must match the count shown in the row.
        assertEquals("2", server.table("leads").get(1).getAsJsonObject().get("counting").getAsString());
        // After the increment the screen also opens a WhatsApp chat to the lead's number, with the
        // 91 country prefix added.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=919450011002&text=/", chat.getDataString());
        // A newly bound row shows the new count as well, so the adapter's data changed and not
        // just the old holder's view.
        assertEquals("NR : 2", row(0).nr.getText().toString());

        holder.number_icon.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // ACTION_CALL dials directly, which needs the CALL_PHONE permission that is still granted
        // at this point.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9450011002", call.getDataString());
        holder.whatsapp_icon.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Without the call permission a tap only asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        holder.name.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        holder.add_user.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCustomerNew.class.getName(), open.getComponent().getClassName());
        // The row hands its data over through static fields on AddCustomerNew, so these are
        // checked before the form is built.
        assertEquals("add", AddCustomerNew.act_status);
        assertEquals("New", AddCustomerNew.entry_type);
        // assertSame shows that the same model object is handed over, not an equal copy.
        assertSame(((NewLeadAdapter) activity.allCustRCV.getAdapter()).models.get(0), AddCustomerNew.newLeadsData);
        AddCustomerNew form = Robolectric.buildActivity(AddCustomerNew.class, open).setup().get();
        assertEquals("9450011002", ((TextView) form.findViewById(R.id.et_mobile)).getText().toString());
        // Both mobile fields are prefilled from the lead's single number.
        assertEquals("9450011002", ((TextView) form.findViewById(R.id.et_alternate_mobile)).getText().toString());
        assertEquals("Sunita Devi", ((TextView) form.findViewById(R.id.name)).getText().toString());
        assertEquals("Indiamart", ((Spinner) form.findViewById(R.id.sourceSpinner)).getSelectedItem());
    }

    @Test
    public void aTwoDigitNrCountLeavesTheNumberSearchOnlyOneReplysLeads() throws Exception {
        // Sets lead 3's NR count to 12 directly on the server before anything is typed.
        post("NewLead.php", "flag", "SetCount", "id", "3", "s_id", "1", "count", "12");
        EditText nrCount = activity.findViewById(R.id.nrCount);
        reload(() -> {
            // Typing the digits one at a time fires a change after each, so a filter for 1 runs
            // before the filter for 12; reload waits for both replies.
            nrCount.append("1");
            nrCount.append("2");
        });
        // Only the lead whose count is 12 is shown.
        assertEquals(1, shown());
        ((EditText) activity.findViewById(R.id.number)).setText("9450");
        // The number prefix must filter the list from the reply for 12, which leaves the same
        // single lead.
        assertEquals(1, shown());
    }

    @Test
    public void errorStatusShowsTheEmptyViewOrTheErrorAndClosesTheProgressDialog() {
        // Every request from here on fails with 500.
        server.answerWithStatus(500);
        reload(() -> activity.onRefresh());
        // A failed refresh shows the empty view and must still dismiss the progress dialog.
        assertEquals(View.VISIBLE, activity.no_data.getVisibility());
        assertFalse(activity.pd.isShowing());

        // The first load of a new screen also fails, and that failure is reported by a toast
        // carrying the HTTP status.
        NewLeadsActivity second = Robolectric.buildActivity(NewLeadsActivity.class).setup().get();
        settle();
        assertFalse(second.pd.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error  HTTP 500"));
    }
}
