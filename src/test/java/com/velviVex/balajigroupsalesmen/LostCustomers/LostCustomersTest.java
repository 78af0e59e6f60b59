/*
 * Drives the lost-customer list screen under Robolectric against the fake server from AppTestBase.
 * Each test signs in, builds LostCustomerActivity, waits for its adapter, binds a row by hand and
 * then uses that row's click, edit or delete action. The edit tests go on into an EditCustomer
 * built from the intent the row started. They check the prefilled fields, each validation toast in
 * turn and the record the server stores after a save. The error cases switch the server to status
 * 500 first, then check that the list or the form stays as it was.
 */
package com.velviVex.balajigroupsalesmen.LostCustomers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.editDetails.EditCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J16 lost customers, their details, EditCustomer and delete. */
public class LostCustomersTest extends AppTestBase {

    /**
     * Signs in as user 1, starts the list screen and returns a freshly bound holder for the given
     * position. The RecyclerView comes back through the one-element array so that callers can read
     * its adapter later. The holder is created and bound directly, so its views exist even if the
     * list was never laid out.
     */
    private LostCustomersAdapter.RingViewHolder listAndBind(RecyclerView[] rv, int position) {
        signIn("1");
        LostCustomerActivity activity = Robolectric.buildActivity(LostCustomerActivity.class).setup().get();
        rv[0] = activity.findViewById(R.id.allCustomerRecyclarView);
        // The adapter is set only once the list request is answered, so reading it before this
        // wait would give null.
        waitFor(() -> rv[0].getAdapter() != null);
        LostCustomersAdapter adapter = (LostCustomersAdapter) rv[0].getAdapter();
        LostCustomersAdapter.RingViewHolder row = adapter.onCreateViewHolder(rv[0], 0);
        adapter.onBindViewHolder(row, position);
        return row;
    }

    /**
     * Presses save and expects the given toast at once, which only works for input the form
     * rejects before any request; a save that reaches the server is awaited separately.
     */
    private static void save(EditCustomer edit, String toast) {
        edit.findViewById(R.id.btn_login).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsLostCustomersAndARowOpensItsCurrentDetails() {
        RecyclerView[] rv = new RecyclerView[1];
        LostCustomersAdapter.RingViewHolder row = listAndBind(rv, 0);
        assertEquals(2, rv[0].getAdapter().getItemCount());
        assertEquals("Ramesh Hardware", row.name.getText().toString());
        assertEquals("Submitted On : 04:00:00 PM", row.time.getText().toString());

        // The assert on 0 after the click shows that opening details resets this static.
        DetailedFollowUp.status = 1; // left so by a history row opened earlier
        row.itemView.performClick();
        Intent open = nextStarted();
        assertEquals(DetailedFollowUp.class.getName(), open.getComponent().getClassName());
        // The extra carries the customer id, not the row position.
        assertEquals("5", open.getStringExtra("id"));
        assertEquals(0, DetailedFollowUp.status);
    }

    @Test
    public void editOpensPrefilledRefusesBadInputAndSaves() {
        RecyclerView[] rv = new RecyclerView[1];
        listAndBind(rv, 1).edit.performClick();
        Intent open = nextStarted();
        assertEquals(EditCustomer.class.getName(), open.getComponent().getClassName());
        EditCustomer edit = Robolectric.buildActivity(EditCustomer.class, open).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        EditText mobile = edit.findViewById(R.id.et_mobile);
        Switch sw1 = edit.findViewById(R.id.sw1);
        Spinner state = edit.findViewById(R.id.stateSpinner);
        Spinner district = edit.findViewById(R.id.distSpinner);
        Spinner source = edit.findViewById(R.id.source);
        assertEquals("Unknown Caller", name.getText().toString());
        assertEquals("9839000004", mobile.getText().toString());
        assertTrue(sw1.isChecked());
        assertEquals("Uttar Pradesh", state.getSelectedItem().toString());
        assertEquals("Bulk Data", source.getSelectedItem().toString());
        // The district spinner is filled by a separate request after the state is set, so its
        // selection is polled rather than asserted at once.
        waitFor(() -> "Varanasi".equals(((DataItem) district.getSelectedItem()).getDistrict()));

        // Passing false for animation and then idling the main looper delivers the selection
        // callback, so the next save sees the placeholder state.
        state.setSelection(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The checks follow the form's validation order: state, mobile, WhatsApp switch, then
        // source. Each broken value is restored before the next is broken, so only one toast can
        // appear.
        save(edit, "please select state");
        // Reselecting the state fetches the districts again, so Varanasi must be awaited again
        // before the district counts as valid.
        state.setSelection(1, false);
        waitFor(() -> "Varanasi".equals(((DataItem) district.getSelectedItem()).getDistrict()));
        mobile.setText("");
        save(edit, "please enter mobile no.");
        mobile.setText("9839000044");
        sw1.setChecked(false);
        save(edit, "please select whatsapp no");
        sw1.setChecked(true);
        source.setSelection(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        save(edit, "please Select source");
        // Source position 2 is stored as "Customer", as the record check below shows.
        source.setSelection(2, false);
        shadowOf(Looper.getMainLooper()).idle();

        name.setText("Unknown Buyer");
        edit.findViewById(R.id.btn_login).performClick();
        // A successful save finishes the activity, so waiting on isFinishing means the server has
        // answered.
        waitFor(edit::isFinishing);
        assertEquals("Customer updated successfully", ShadowToast.getTextOfLatestToast());
        // Index 3 of the customers table is where the fake server keeps the customer edited here.
        JsonObject saved = server.table("customers").get(3).getAsJsonObject();
        assertEquals("Unknown Buyer", saved.get("name").getAsString());
        assertEquals("9839000044", saved.get("mobile_no1").getAsString());
        // With the switch on, the WhatsApp field is saved with the same value as the mobile
        // number.
        assertEquals("9839000044", saved.get("whatsapp").getAsString());
        assertEquals("Varanasi", saved.get("district").getAsString());
        assertEquals("Customer", saved.get("source").getAsString());
    }

    @Test
    public void deleteAfterYesRemovesTheCustomerAndReloads() {
        RecyclerView[] rv = new RecyclerView[1];
        listAndBind(rv, 0).delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A delete reloads the list, so the count dropping from 2 to 1 marks the end of the round
        // trip.
        waitFor(() -> rv[0].getAdapter().getItemCount() == 1);
        assertEquals("Customer deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(server.table("customers").toString().contains("Ramesh Hardware"));
    }

    @Test
    public void deleteAnsweredWithAnErrorStatusShowsTheError() {
        RecyclerView[] rv = new RecyclerView[1];
        listAndBind(rv, 0).delete.performClick();
        // The error status is set after the confirm dialog opens but before Yes is pressed, so
        // only the delete request fails and the list load does not.
        server.answerWithStatus(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // There is no state change to poll for here, so settle waits until the failed call has
        // been handled.
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error  HTTP 500"));
        // A failed delete does not reload the list, so both rows remain.
        assertEquals(2, rv[0].getAdapter().getItemCount());
    }

    /**
     * Opens the edit form for the row at position 1 and returns only once its saved district has
     * been restored.
     */
    private EditCustomer openEditForVaranasi() {
        listAndBind(new RecyclerView[1], 1).edit.performClick();
        EditCustomer edit = Robolectric.buildActivity(EditCustomer.class, nextStarted()).setup().get();
        Spinner district = edit.findViewById(R.id.distSpinner);
        waitFor(() -> "Varanasi".equals(((DataItem) district.getSelectedItem()).getDistrict()));
        return edit;
    }

    @Test
    public void anotherStateLeavesTheDistrictToPickAndTheDistanceIsSaved() {
        EditCustomer edit = openEditForVaranasi();
        Spinner district = edit.findViewById(R.id.distSpinner);
        ((Spinner) edit.findViewById(R.id.stateSpinner)).setSelection(2, false);
        // Position 2 of the state list holds Bihar. Waiting for Patna at district index 1 confirms
        // that the new district list has replaced the old one.
        waitFor(() -> "Patna".equals(((DataItem) district.getItemAtPosition(1)).getDistrict()));
        idle();
        // After a state change the district falls back to the placeholder at index 0 instead of
        // keeping the previous pick.
        assertEquals("--Select District--", ((DataItem) district.getSelectedItem()).getDistrict());
        save(edit, "please enter district");
        // Index 2 is Gaya in the Bihar list, as the saved record below confirms.
        district.setSelection(2, false);
        idle();
        ((EditText) edit.findViewById(R.id.et_distance)).setText("42");
        edit.findViewById(R.id.btn_login).performClick();
        waitFor(edit::isFinishing);
        JsonObject saved = server.table("customers").get(3).getAsJsonObject();
        // Joining the three fields gives a single assert whose failure message shows them all
        // together.
        assertEquals("Bihar|Gaya|42", saved.get("state").getAsString() + "|" + saved.get("district").getAsString()
                + "|" + saved.get("distance").getAsString());
    }

    @Test
    public void errorStatusesOnDistrictsAndSaveShowAnErrorAndKeepTheScreen() {
        EditCustomer edit = openEditForVaranasi();
        // Every request from here on gets 500, which covers both the district fetch and the save.
        server.answerWithStatus(500);
        // Clearing the toasts lets the wait below detect the new error toast rather than an older
        // one.
        ShadowToast.reset();
        ((Spinner) edit.findViewById(R.id.stateSpinner)).setSelection(2, false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        ShadowToast.reset();
        edit.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        // On failure the progress dialog must be dismissed and the form must stay open for another
        // try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
    }
}
