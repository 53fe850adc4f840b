/*
 * Checks the login gate end to end with the GateFlowTest helpers. Each login yields a fresh token
 * the gate issued, while the client secret persists until logout. A loading dialog covers the
 * wait, server refusals map to error result types, and the web login either completes or reports
 * that the user quit on back.
 */
package com.sysabex.dssgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sysabex.dssgate.flow.weblogin.WebLoginActivity;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.dssgate.model.result.DGResultType;
import com.sysabex.dssgate.util.AccountUtils;
import com.sysabex.stubs.GateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DGLoginCoordinatorTest extends GateFlowTest {

    @Test
    public void loginReturnsIssuedTokenAndRemembersSecretUntilLogout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DGResult first = login(null);
        assertEquals(DGResultType.SUCCESS_LOGIN, first.getDgResultType());
        // The stub confirms that the token came from its own issuing, and a successful login
        // leaves a client secret stored for the app.
        assertTrue(GateServer.isIssuedLoginToken(first.getLoginToken()));
        String secret = AccountUtils.getClientSecret(app);
        assertNotNull(secret);

        DGResult second = login(null);
        // A second login issues a new token but reuses the stored secret.
        assertNotEquals(first.getLoginToken(), second.getLoginToken());
        assertEquals(secret, AccountUtils.getClientSecret(app));

        // Logout for app 1071 removes the stored secret.
        DGLoginCoordinator.logout(app, 1071);
        assertNull(AccountUtils.getClientSecret(app));
    }

    @Test
    public void loadingDialogShowsUntilTheGateAnswers() throws Exception {
        startLogin(null);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Pumps the main looper one task at a time until the dispatcher finishes. This checks that
        // the dialog is showing at every step and fails after five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!dispatcher.isFinishing()) {
            assertTrue("no loading dialog", dispatcher.dialog != null && dispatcher.dialog.isShowing());
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
        }
        // After the gate answers, the dispatcher has dropped its dialog reference.
        assertNull(dispatcher.dialog);
    }

    @Test
    public void serverRefusalsComeBackAsErrorResults() throws Exception {
        // Each row gives a stub flow name, the expected result type name and the detail message.
        // None of them returns a token.
        String[][] cases = {{"EXIT", "ERROR_APPLICATON", "Application error"},
                {"ERROR", "ERROR_APPLICATON", "The login service is not available."},
                {"SESSION_LOST", "ERROR_SESSION_LOST", "Session lost"}};
        for (String[] c : cases) {
            DGResult result = login(c[0]);
            // The flow name is the assertion message, so a failure names the row.
            assertEquals(c[0], c[1], result.getDgResultType().name());
            assertEquals(c[2], result.getDetailMessage());
            assertNull(result.getLoginToken());
        }
    }

    @Test
    public void webLoginAuthorizesAgainAndBackQuits() throws Exception {
        startLogin("WEB_LOGIN");
        WebLoginActivity web = child(dispatcher, WebLoginActivity.class);
        assertEquals(GATE + "web", shadowOf(webView(web)).getLastLoadedUrl());
        // The stub page's link carrying dg=done completes the web login. The results are then
        // passed up the chain one activity at a time.
        openLink(web, GATE + "web?dg=done");
        deliver(web, dispatcher);
        deliver(dispatcher, caller);
        assertEquals(DGResultType.SUCCESS_LOGIN, caller.result.getDgResultType());
        assertTrue(GateServer.isIssuedLoginToken(caller.result.getLoginToken()));

        startLogin("WEB_LOGIN");
        web = child(dispatcher, WebLoginActivity.class);
        // Leaving the web page with back instead of finishing it gives ERROR_USER_QUIT.
        web.onBackPressed();
        deliver(web, dispatcher);
        deliver(dispatcher, caller);
        assertEquals(DGResultType.ERROR_USER_QUIT, caller.result.getDgResultType());
    }
}
