/*
 * Drives registration from the web login's register link. It checks the form's local validation
 * messages and a server refusal, picks a region through the search screen, and finishes
 * registration through the MC login page. The resulting login token is then passed back from the
 * form through the web login and the dispatcher to the caller.
 */
package com.sysabex.dssgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.dssgate.flow.mcLogin.DGMCLoginActivity;
import com.sysabex.dssgate.flow.regionSelect.DGRegionSelectActivity;
import com.sysabex.dssgate.flow.register.DGRegisterActivity;
import com.sysabex.dssgate.flow.weblogin.WebLoginActivity;
import com.sysabex.dssgate.model.result.DGResultType;
import com.sysabex.stubs.GateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest extends GateFlowTest {

    private WebLoginActivity web;

    /** The register form, opened from the web login page's register link. */
    private DGRegisterActivity openRegister() throws Exception {
        startLogin("WEB_LOGIN");
        web = child(dispatcher, WebLoginActivity.class);
        // The register link is opened only once AppContext holds the gate config.
        waitFor(() -> AppContext.getInstance().getConfig() != null);
        // Following the stub's register link makes the web login start the register form.
        openLink(web, GATE + "web?dg=register");
        return child(web, DGRegisterActivity.class);
    }

    /**
     * Fills the four fields in order (number, e-mail, password and repeat) and then presses
     * confirm.
     */
    private static void submit(Activity form, String gsm, String email, String password, String password2) {
        ((EditText) form.findViewById(R.id.editTextGsm)).setText(gsm);
        ((EditText) form.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) form.findViewById(R.id.editTextPassword)).setText(password);
        ((EditText) form.findViewById(R.id.editTextPassword2)).setText(password2);
        form.findViewById(R.id.buttonRegisterConfirm).performClick();
    }

    @Test
    public void registerFormChecksInputAndShowsServerRefusal() throws Exception {
        DGRegisterActivity form = openRegister();
        // Each row gives the four field values and the expected alert text. The first four rows
        // are input checks, and the last uses a number the server reports as already registered.
        String[][] cases = {{"", "", "secret1", "secret1", "Please fill in the required fields."},
                {"5321234567", "", "secret1", "secret2", "The passwords do not match."},
                {"5321234567", "", "abcde", "abcde", "The password must have at least 6 characters."},
                {"5321234567", "a@b", "secret1", "secret1", "Please enter a valid e-mail address."},
                {"5320000000", "", "secret1", "secret1", "This mobile number is already registered."}};
        for (String[] c : cases) {
            submit(form, c[0], c[1], c[2], c[3]);
            AlertDialog alert = alert();
            assertEquals(c[4], message(alert));
            // Dismissing each alert before the next submit ensures that alert() waits for the new
            // dialog.
            alert.dismiss();
        }
    }

    @Test
    public void registerWithRegionSearchThroughMcLoginReturnsToken() throws Exception {
        DGRegisterActivity form = openRegister();
        TextView region = form.findViewById(R.id.textViewGsmRegion);
        // The region starts as "+90". Opening it starts the search screen.
        assertEquals("+90", region.getText().toString());
        region.performClick();
        DGRegionSelectActivity select = child(form, DGRegionSelectActivity.class);
        ((EditText) select.findViewById(R.id.editTextSearch)).setText("GERM");
        RecyclerView list = select.findViewById(R.id.region_select_recycler_view);
        // Searching "GERM" leaves one entry in the list.
        assertEquals(1, list.getAdapter().getItemCount());
        // The RecyclerView is measured and laid out by hand, since it creates no view holders
        // without a layout pass and the holder lookup below would otherwise find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        deliver(select, form);
        // Choosing that entry and returning its result sets the region to "+49".
        assertEquals("+49", region.getText().toString());

        // Valid input leads the form to start the MC login page, which is loaded with a session
        // parameter.
        submit(form, "5551112233", "", "secret1", "secret1");
        DGMCLoginActivity mc = child(form, DGMCLoginActivity.class);
        assertTrue(shadowOf(webView(mc)).getLastLoadedUrl().startsWith(GATE + "mc?session="));
        openLink(mc, GATE + "mc?dg=done");
        deliver(mc, form);
        AlertDialog alert = alert();
        assertEquals("Your registration is complete.", message(alert));
        // Confirming the completion alert finishes the form.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result travels form to web to dispatcher to caller, and only then does the caller
        // hold an issued token.
        deliver(form, web);
        deliver(web, dispatcher);
        deliver(dispatcher, caller);
        assertEquals(DGResultType.SUCCESS_LOGIN, caller.result.getDgResultType());
        assertTrue(GateServer.isIssuedLoginToken(caller.result.getLoginToken()));
    }
}
