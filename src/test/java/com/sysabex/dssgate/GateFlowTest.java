/*
 * Base for the Robolectric gate tests. It starts the stub servers, launches the login from a plain
 * Caller activity with request code 888, and builds the dispatcher from the intent that was
 * started. Robolectric does not route results between activities built this way, so deliver copies
 * each finished child's result into its parent. Every wait goes through waitFor, which runs
 * main-looper work and polls for up to five seconds.
 */
package com.sysabex.dssgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sysabex.dssgate.dispatcher.DGDispatcherActivity;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.stubs.GateServer;
import com.sysabex.stubs.StubServers;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Drives the gate as the app does: startForLogin from a plain activity, then each screen it starts. */
abstract class GateFlowTest {

    /**
     * The path carries app id 1071, the same id that startLogin passes to the coordinator.
     */
    static final String GATE = StubServers.BASE + "/dssgate/1071/";

    Caller caller;
    DGDispatcherActivity dispatcher;

    public static class Caller extends Activity {
        int resultCode = -1;
        DGResult result;

        @Override
        protected void onActivityResult(int requestCode, int code, Intent data) {
            // Only the gate's request code 888 is recorded. The result is read from the returned
            // intent with the coordinator's helper.
            if (requestCode == 888) {
                resultCode = code;
                result = DGLoginCoordinator.getDGResult(data);
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        StubServers.start();
        // Resets the stub to its default flow so that each test starts from the same answer.
        GateServer.setFlow(null);
    }

    DGDispatcherActivity startLogin(String flow) throws Exception {
        GateServer.setFlow(flow);
        caller = Robolectric.buildActivity(Caller.class).setup().get();
        new DGLoginCoordinator.Builder().appId(1071).language("en").build().startForLogin(caller, true, false, false, false);
        // This call consumes the recorded start, so the request code and intent checked here are
        // for the login just requested.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(888, started.requestCode);
        // The dispatcher is kept in a field because deliver and child take it as the parent.
        return dispatcher = Robolectric.buildActivity(DGDispatcherActivity.class, started.intent).setup().get();
    }

    /** Runs a full login and hands the dispatcher's result back to the caller. */
    DGResult login(String flow) throws Exception {
        startLogin(flow);
        deliver(dispatcher, caller);
        assertEquals(Activity.RESULT_OK, caller.resultCode);
        return caller.result;
    }

    static <T extends Activity> T child(Activity parent, Class<T> type) {
        // Waits until the parent starts something for a result, then consumes it and checks its
        // class before building that activity.
        waitFor(() -> shadowOf(parent).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void deliver(Activity child, Activity parent) {
        waitFor(child::isFinishing);
        // The child's original intent is passed so that the parent's shadow can match it to the
        // request code it was started with.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static WebView webView(Activity activity) {
        // The web view is taken as the first child of the content root.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void openLink(Activity activity, String url) {
        WebView view = webView(activity);
        // shouldOverrideUrlLoading returning true shows that the activity handled the link itself
        // instead of loading it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
    }

    static AlertDialog alert() {
        // Waits until the latest dialog is a showing AlertDialog, so that a dismissed earlier
        // alert does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Running the main looper each round lets work posted from background requests
            // complete.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeps 10 ms between checks; the five-second deadline fails the test with "timed
            // out".
            LockSupport.parkNanos(10_000_000L);
        }
    }
}
