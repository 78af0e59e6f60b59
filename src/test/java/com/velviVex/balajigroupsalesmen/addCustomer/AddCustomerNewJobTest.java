/*
 * Walks AddCustomerNew, a four-card form. Card 1 asks for reachability. Card 2 takes response
 * type, name, two numbers, the WhatsApp choice and source. Card 3 takes state, district, pincode,
 * products and firm name, and card 4 takes remarks. Each next button validates its card and toasts
 * the first failure. The activity reads static fields (mode, entry type, the row to edit) at
 * setup, so open sets them before building it. Finishing saves or updates a customers row and, for
 * Self Use, starts a WhatsApp link listing sellers from the chosen district.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.NewLeads.NewLeadsActivity;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.RepeatEntry.RepeatCustomer;
import com.velviVex.balajigroupsalesmen.allCustomer.AllCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J5 four-step customer form, J6 "Self Use" seller message. */
public class AddCustomerNewJobTest extends AppTestBase {
    private AddCustomerNew form;

    @Before
    public void clearHooks() {
        signIn("1");
        // These static hooks belong to other screens and would otherwise keep whatever an earlier
        // test stored in them.
        NewLeadsActivity.refresh = null;
        NewLeadsActivity.newLeadActivity = null;
        AllCustomer.refreshPerticularCustomer = null;
        RepeatCustomer.refreshPerticularCustomer = null;
    }

    private void open(String mode, DataItem row) {
        // "home" starts empty while "edit" prefills from row; entry_type is saved into the row's
        // entry_type field.
        AddCustomerNew.act_status = mode;
        AddCustomerNew.entry_type = "float";
        AddCustomerNew.dataItem = row;
        form = Robolectric.buildActivity(AddCustomerNew.class).setup().get();
        // The remarks list only gets an adapter once its startup load has answered, so later
        // remark clicks have items to hit.
        waitFor(() -> form.selectRemar2RCV.getAdapter() != null);
    }

    private void click(int id) {
        form.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void pick(int spinnerId, int position) {
        ((Spinner) form.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private void pickStateAndDistrict(int state, String district) {
        pick(R.id.stateSpinner, state);
        settle();
        // Districts are matched by name because the list comes from the server after the state
        // pick; with no match nothing is selected and step 3 refuses with its district toast.
        for (int i = 0; i < form.districtAdapter.getCount(); i++) {
            if (form.districtAdapter.getItem(i).getDistrict().equals(district)) {
                pick(R.id.distSpinner, i);
            }
        }
    }

    private boolean shows(int card) {
        return form.findViewById(card).getVisibility() == View.VISIBLE;
    }

    /** Steps 1 and 2 for a new customer with the given response (index in callResponse). */
    private void firstTwoSteps(int response, String mobile) {
        click(R.id.radio_reachable);
        click(R.id.next1);
        pick(R.id.responseSpinner, response);
        type(R.id.name, "Naveen Kumar");
        type(R.id.et_mobile, mobile);
        type(R.id.et_alternate_mobile, "9839111112");
        // sw1 marks the first mobile as WhatsApp, which is why the Self Use links below go to the
        // mobile passed in.
        click(R.id.sw1);
        pick(R.id.sourceSpinner, 1);
        click(R.id.next2);
    }

    private JsonObject lastCustomer() {
        JsonArray rows = server.table("customers");
        // A save appends, so the last row is the newest customer.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    @Test
    public void homeModeSavesAShopKeeperThroughTheFourSteps() {
        open("home", null);
        assertEquals("", ((EditText) form.findViewById(R.id.et_mobile)).getText().toString());
        click(R.id.radio_reachable);
        click(R.id.next1);
        pick(R.id.responseSpinner, 1); // Shop Keeper
        type(R.id.name, "Naveen Kumar");
        type(R.id.et_mobile, "9839111111");
        type(R.id.et_alternate_mobile, "9839111112");
        // sw2 marks the alternate number as WhatsApp, which the saved whatsapp field confirms.
        click(R.id.sw2);
        pick(R.id.sourceSpinner, 1);
        click(R.id.next2);
        assertTrue(shows(R.id.card3));
        // Shop Keeper shows the firm line, so step 3 requires a firm name; Manufacturer below
        // hides it.
        assertTrue(shows(R.id.line_firm));

        pickStateAndDistrict(1, "Lucknow");
        type(R.id.pincode, "226005");
        click(R.id.check_siment);
        click(R.id.check_tils);
        type(R.id.firm_name, "Naveen Traders");
        click(R.id.next3);
        assertTrue(shows(R.id.card4));

        // Remarks: pick two in the list, unpick one in the picked row.
        item(form.selectRemar2RCV, 0).performClick();
        item(form.selectRemar2RCV, 2).performClick();
        assertEquals(2, form.selectedRemark2RCV.getAdapter().getItemCount());
        item(form.selectedRemark2RCV, 0).performClick();
        assertEquals(1, form.selectedRemark2RCV.getAdapter().getItemCount());
        // A remark reported twice goes entirely on one removal.
        form.multiselection("Visit planned");
        form.multiselection("Visit planned");
        form.multiDelete("Visit planned");
        assertEquals(1, form.selectedRemark2RCV.getAdapter().getItemCount());
        type(R.id.remark1, "Wants rates");
        click(R.id.next4);
        // Saving finishes the form and starts NewLeadsActivity; the wait covers the save request.
        waitFor(form::isFinishing);

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(NewLeadsActivity.class.getName(), next.getComponent().getClassName());
        JsonObject c = lastCustomer();
        assertEquals("Naveen Kumar", c.get("name").getAsString());
        assertEquals("1", c.get("s_id").getAsString());
        assertEquals("Naveen Traders", c.get("firm_name").getAsString());
        assertEquals("9839111112", c.get("whatsapp").getAsString());
        // remark holds the one picked remark left after the removals, remark1 the typed note, and
        // entry_type the value open set.
        assertEquals("Uttar Pradesh|Lucknow|226005|Facebook|Shop Keeper|Reachable|Interested|cement,टाइल्स|Wants rates|float",
                String.join("|", c.get("state").getAsString(), c.get("district").getAsString(),
                        c.get("pincode").getAsString(), c.get("source").getAsString(), c.get("type").getAsString(),
                        c.get("reachable").getAsString(), c.get("remark").getAsString(),
                        c.get("products").getAsString(), c.get("remark1").getAsString(),
                        c.get("entry_type").getAsString()));
    }

    @Test
    public void eachStepRefusesBadInputWithItsOwnToast() {
        open("home", null);
        // With no radio chosen card 1 refuses; either radio then passes, not reachable included.
        click(R.id.next1);
        assertEquals("Please Select Above !", ShadowToast.getTextOfLatestToast());
        click(R.id.radio_not_reachable);
        click(R.id.next1);
        assertTrue(shows(R.id.card2));

        // toasts[i] is expected on the i-th click and fixes[i] repairs only that field, so each
        // click uncovers the next check in order.
        String[] toasts = {"Please Select Response !", "Please Enter Name !", "Please Enter Mobile Number1 !",
                "Please Enter Mobile Number2 !", "Please Select WhatsApp Number !", "Please Select Source !"};
        Runnable[] fixes = {() -> pick(R.id.responseSpinner, 1), () -> type(R.id.name, "Naveen"),
                () -> type(R.id.et_mobile, "9839111111"), () -> type(R.id.et_alternate_mobile, "9839111112"),
                () -> click(R.id.sw1), () -> pick(R.id.sourceSpinner, 2)};
        // Nine-digit numbers count as not entered, so both number checks fire although the fields
        // hold text.
        type(R.id.et_mobile, "983911111");
        type(R.id.et_alternate_mobile, "983911111");
        for (int i = 0; i < toasts.length; i++) {
            click(R.id.next2);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fixes[i].run();
        }
        click(R.id.next2);
        assertTrue(shows(R.id.card3));

        click(R.id.next3);
        assertEquals("Please Select State !", ShadowToast.getTextOfLatestToast());
        pick(R.id.stateSpinner, 2); // Bihar
        settle();
        // Bihar loads a placeholder and three districts, with Patna at index 1.
        assertEquals(4, form.districtAdapter.getCount());
        assertEquals("Patna", form.districtAdapter.getItem(1).getDistrict());
        click(R.id.next3);
        assertEquals("Please Select District !", ShadowToast.getTextOfLatestToast());
        pick(R.id.distSpinner, 2);
        // Five digits fail the pincode check; the six-digit value after it passes.
        type(R.id.pincode, "80000");
        click(R.id.next3);
        assertEquals("Please Valid Pincode !", ShadowToast.getTextOfLatestToast());
        type(R.id.pincode, "800001");
        click(R.id.next3);
        assertEquals("Please Select Products !", ShadowToast.getTextOfLatestToast());
        click(R.id.check_saria);
        click(R.id.next3);
        // The firm name check comes last and keeps card 3 on screen.
        assertEquals("Please Enter Firm Name", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(R.id.card3));
        type(R.id.firm_name, "Gaya Steel");
        click(R.id.next3);
        assertTrue(shows(R.id.card4));
    }

    @Test
    public void manufacturerLeavesStepThreeAndComesBackToIt() {
        open("home", null);
        firstTwoSteps(2, "9839111111"); // Manufacturer
        assertTrue(shows(R.id.card3));
        // With the firm line hidden, step 3 passes with no firm name.
        assertFalse(shows(R.id.line_firm));
        pickStateAndDistrict(1, "Lucknow");
        type(R.id.pincode, "226005");
        click(R.id.check_ring);
        click(R.id.next3);
        assertTrue(shows(R.id.card4));
        // The back image on card 4 returns to card 3; a system back press from card 4 does the
        // same instead of leaving.
        click(R.id.backImage);
        assertTrue(shows(R.id.card3));
        click(R.id.next3);
        form.onBackPressed();
        assertTrue(shows(R.id.card3));
    }

    @Test
    public void remarksAndDistrictsErrorStatusShowAnError() {
        // Armed before the activity is built, so the startup remarks load fails; the district load
        // after a state pick fails as well.
        server.answerWithStatus(500);
        AddCustomerNew.act_status = "home";
        form = Robolectric.buildActivity(AddCustomerNew.class).setup().get();
        settle();
        assertTrue(ShadowToast.showedToast("Error  HTTP 500 Internal Server Error"));
        // Reset between the checks so the second one can only pass on a new toast from the
        // district request.
        ShadowToast.reset();
        pick(R.id.stateSpinner, 1);
        settle();
        assertTrue(ShadowToast.showedToast("Error  HTTP 500 Internal Server Error"));
    }

    @Test
    public void editModeIsPrefilledFromTheRowAndUpdatesIt() {
        int[] refreshed = {0};
        // The counter proves the all-customers refresh hook runs exactly once after the update.
        AllCustomer.refreshPerticularCustomer = () -> refreshed[0]++;
        // Customer 2: a Builder in Kanpur Nagar whose WhatsApp is the second number.
        open("edit", new Gson().fromJson(server.table("customers").get(1), DataItem.class));
        settle();
        assertEquals("Sanjay Builders", ((EditText) form.findViewById(R.id.name)).getText().toString());
        assertEquals("9839000012", ((EditText) form.findViewById(R.id.et_alternate_mobile)).getText().toString());
        // The row's WhatsApp is its second number, so sw2 comes up checked.
        assertTrue(((CompoundButton) form.findViewById(R.id.sw2)).isChecked());
        assertEquals("Builder", ((Spinner) form.findViewById(R.id.responseSpinner)).getSelectedItem());
        assertEquals("Indiamart", ((Spinner) form.findViewById(R.id.sourceSpinner)).getSelectedItem());
        assertEquals("Kanpur Nagar", form.district);
        // Products in the row set their checkboxes: check_saria and check_gitti on, check_siment
        // off.
        assertTrue(((CheckBox) form.findViewById(R.id.check_saria)).isChecked());
        assertTrue(((CheckBox) form.findViewById(R.id.check_gitti)).isChecked());
        assertFalse(((CheckBox) form.findViewById(R.id.check_siment)).isChecked());
        assertEquals("208001", ((EditText) form.findViewById(R.id.pincode)).getText().toString());

        click(R.id.radio_reachable);
        click(R.id.next1);
        type(R.id.name, "Sanjay Builders Pvt");
        // With every field prefilled, later steps need no input and only the name changes.
        click(R.id.next2);
        click(R.id.next3);
        click(R.id.next4);
        waitFor(form::isFinishing);

        JsonObject c = server.table("customers").get(1).getAsJsonObject();
        assertEquals("Sanjay Builders Pvt", c.get("name").getAsString());
        assertEquals("Kanpur Nagar", c.get("district").getAsString());
        assertEquals("सरिया,बालू,गिट्टी", c.get("products").getAsString());
        // Edit updates row index 1 in place, so the table stays at 10 rows.
        assertEquals(10, server.table("customers").size());
        assertEquals(1, refreshed[0]);
    }

    @Test
    public void selfUseSendsTheDistrictsBestSellersOrTheApology() {
        open("home", null);
        firstTwoSteps(5, "9839111111"); // Self Use
        pickStateAndDistrict(1, "Lucknow");
        type(R.id.pincode, "226005");
        click(R.id.check_siment);
        click(R.id.check_senetory);
        click(R.id.check_tils);
        click(R.id.next3);
        click(R.id.next4);
        waitFor(form::isFinishing);
        // The link's text lists the district's sellers ranked by how many of the checked products
        // each carries.
        String message = shadowOf(form).getNextStartedActivity().getDataString();
        assertTrue(message.startsWith("https://api.whatsapp.com/send?phone=919839111111&text=*आपके जिले"));
        // Jain Tiles shares two products, Shyam Building Material one, Ravi Electricals none.
        assertTrue(message.contains("*1*. *दुकानदार*\n*नाम:* Naresh Jain\n*फर्म नाम :* Jain Tiles   Sanitary"));
        assertTrue(message.contains("*2*. *दुकानदार*\n*नाम:* Shyam Lal"));
        // A seller matching none of the checked products is left out entirely.
        assertFalse(message.contains("Ravi"));
        assertEquals("Self Use", lastCustomer().get("type").getAsString());

        open("home", null);
        firstTwoSteps(5, "9839222222");
        // Patna with only tiles checked gets the other fixed opening instead of the seller list.
        pickStateAndDistrict(2, "Patna");
        type(R.id.pincode, "800001");
        click(R.id.check_tils);
        click(R.id.next3);
        click(R.id.next4);
        waitFor(form::isFinishing);
        message = shadowOf(form).getNextStartedActivity().getDataString();
        assertTrue(message.startsWith("https://api.whatsapp.com/send?phone=919839222222&text=हमे ये बताते हुए बेहद खेद है"));

        // Counts rank as numbers: Rawat Traders' 11 matches come before Doon Ring Works' 3.
        open("home", null);
        firstTwoSteps(5, "9839333333");
        pickStateAndDistrict(4, "Dehradun");
        type(R.id.pincode, "248001");
        // All eleven product boxes are checked so Rawat Traders reaches 11 matches; compared as
        // strings, "11" would sort before "3" is wrong and put Doon Ring Works first.
        for (int box : new int[]{R.id.check_ring, R.id.check_siment, R.id.check_plumbing, R.id.check_senetory,
                R.id.check_tils, R.id.check_loha, R.id.check_siment_chader, R.id.check_steelChader, R.id.check_saria,
                R.id.check_balu, R.id.check_morang}) {
            click(box);
        }
        click(R.id.next3);
        click(R.id.next4);
        waitFor(form::isFinishing);
        message = shadowOf(form).getNextStartedActivity().getDataString();
        assertTrue(message.contains("*1*. *दुकानदार*\n*नाम:* Rawat Traders"));
        assertTrue(message.contains("*2*. *दुकानदार*\n*नाम:* Doon Ring Works"));
    }
}
