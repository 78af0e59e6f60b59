/*
 * Exercises ReferenceCustomer. The search button validates the typed number, then lists the
 * matching sales contacts, one row per department, in a RecyclerView. Each row's icons start
 * either a WhatsApp link carrying a composed message or, once CALL_PHONE is granted, a direct call
 * to that row's number. A later search with no match must empty the list left by an earlier one.
 */
package com.velviVex.balajigroupsalesmen.SalesDepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.AppTestBase;
import com.velviVex.balajigroupsalesmen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J22 sales-department lookup by number, WhatsApp message and call. */
public class ReferenceJobTest extends AppTestBase {

    @Test
    public void numberListsContactsAndTheirWhatsAppAndCallActionsStart() {
        signIn("1");
        ReferenceCustomer a = Robolectric.buildActivity(ReferenceCustomer.class).setup().get();
        EditText number = a.findViewById(R.id.number);
        RecyclerView rv = a.findViewById(R.id.allCustomerRecyclarView);
        // An empty field and a five-digit number are refused with separate toasts; the ten-digit
        // number below is accepted.
        a.findViewById(R.id.search).performClick();
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        number.setText("98390");
        a.findViewById(R.id.search).performClick();
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());

        number.setText("9839000001");
        a.findViewById(R.id.search).performClick();
        // Two rows match this number; laidOut is called so getChildAt returns the row views.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        laidOut(rv);
        assertEquals("Ring", text(rv.getChildAt(0), R.id.department));
        assertEquals("Amit", text(rv.getChildAt(0), R.id.salsname));
        assertEquals("BSC1", text(rv.getChildAt(1), R.id.department));

        rv.getChildAt(0).findViewById(R.id.mobilewtsp_icon).performClick();
        Intent wa = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        String link = wa.getData().toString();
        // The phone parameter is the searched number prefixed with 91, and the message travels in
        // the text query parameter.
        assertTrue(link, link.startsWith("https://api.whatsapp.com/send?phone=919839000001&text="));
        String message = wa.getData().getQueryParameter("text");
        // Ring has a named contact; BSC1's is "unknown" and BSC2/BSC3 have none: those get the default.
        assertTrue(message, message.contains("*रिंग* के लिए *Amit* से संपर्क करें\n*CALL*-> 9000000001\n"));
        // split with limit -1 keeps trailing empty pieces, so three occurrences give four pieces
        // even when the name ends the message, and the count is pieces minus one.
        assertEquals(3, message.split("\\*Rohan Verma\\*", -1).length - 1);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        rv.getChildAt(1).findViewById(R.id.numberall_icon).performClick();
        // Only the permission request goes out, no call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
        // After granting, the same click dials the second row's own number, which differs from the
        // searched one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rv.getChildAt(1).findViewById(R.id.numberall_icon).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9839000101", call.getData().toString());
    }

    @Test
    public void aNumberWithNoMatchEmptiesThePreviousResult() {
        signIn("1");
        ReferenceCustomer a = Robolectric.buildActivity(ReferenceCustomer.class).setup().get();
        EditText number = a.findViewById(R.id.number);
        RecyclerView rv = a.findViewById(R.id.allCustomerRecyclarView);
        number.setText("9839000001");
        a.findViewById(R.id.search).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // A number with no match must clear the two earlier rows, so the wait is for an item count
        // of zero.
        number.setText("9839000099");
        a.findViewById(R.id.search).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
    }
}
