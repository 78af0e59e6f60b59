/*
 * Drives the single-page AddCustomer form: fields are typed, spinners picked and switches clicked,
 * then the submit button either toasts the first failed check or saves a row to the server's
 * customers table. Picking a state triggers a district request whose adapter keeps a placeholder
 * at position 0. A successful save shows a SweetAlert dialog whose confirm button opens
 * AddFollowDetails for the new customer's id and finishes the form.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.NewLeads.NewLeadsActivity;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7 one-form add. */
public class AddCustomerJobTest extends AppTestBase {
    private AddCustomer form;

    @Before
    public void openForm() {
        signIn("1");
        // Both statics outlive one activity, so they are cleared before building to keep an
        // earlier test's hook or mode out.
        NewLeadsActivity.refresh = null;
        AddCustomer.act_status = "";
        form = Robolectric.buildActivity(AddCustomer.class).setup().get();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void pick(int spinnerId, int position) {
        ((Spinner) form.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private void pickStateAndDistrict() {
        pick(R.id.stateSpinner, 4); // Uttarakhand
        settle();
        // Uttarakhand loads the placeholder plus three districts, 4 entries in all, so index 1 is
        // a real district.
        assertEquals(4, form.districtAdapter.getCount());
        pick(R.id.distSpinner, 1); // Dehradun
    }

    private String submit() {
        // Toasts are cleared first so the returned text can only come from this click.
        ShadowToast.reset();
        form.findViewById(R.id.btn_login).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void saveShowsTheSuccessDialogWhoseOkOpensTheFollowUpForTheNewId() {
        type(R.id.et_name, "Harish Negi");
        type(R.id.et_firm_name, "Negi Stores");
        type(R.id.et_mobile, "9839333333");
        type(R.id.et_pincode, "248001");
        type(R.id.et_distance, "14");
        // Turning on sw1 makes the WhatsApp number the primary mobile, as the stored whatsapp
        // field shows.
        form.findViewById(R.id.sw1).performClick();
        pick(R.id.source, 3); // Indiamart
        pickStateAndDistrict();
        submit();
        settle();

        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Customer added successfully",
                ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        JsonArray rows = server.table("customers");
        // The save appends, so the last row is the one just created.
        JsonObject c = rows.get(rows.size() - 1).getAsJsonObject();
        assertEquals("Harish Negi|Negi Stores|Uttarakhand|Dehradun|248001|9839333333|9839333333|Indiamart|14|1",
                String.join("|", c.get("name").getAsString(), c.get("firm_name").getAsString(),
                        c.get("state").getAsString(), c.get("district").getAsString(), c.get("pincode").getAsString(),
                        c.get("mobile_no1").getAsString(), c.get("whatsapp").getAsString(),
                        c.get("source").getAsString(), c.get("distance").getAsString(), c.get("s_id").getAsString()));

        // Confirming passes the stored id on as the "id" extra and tags the follow-up as one for a
        // new customer.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(AddFollowDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(c.get("id").getAsString(), next.getStringExtra("id"));
        assertEquals("newCustomer", globleVariables.addFollowUpIdentity);
        assertEquals(true, form.isFinishing());
    }

    @Test
    public void checksRunInOrderAndTheFirstFailureStopsTheSave() {
        // Comparing the row count before and after proves no refused submit reached the server.
        int before = server.table("customers").size();
        // Each step fixes only what the previous toast named, exposing the order: state, district,
        // mobile, a mobile starting with 4, an alternate starting with 1, WhatsApp choice, source.
        assertEquals("please select state", submit());
        pickStateAndDistrict();
        // Going back to the placeholder at position 0 counts as no district chosen.
        pick(R.id.distSpinner, 0);
        assertEquals("please select district", submit());
        pick(R.id.distSpinner, 2);
        assertEquals("please enter mobile no.", submit());
        type(R.id.et_mobile, "4839333333");
        assertEquals("please enter valid  mobile no.", submit());
        type(R.id.et_mobile, "9839333333");
        type(R.id.et_alternate_mobile, "1839333334");
        assertEquals("please enter valid  mobile no.", submit());
        type(R.id.et_alternate_mobile, "9839333334");
        assertEquals("please select whatsapp no", submit());
        form.findViewById(R.id.sw2).performClick();
        assertEquals("please Select source", submit());
        settle();
        assertEquals(before, server.table("customers").size());
    }

    @Test
    public void districtErrorStatusShowsAnErrorAndKeepsThePlaceholder() {
        // With the 500 armed before the state pick, the district request fails, and the adapter
        // keeps only its placeholder.
        server.answerWithStatus(500);
        pick(R.id.stateSpinner, 4);
        settle();
        assertEquals(true, ShadowToast.showedToast("Error  HTTP 500 Internal Server Error"));
        assertEquals(1, form.districtAdapter.getCount());
    }
}
