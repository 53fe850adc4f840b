/*
 * Robolectric tests that drive the app's launch, login and main screens against local servers
 * started through StubServers, the gate login among them. Shared helpers wait on the main looper
 * through MapFragmentTest's waitFor, read text from activities and dialogs, and replay a gate
 * login: the started request is taken off the caller's queue, the dispatcher activity is built
 * with its intent, and its result is handed back. signedIn registers a fresh gate token and waits
 * until MainActivity has loaded the user and shown the map, and most tests start from it. Each
 * test ends with settle so that no background answer runs during the next test.
 */
package com.sysabex.fragment;

import static com.sysabex.fragment.map.MapFragmentTest.settle;
import static com.sysabex.fragment.map.MapFragmentTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.sysabex.R;
import com.sysabex.activity.FastLoginActivity;
import com.sysabex.activity.MainActivity;
import com.sysabex.db.RegisterSysabex;
import com.sysabex.db.ServiceConfig;
import com.sysabex.dialog.ExitDialog;
import com.sysabex.dssgate.dispatcher.DGDispatcherActivity;
import com.sysabex.dssgate.util.AccountUtils;
import com.sysabex.dssgate.util.GatePreferences;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.dssgate.model.result.DGResultType;
import com.sysabex.fragment.view.AlertView;
import com.sysabex.fragment.view.UpdateCheckAlertView;
import com.sysabex.model.Group;
import com.sysabex.onboard.activity.OnboardingPagerActivity;
import com.sysabex.onboard.view.OnboardAlertView;
import com.sysabex.stubs.GateServer;
import com.sysabex.stubs.RemoteConfigServer;
import com.sysabex.stubs.StubServers;
import com.sysabex.util.Config;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch, login, onboarding, the main screen's tabs, back key and connection message, and the menu's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
    /**
     * The Robolectric application of the running test; preferences, system services and the
     * package manager are all read and changed through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The servers are started and then reset, so each test sees their starting data whatever
        // earlier tests sent them.
        StubServers.start();
        StubServers.reset();
        // A null flow sets the gate back to its default answer after a test that made it refuse,
        // such as the EXIT flow below.
        GateServer.setFlow(null);
        // Config keeps its data in static fields, which outlive a single test, so they are cleared
        // before every test.
        Config.clearAllData();
        // Granted before any activity starts, so code that reads phone state finds the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    @After
    public void tearDown() throws Exception {
        settle();
    }

    /**
     * Returns the newest dialog once it is of the given type and showing; an older dialog of that
     * type under a newer one of another type does not count, and waitFor fails when its time runs
     * out.
     */
    private static Dialog dialog(Class<?> type) throws InterruptedException {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Works for an Activity or a Dialog; any other object is cast to Dialog and throws
     * ClassCastException, and the view with the id must be a TextView.
     */
    private static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the next assertion sees its
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gate login the activity started (request 888) runs against the gate replacement; its answer goes back. */
    private static void gateLogin(Activity caller) throws InterruptedException {
        // Takes the first for-result start off the queue; the assertion fails if some other
        // request was started before the gate login.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(888, started.requestCode);
        // The same start also sits in the plain started-activity queue; removing it keeps
        // nextStarted from returning the dispatcher instead of the screen that follows the login.
        shadowOf(caller).getNextStartedActivity();
        // setup takes the dispatcher through create, start and resume, so it talks to the gate
        // server and finishes on its own; its result code and intent then reach the caller's
        // onActivityResult.
        Activity gate = Robolectric.buildActivity(DGDispatcherActivity.class, started.intent).setup().get();
        waitFor(gate::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(gate).getResultCode(), shadowOf(gate).getResultIntent());
    }

    /**
     * Takes the next started activity off the queue, so two calls in a row need two starts.
     */
    private static String nextStarted(Activity a) throws InterruptedException {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private MainActivity signedIn(String language) throws InterruptedException {
        // The language is set both in Config and in the resource qualifiers, so the app's own
        // choice and the strings Android resolves agree; "tr" gives the Turkish tab titles checked
        // in the language test.
        Config.language = language;
        RuntimeEnvironment.setQualifiers(language);
        ServiceConfig.setAppConfig(app);
        // Registers a new gate token, so MainActivity starts as a session that is already logged
        // in.
        new RegisterSysabex(app, GateServer.newToken());
        Config.fromMobiles = false; // set when the start ends by selecting the map tab once the user is loaded
        // setup drives the activity to resumed; loading the user goes on in background tasks whose
        // answers arrive on the main looper that waitFor idles.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Config.fromMobiles && Config.user != null && main.getSupportFragmentManager().findFragmentByTag("Map") != null);
        return main;
    }

    /**
     * Selects a bottom tab and waits until the fragment with the tag exists and is resumed; the
     * tag is the fragment's, not the tab title, so the Vehicles tab is opened with "Mobiles".
     */
    private static void open(MainActivity main, int tab, String tag) throws InterruptedException {
        main.bottomNavigationView.setSelectedItemId(tab);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
    }

    /**
     * The Menu tab is opened first because the rows clicked here live in its layout; then it
     * waits, as open does, for the screen the row brings up.
     */
    private static void openFromMenu(MainActivity main, int row, String tag) throws InterruptedException {
        open(main, R.id.action_menu, "Menu");
        click(main, row);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
    }

    @Test
    public void loginGoesThroughTheOnboardingOnceThenToTheMainScreen() throws Exception {
        ServiceConfig.SYSABEX_APP_ID = 0; // set again from the settings by the launch
        FastLoginActivity login = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        assertEquals("Welcome", text(login, R.id.welcome_title));
        // On the first login the gate answer leads to the onboarding rather than straight to the
        // main screen.
        click(login, R.id.btn_fast_login);
        gateLogin(login);
        assertEquals(OnboardingPagerActivity.class.getName(), nextStarted(login));

        OnboardingPagerActivity onboarding = Robolectric.buildActivity(OnboardingPagerActivity.class).setup().get();
        assertEquals("Your vehicles on the map", text(onboarding, R.id.txt_item_title));
        // Three clicks on next bring up the closing OnboardAlertView dialog, whose OK starts the
        // main screen.
        for (int page = 0; page < 3; page++)
            click(onboarding, R.id.onboardNext);
        Dialog done = dialog(OnboardAlertView.class);
        done.findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(onboarding));
        assertTrue(onboarding.isFinishing());

        // A second login in the same test starts MainActivity directly, so the onboarding is shown
        // only once.
        click(login, R.id.btn_fast_login);
        gateLogin(login);
        assertEquals(MainActivity.class.getName(), nextStarted(login));
    }

    @Test
    public void loginRefusedByTheGateOrTheBackendSaysWhy() throws Exception {
        FastLoginActivity login = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        // The EXIT flow makes the gate end the login with an error, which the login screen shows
        // as "Application error".
        GateServer.setFlow("EXIT");
        click(login, R.id.btn_fast_login);
        gateLogin(login);
        assertEquals("Application error", text(dialog(AlertView.class), R.id.txt_message));

        // A stored secret is set so the test can check that it is removed once the backend refuses
        // the login.
        GatePreferences.setClientSecret(app, "remembered");
        click(login, R.id.btn_fast_login);
        // The plain started entry is dropped first, as in gateLogin; here the dispatcher is not
        // run and the test hands back a success result of its own.
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("bundle.key.item", new DGResult("forged", DGResultType.SUCCESS_LOGIN)));
        // The message is polled on the newest dialog because the refusal comes after a backend
        // answer, not directly on the click.
        waitFor(() -> "Login is not valid, please log in again".equals(text(ShadowDialog.getLatestDialog(), R.id.txt_message)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AccountUtils.getClientSecret(app)); // the gate is logged out
    }

    @Test
    public void launchOnAHuaweiDeviceSpeaksTheStoredLanguageAndTakesTheAaid() throws Exception {
        // A languageType of 1 in the stored settings is read at launch, which the Turkish welcome
        // title below shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("settings_v1_2", "{'languageType' :1}").commit();
        // Installing the package com.huawei.hwid makes the launch take the HMS path, where the
        // device id comes from the AAID.
        android.content.pm.PackageInfo hms = new android.content.pm.PackageInfo();
        hms.packageName = "com.huawei.hwid";
        shadowOf(app.getPackageManager()).installPackage(hms);
        FastLoginActivity login = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        assertEquals("Hoş geldiniz", text(login, R.id.welcome_title));
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                app.getSystemService(NotificationManager.class).getNotificationChannel("kopilot_default").getImportance());
        // The device id is set asynchronously, so the test waits for it before comparing it with
        // the AAID kept under hms_aaid.
        waitFor(() -> Config.deviceID != null);
        assertEquals(app.getSharedPreferences("hms_aaid", Context.MODE_PRIVATE).getString("aaid", null), Config.deviceID);
    }

    @Test
    public void logOutForgetsTheLoginAndStartsAgainAtTheLauncher() throws Exception {
        MainActivity main = signedIn("en");
        // A remembered secret and login name are stored so the test can check that logging out
        // removes both.
        GatePreferences.setClientSecret(app, "remembered");
        app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("username", "ayse").putBoolean("remember", true).commit();
        open(main, R.id.action_menu, "Menu");
        System.setSecurityManager(new SecurityManager() { // the logout's System.exit would end the test JVM
            // checkPermission allows everything, so the manager can be removed again in finally;
            // only checkExit is turned into an exception carrying the exit status.
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            click(main, R.id.logOut);
            // The exit may come from delayed work, so 200 ms of looper time are run; if nothing
            // exits, the test fails.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            org.junit.Assert.fail("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removing the manager gives back normal exits for the rest of the JVM whatever the
            // outcome of the click.
            System.setSecurityManager(null);
        }
        // Since checkExit throws, nothing the app places after System.exit runs; everything
        // asserted from here on was done before the exit call.
        assertNull(AccountUtils.getClientSecret(app));
        assertFalse(app.getSharedPreferences("Login", Context.MODE_PRIVATE).contains("username"));
        assertNull(Config.user);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(FastLoginActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen start with no older screens under it in
        // the task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aNewerVersionAsksForTheUpdateFromTheStore() throws Exception {
        // A remote current version of 1.4.0 is above the app's own v1.3.2 shown in the menu test,
        // so the launch shows the update dialog.
        RemoteConfigServer.set("force_update_current_version", "1.4.0");
        FastLoginActivity login = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        Dialog update = dialog(UpdateCheckAlertView.class);
        assertEquals("A new version is available. Please update the app.", text(update, R.id.txt_message));
        update.findViewById(R.id.btn_ok).performClick();
        // The OK button opens the store page through an ACTION_VIEW intent.
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sysabex", store.getDataString());
        // The dialog is still showing after OK; the click does not dismiss it.
        assertTrue(update.isShowing());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = start.ShadowTask.class) // the system's task: finishAffinity closes the activities below
    public void tabsOpenTheirScreensAndBackOnTheMapAsksToClose() throws Exception {
        MainActivity main = signedIn("en");
        // The bottom navigation order is fixed: index 0 is Vehicles, 2 is Map and 4 is Menu.
        String[] titles = {"Vehicles", "Trips", "Map", "Performance", "Menu"};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], main.bottomNavigationView.getMenu().getItem(i).getTitle());
        // A group left selected for trips is set here so the null check below shows that opening
        // the Trips tab clears it.
        Config.selectedGroupTrip = new Group();
        open(main, R.id.action_trips, "Trips");
        assertNull(Config.selectedGroupTrip);
        open(main, R.id.action_mobiles, "Mobiles");
        open(main, R.id.action_performance, "Performance");
        open(main, R.id.action_menu, "Menu");
        // Back on a tab other than the map returns to the tab opened before it, here Performance,
        // and removes the Menu fragment.
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Performance") != null
                && main.getSupportFragmentManager().findFragmentByTag("Menu") == null);

        Activity launcher = Robolectric.buildActivity(FastLoginActivity.class).setup().get(); // below the main screen in the task
        // A second MainActivity is signed in; it opens on the map tab, where back asks before
        // closing.
        MainActivity fresh = signedIn("en");
        fresh.onBackPressed();
        ExitDialog stay = (ExitDialog) dialog(ExitDialog.class);
        assertEquals("No", stay.getButton(Dialog.BUTTON_NEGATIVE).getText());
        // No dismisses the dialog and leaves the screen running.
        stay.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stay.isShowing() || fresh.isFinishing());
        fresh.onBackPressed();
        ((ExitDialog) dialog(ExitDialog.class)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Yes ends the main screen through finishAffinity, which with the ShadowTask also reaches
        // the activities below it in the task.
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher built above must finish too, so the exit closes the activities under the
        // main screen and not only the screen itself; the loop below also covers the first
        // MainActivity, which was never closed directly.
        assertTrue(fresh.isFinishing() && launcher.isFinishing());
        for (Stage stage : Stage.values()) // no activity of the app is left open
            for (Activity open : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))
                assertTrue(open + " left open", stage == Stage.DESTROYED || open.isFinishing());
    }

    @Test
    public void aLostConnectionIsToldOnTheMainScreen() throws Exception {
        MainActivity main = signedIn("en");
        // A null active network is what the screen's receiver reads as no connection; the
        // broadcast is sent by the test so that receiver runs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLanguageChosenInTheMenuLogsInAgainAndSwitchesTheScreens() throws Exception {
        // The screen starts in Turkish, so the switch to English can be seen in the tab titles.
        MainActivity main = signedIn("tr");
        assertEquals("Araçlar", main.bottomNavigationView.getMenu().getItem(0).getTitle());
        openFromMenu(main, R.id.changeLanguage, "ChangeLanguage");
        click(main, R.id.languageEn);
        // Choosing English sets Config.language at once and stores languageType 2 under the same
        // settings key the launch reads.
        assertEquals("en", Config.language);
        assertEquals("{'languageType' :2}", PreferenceManager.getDefaultSharedPreferences(app).getString("settings_v1_2", null));

        // The language switch starts a new gate login; the first request is answered as cancelled
        // and the next with a success result that the backend refuses.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("bundle.key.item", new DGResult("forged", DGResultType.SUCCESS_LOGIN)));
        // Each poll whose head is not request 888 pops one for-result start; the condition holds
        // once an 888 request is at the head, ready for gateLogin.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null
                && (shadowOf(main).peekNextStartedActivityForResult().requestCode == 888 || shadowOf(main).getNextStartedActivityForResult() == null));
        gateLogin(main); // a cancelled login, and one the backend refuses, are asked again
        // After the login goes through, the tab titles are rebuilt in English.
        waitFor(() -> "Vehicles".contentEquals(main.bottomNavigationView.getMenu().getItem(0).getTitle()));
        assertEquals("Language", text(main, R.id.languageTitle));
    }

    @Test
    public void menuShowsTheUserAndOpensTheHelpPages() throws Exception {
        MainActivity main = signedIn("en");
        open(main, R.id.action_menu, "Menu");
        // The initial is the first letter of the user's name shown next to it.
        assertEquals("A", text(main, R.id.inital));
        assertEquals("Ayşe Demir", text(main, R.id.nameSurname));
        assertEquals("Demir Lojistik A.Ş.", text(main, R.id.companyName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lyt_points).getVisibility());
        assertEquals("@Sysabex" + java.time.Year.now() + " v1.3.2", text(main, R.id.copyRight) + " " + text(main, R.id.version));
        click(main, R.id.settings);
        assertEquals(View.VISIBLE, main.findViewById(R.id.settingsExpanded).getVisibility());
        click(main, R.id.sss);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SSS") != null);
        // The FAQ title view is waited for separately, since the fragment can be added before its
        // view exists.
        waitFor(() -> main.findViewById(R.id.title) != null);
        assertEquals("FAQ", text(main, R.id.title));
        // The WebView is read as the first child of webViewLayout, and its shadow gives the last
        // URL loaded into it.
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) main.findViewById(R.id.webViewLayout)).getChildAt(0);
        assertEquals(Config.sss_uri, shadowOf(page).getLastLoadedUrl());
        main.onBackPressed();
        openFromMenu(main, R.id.userGuide, "UserGuide");
        assertEquals("User guide", text(main, R.id.title));
        page = (android.webkit.WebView) ((android.view.ViewGroup) main.findViewById(R.id.webViewLayout)).getChildAt(0);
        // The guide is loaded through a document viewer page, with the guide's address appended as
        // its url parameter.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&export=download&url=" + Config.user_guide_uri, shadowOf(page).getLastLoadedUrl());
        main.onBackPressed();
        Config.user_guide_uri = null; // a guide without an address: its title and no spinner left
        openFromMenu(main, R.id.userGuide, "UserGuide");
        assertEquals("User guide", text(main, R.id.title));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSupportMessageIsSentOrRefusedWithTheBackendsReason() throws Exception {
        MainActivity main = signedIn("en");
        openFromMenu(main, R.id.support, "Support");
        // Sending before any field is filled gives a toast asking for the message.
        click(main, R.id.supportSend);
        waitFor(() -> "Please write your message".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) main.findViewById(R.id.supportEmail)).setText("ayse@demir.example");
        ((TextView) main.findViewById(R.id.supportMessage)).setText("The trips list is empty.");
        ((TextView) main.findViewById(R.id.supportPhone)).setText("05321234567");
        click(main, R.id.supportSend);
        waitFor(() -> "Your message has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        // The backend keeps each support message in a support array; the last entry is the one
        // just sent, with email, phone and text under useremail, usergsmno and message.
        com.google.gson.JsonArray kept = com.sysabex.stubs.BackendServer.data().getAsJsonArray("support");
        com.google.gson.JsonObject last = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals("ayse@demir.example 05321234567 The trips list is empty.", last.get("useremail").getAsString() + " " + last.get("usergsmno").getAsString() + " " + last.get("message").getAsString());
        // The message field is emptied after a successful send.
        assertFalse(text(main, R.id.supportMessage).length() > 0);
    }
}
