/*
 * Covers AddFollowDetails and EditFollowUp. The add screen is opened with a customer id and the
 * static addFollowUpIdentity. For old customers it shows recent follow-ups, and it collects call
 * status, type, next date and remarks. It saves a followups row with a reach count. Recent cards
 * open EditFollowUp for one follow-up, or delete it after an AlertDialog confirm. The
 * DetailedFollowUp and FollowCustomer refresh hooks share one counter, so a successful save bumps
 * it twice.
 */
package com.velviVex.balajigroupsalesmen.addCustomer.AddFollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.editDetails.EditFollowUp;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.followCustomer.FollowCustomer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8 add a follow-up, J9 edit or delete a follow-up. */
public class AddFollowJobTest extends AppTestBase {
    private final int[] refreshed = {0};

    @Before
    public void countRefreshes() {
        DetailedFollowUp.refresh = () -> refreshed[0]++;
        FollowCustomer.refresh = () -> refreshed[0]++;
    }

    private static AddFollowDetails open(String identity, String customerId) {
        // The screen reads this static at setup to choose whether recent follow-ups show, so it is
        // set before building.
        globleVariables.addFollowUpIdentity = identity;
        Intent intent = new Intent().putExtra("id", customerId);
        AddFollowDetails screen = Robolectric.buildActivity(AddFollowDetails.class, intent).setup().get();
        settle();
        return screen;
    }

    private static String save(Activity screen) {
        // Cleared so the returned text is the toast from this click or its save request.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_login).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static JsonObject lastFollowUp() {
        JsonArray rows = server.table("followups");
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    @Test
    public void existingCustomerShowsRecentFollowUpsAndANotConnectedCallRaisesTheCount() {
        AddFollowDetails screen = open("oldCustomer", "2");
        assertEquals(View.VISIBLE, screen.recentFoloupDetails.getVisibility());
        // Customer 2 has two follow-ups, newest first; its reach count of 2 is what the next
        // not-connected save builds on.
        assertEquals(2, screen.pertRCV.getAdapter().getItemCount());
        View newest = item(screen.pertRCV, 0);
        assertEquals("19/12/2026", text(newest, R.id.nextDate));
        assertEquals("2", text(newest, R.id.reachCount));

        // Picking items 1 and 2 then removing the first picked leaves one remark, saved as remark2
        // "Interested" below.
        item(screen.selectRemar2RCV, 1).performClick();
        item(screen.selectRemar2RCV, 2).performClick();
        item(screen.selectedRemark2RCV, 0).performClick();
        assertEquals(1, screen.selectedRemark2RCV.getAdapter().getItemCount());
        // Adding Rate sent twice and deleting it once leaves the count at 1, so one delete removes
        // every copy.
        screen.multiselection("Rate sent");
        screen.multiselection("Rate sent");
        screen.multiDelete("Rate sent");
        assertEquals(1, screen.selectedRemark2RCV.getAdapter().getItemCount());

        // Checks run in order, call status, type and then date, and each later line fixes only
        // what the previous toast asked for.
        assertEquals("please select Call Status", save(screen));
        screen.findViewById(R.id.radio_work).performClick();
        assertEquals("please select Type", save(screen));
        ((Spinner) screen.findViewById(R.id.typeSpinner)).setSelection(1);
        assertEquals("please select date", save(screen));
        // The month argument is zero-based, and the field shows the date as dd/MM/yyyy.
        pickDate(screen.findViewById(R.id.et_follow_date), 2026, 11, 20);
        assertEquals("20/12/2026", ((EditText) screen.findViewById(R.id.et_follow_date)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_remark)).setText("Busy, call tomorrow");
        assertEquals("Follow up added successfully", save(screen));

        JsonObject u = lastFollowUp();
        // radio_work saves Not Connected, type index 1 saves Hot, and reach count 3 is the
        // previous 2 plus one.
        assertEquals("2|Not Connected|Hot|20/12/2026|Busy, call tomorrow|Interested|3",
                String.join("|", u.get("user_id").getAsString(), u.get("reachable").getAsString(),
                        u.get("type").getAsString(), u.get("next_follow_up_date").getAsString(),
                        u.get("remark1").getAsString(), u.get("remark2").getAsString(),
                        u.get("reach_count").getAsString()));
        assertTrue(screen.isFinishing());
        // 2 means both refresh hooks fired once.
        assertEquals(2, refreshed[0]);
    }

    @Test
    public void reachCountStartsAtZeroForANewCustomerAndConnectedResetsIt() {
        // A new customer has no recent list and starts from 0, so one not-connected save stores 1.
        AddFollowDetails screen = open("newCustomer", "3");
        assertEquals(View.GONE, screen.pertRCV.getVisibility());
        assertEquals(View.GONE, screen.recentFoloupDetails.getVisibility());
        screen.findViewById(R.id.radio_work).performClick();
        ((Spinner) screen.findViewById(R.id.typeSpinner)).setSelection(3);
        pickDate(screen.findViewById(R.id.et_follow_date), 2026, 11, 22);
        save(screen);
        assertEquals("3|Not Connected|1", lastFollowUp().get("user_id").getAsString() + "|"
                + lastFollowUp().get("reachable").getAsString() + "|" + lastFollowUp().get("reach_count").getAsString());

        screen = open("oldCustomer", "2");
        screen.findViewById(R.id.radio_work).performClick();
        // Switching to radio_home makes the call Connected, which stores 0 despite customer 2's
        // previous count of 2.
        screen.findViewById(R.id.radio_home).performClick();
        ((Spinner) screen.findViewById(R.id.typeSpinner)).setSelection(2);
        pickDate(screen.findViewById(R.id.et_follow_date), 2026, 11, 23);
        save(screen);
        assertEquals("2|Connected|0", lastFollowUp().get("user_id").getAsString() + "|"
                + lastFollowUp().get("reachable").getAsString() + "|" + lastFollowUp().get("reach_count").getAsString());
    }

    @Test
    public void errorStatusesShowAnErrorAndTheScreenStaysOpen() {
        // Armed before opening, so the recent follow-ups load fails first; the save then fails
        // with the same toast and the screen stays open.
        server.answerWithStatus(500);
        AddFollowDetails screen = open("oldCustomer", "2");
        assertTrue(ShadowToast.showedToast("Error  HTTP 500 Internal Server Error"));
        screen.findViewById(R.id.radio_work).performClick();
        ((Spinner) screen.findViewById(R.id.typeSpinner)).setSelection(1);
        pickDate(screen.findViewById(R.id.et_follow_date), 2026, 11, 20);
        assertEquals("Error  HTTP 500 Internal Server Error", save(screen));
        assertEquals(false, screen.isFinishing());
    }

    @Test
    public void editOpensPrefilledAndSavesTheChangeThenDeleteRemovesACard() {
        AddFollowDetails screen = open("oldCustomer", "2");
        // The card's edit icon passes the follow-up's own id, 3, not the customer's id.
        item(screen.pertRCV, 0).findViewById(R.id.edit).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditFollowUp.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));

        // Built from the captured intent, so the screen sees exactly the extras the card sent.
        EditFollowUp edit = Robolectric.buildActivity(EditFollowUp.class, intent).setup().get();
        settle();
        assertEquals("Phone switched off", ((EditText) edit.findViewById(R.id.et_remark)).getText().toString());
        assertEquals("19/12/2026", ((EditText) edit.findViewById(R.id.et_follow_date)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_work)).isChecked());
        // Type comes up unselected, so the first save is refused until one is picked.
        assertEquals("please Select Type", save(edit));
        ((Spinner) edit.findViewById(R.id.typeSpinner)).setSelection(1);
        ((EditText) edit.findViewById(R.id.et_remark)).setText("Picked up, wants a visit");
        RecyclerView remarks = edit.findViewById(R.id.selectRemark2);
        // Remark item 4 becomes remark2, shown as Visit planned after reopening; Rate sent is
        // added and removed so it is not saved.
        item(remarks, 4).performClick();
        edit.multiselection("Rate sent");
        edit.multiselection("Rate sent");
        edit.multiDelete("Rate sent");
        assertEquals("Follow up updated successfully", save(edit));
        assertTrue(edit.isFinishing());
        // The update alone fires both hooks, bringing this test's counter to 2.
        assertEquals(2, refreshed[0]);

        // Reopened, the customer's newest card shows the change.
        screen = open("oldCustomer", "2");
        View newest = item(screen.pertRCV, 0);
        assertEquals("Picked up, wants a visit", text(newest, R.id.remark1));
        assertEquals("Hot", text(newest, R.id.type));
        assertEquals("Visit planned", text(newest, R.id.remark2));

        newest.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Follow up deleted", ShadowToast.getTextOfLatestToast());
        // One card remains, the older follow-up, and the followups table drops to 3 rows.
        assertEquals(1, screen.pertRCV.getAdapter().getItemCount());
        assertEquals("17/12/2026", text(item(screen.pertRCV, 0), R.id.nextDate));
        assertEquals(3, server.table("followups").size());
    }

    @Test
    public void editFollowUpShowsErrorStatusesAndStaysOpen() {
        server.answerWithStatus(500);
        // These extras give the screen the fields a card would pass, since every request here
        // fails.
        Intent intent = new Intent().putExtra("id", "3").putExtra("reachable", "Not Connected")
                .putExtra("reach_count", "2").putExtra("remark1", "").putExtra("remark2", "")
                .putExtra("date", "19/12/2026");
        EditFollowUp edit = Robolectric.buildActivity(EditFollowUp.class, intent).setup().get();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        ((Spinner) edit.findViewById(R.id.typeSpinner)).setSelection(1);
        assertTrue(save(edit).startsWith("Error"));
        // After the error the latest dialog must be closed again and the activity left running.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
    }
}
