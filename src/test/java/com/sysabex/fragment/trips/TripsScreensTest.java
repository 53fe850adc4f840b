/*
 * Drives the mobiles, trips, performance and menu reports screens in a Robolectric MainActivity,
 * checking what they show for the data served by the servers StubServers starts. setUp resets
 * those servers and Config, signs in in English and waits until the start has loaded the vehicles.
 * Each test opens a bottom-navigation tab through open(), which waits until the fragment under
 * that tag has a view. Rows are clicked only after layout(), and sheet() checks that a selection
 * sheet is showing before its list is used. The report test also fetches the report page straight
 * from the URL the web view loaded.
 */
package com.sysabex.fragment.trips;

import static com.sysabex.fragment.map.MapFragmentTest.settle;
import static com.sysabex.fragment.map.MapFragmentTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.db.RegisterSysabex;
import com.sysabex.db.ServiceConfig;
import com.sysabex.fragment.menu.SelectionReportsFragment;
import com.sysabex.fragment.performance.PerformanceFragment;
import com.sysabex.stubs.StubServers;
import com.sysabex.util.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The mobiles, trips, performance and reports screens against the backend replacement (stubs/server/data/backend.json). */
@RunWith(RobolectricTestRunner.class)
public class TripsScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        StubServers.reset();
        Config.clearAllData();
        // English, so the checked strings match; reportForChosenVehiclesInTheUsersLanguage calls
        // signIn again with 'tr'.
        signIn("en");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start loads the groups and vehicles for the map and selects the map tab once the user is loaded; the tabs are opened after that.
        waitFor(() -> !Config.mobileList.isEmpty() && Config.fromMobiles);
    }

    @After
    public void tearDown() throws Exception {
        settle();
    }

    /**
     * Sets the language before ServiceConfig and registration with a new token, so a second call
     * changes the language of the requests that follow.
     */
    private void signIn(String language) {
        Config.language = language;
        ServiceConfig.setAppConfig(app);
        new RegisterSysabex(app, com.sysabex.stubs.GateServer.newToken());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the fragment and its view, because the fragment can be found under its tag before
     * its view exists.
     */
    private Fragment open(int tab, String tag) throws InterruptedException {
        activity.bottomNavigationView.setSelectedItemId(tab);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Exactly 1000 px wide and at most 4000 px high, then a layout, so RecyclerView binds holders
     * for the rows that fit.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
    }

    /**
     * Lays out first: an unlaid list has no holder for the position, and the click would throw.
     */
    private static void clickRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * A sheet that failed to open fails here, not later as a null list.
     */
    private static RecyclerView sheet(Dialog sheet, int list) {
        assertTrue(sheet.isShowing());
        return sheet.findViewById(list);
    }

    /**
     * Picking a group is expected to open the vehicle sheet, which sheet() then checks is showing
     * before the vehicle row is picked.
     */
    private void chooseTripVehicle(int group, int mobile) throws InterruptedException {
        TripsFragment trips = (TripsFragment) open(R.id.action_trips, "Trips");
        waitFor(() -> trips.bottomViewSelectGroup != null);
        click(R.id.groupTrips);
        clickRow(sheet(trips.bottomViewSelectGroup, R.id.recyclerGroupsSheet), group);
        clickRow(sheet(trips.bottomViewSelectMobile, R.id.recyclerMobilesSheet), mobile);
    }

    @Test
    public void weekOfTripsListedWithTotalsThenPlayedOnTheMap() throws Exception {
        chooseTripVehicle(0, 0);
        assertEquals(1001, Config.selectedMobileTrip.getMobile());
        click(R.id.choiceWeek);
        click(R.id.showTrips);
        // The totals layout turns visible once the trips have loaded.
        waitFor(() -> view(R.id.totalLayout) != null && view(R.id.totalLayout).getVisibility() == View.VISIBLE);
        assertEquals("34 ABC 123", text(R.id.mobileName));
        assertEquals("53", text(R.id.totalDistance));
        assertEquals("72", text(R.id.maxSpeed));
        assertEquals(4, ((RecyclerView) view(R.id.recyclerTrips)).getAdapter().getItemCount());

        // Back to the choice screen, keeping the vehicle and the week.
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> view(R.id.showAllTrips) != null);
        List<Object> events = new ArrayList<>();
        // Subscribes before the replay starts, so the first event is caught.
        JourneyEventBus.getInstance().getOnJourneyEvent().subscribe(events::add);
        click(R.id.showAllTrips);
        ShowAllTripsFragment map = (ShowAllTripsFragment) activity.getSupportFragmentManager().findFragmentByTag("ShowAllTrips");
        waitFor(() -> map.vehicle != null);
        // 11 route points mean 10 moves; idling for 12 steps of STEP_MS gives the replay time to
        // make all of them.
        assertEquals(11, map.route.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShowAllTripsFragment.STEP_MS * 12));
        LatLng last = map.route.get(10);
        assertEquals(last.latitude, map.vehicle.getPosition().latitude, 1e-9);
        assertTrue(events.get(0) instanceof BeginJourneyEvent);
        // One BeginJourneyEvent first, one CurrentJourneyEvent for each of the 10 moves, and
        // END_JOURNEY last.
        assertEquals(10, events.stream().filter(e -> e instanceof CurrentJourneyEvent).count());
        assertEquals(ShowAllTripsFragment.END_JOURNEY, events.get(events.size() - 1));
    }

    @Test
    public void pullToRefreshReloadsAndChangingTheVehicleListsItsTrips() throws Exception {
        chooseTripVehicle(0, 0);
        click(R.id.choiceWeek);
        click(R.id.showTrips);
        waitFor(() -> view(R.id.totalLayout) != null && view(R.id.totalLayout).getVisibility() == View.VISIBLE);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = view(R.id.swiperefresh1);
        // No pull gesture is made, so the refresh listener is read from SwipeRefreshLayout's
        // private mListener field and called directly.
        java.lang.reflect.Field pull = swipe.getClass().getDeclaredField("mListener");
        pull.setAccessible(true);
        // Refreshing is switched on first, so the wait below only ends once the reload has
        // switched it off.
        swipe.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(4, ((RecyclerView) view(R.id.recyclerTrips)).getAdapter().getItemCount());

        // Picks row 1 in the vehicle chooser; the list then shows that vehicle's single trip with
        // its own totals.
        click(R.id.changeMobile);
        clickRow(view(R.id.recyclerMobiles), 1);
        click(R.id.okMobile);
        waitFor(() -> view(R.id.mobileName) != null && text(R.id.mobileName).equals("34 KLM 456") && view(R.id.totalLayout).getVisibility() == View.VISIBLE);
        assertEquals(1, ((RecyclerView) view(R.id.recyclerTrips)).getAdapter().getItemCount());
        assertEquals("6.1", text(R.id.totalDistance));
        assertEquals("45", text(R.id.maxSpeed));
    }

    @Test
    public void noTripsTodayAlertedThenBackToTheChoice() throws Exception {
        // With no period chosen, group 1's vehicle 1 is expected to have no trips, so an alert
        // opens; its OK leads back to the choice screen with the vehicle still named.
        chooseTripVehicle(1, 1);
        click(R.id.showTrips);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> view(R.id.showTrips) != null);
        assertEquals("06 BB 321 - Elif \u00c7elik", text(R.id.mobileTrips));
    }

    @Test
    public void routeOnAHuaweiMap() throws Exception {
        // With this package installed, the route must open in ShowAllTripsHMSFragment under the
        // same tag; today's route has 8 points.
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        shadowOf(app.getPackageManager()).installPackage(hms);
        chooseTripVehicle(0, 0);
        click(R.id.choiceToday);
        click(R.id.showAllTrips);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ShowAllTrips") instanceof ShowAllTripsHMSFragment
                && ((ShowAllTripsHMSFragment) activity.getSupportFragmentManager().findFragmentByTag("ShowAllTrips")).vehicle != null);
        assertEquals(8, ((ShowAllTripsHMSFragment) activity.getSupportFragmentManager().findFragmentByTag("ShowAllTrips")).route.size());
    }

    @Test
    public void performanceOfAVehicleAgainstTheCompanyMean() throws Exception {
        PerformanceFragment performance = (PerformanceFragment) open(R.id.action_performance, "Performance");
        waitFor(() -> performance.bottomViewSelectGroup != null);
        click(R.id.groupPerformance);
        clickRow(sheet(performance.bottomViewSelectGroup, R.id.recyclerGroupsSheet), 0);
        clickRow(sheet(performance.bottomViewSelectMobile, R.id.recyclerMobilesSheet), 0);
        waitFor(() -> view(R.id.scoresPerformance).getVisibility() == View.VISIBLE);
        assertEquals("81", text(R.id.safeDriveScore));
        assertEquals("80", text(R.id.companyMean));
        assertEquals("92", text(R.id.eventScore));
        RecyclerView events = view(R.id.recyclerEvents);
        assertEquals(5, events.getAdapter().getItemCount());
        layout(events);
        View brake = events.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Harsh braking", ((TextView) brake.findViewById(R.id.eventCodeTextView)).getText().toString());
        assertEquals("88", ((TextView) brake.findViewById(R.id.progress)).getText().toString());
        // Switching between a vehicle with five event rows and one with one, twice, and laying out
        // each time, rebinds the same list as it shrinks and grows.
        for (int mobile : new int[]{1, 0, 1, 0}) { // vehicles with one and five kinds of events in turn
            click(R.id.mobilePerformance);
            clickRow(sheet(performance.bottomViewSelectMobile, R.id.recyclerMobilesSheet), mobile);
            waitFor(() -> events.getAdapter().getItemCount() == (mobile == 0 ? 5 : 1));
            layout(events);
        }
        click(R.id.groupPerformance); // a vehicle with no events: an empty list
        clickRow(sheet(performance.bottomViewSelectGroup, R.id.recyclerGroupsSheet), 2);
        clickRow(sheet(performance.bottomViewSelectMobile, R.id.recyclerMobilesSheet), 0);
        // An event score of 100 comes with no event rows.
        waitFor(() -> text(R.id.eventScore).equals("100"));
        assertEquals(0, events.getAdapter().getItemCount());
    }

    @Test
    public void vehicleOfAnotherGroupShownOnTheMap() throws Exception {
        open(R.id.action_mobiles, "Mobiles");
        // Three vehicles in the first group; group row 1 is expected to be 'Ankara' with two.
        waitFor(() -> ((RecyclerView) view(R.id.recyclerMobileList)).getAdapter().getItemCount() == 3);
        click(R.id.groupMobiles);
        waitFor(() -> view(R.id.recyclerGroups) != null);
        clickRow(view(R.id.recyclerGroups), 1);
        click(R.id.okGroup);
        waitFor(() -> view(R.id.groupMobiles) != null && text(R.id.groupMobiles).equals("Ankara"));
        RecyclerView list = view(R.id.recyclerMobileList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping a vehicle switches to the map tab, sets focusMobile and makes that vehicle the
        // active mobile.
        clickRow(list, 0);
        assertEquals(R.id.action_map, activity.bottomNavigationView.getSelectedItemId());
        assertTrue(Config.focusMobile);
        assertEquals("06 ANK 06", Config.activeMobile.getAlias());
    }

    /**
     * Opens the menu's reports, waits for three report groups and checks the first group's name in
     * the current language before returning its row.
     */
    private View firstReportGroup(String name) throws InterruptedException {
        open(R.id.action_menu, "Menu");
        click(R.id.reports);
        waitFor(() -> view(R.id.recyclerReports) != null && ((RecyclerView) view(R.id.recyclerReports)).getAdapter().getItemCount() == 3);
        RecyclerView groups = view(R.id.recyclerReports);
        layout(groups);
        View first = groups.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(name, ((TextView) first.findViewById(R.id.rgName)).getText().toString());
        return first;
    }

    @Test
    public void reportGroupsInEnglish() throws Exception {
        View trips = firstReportGroup("Trips");
        // The first group holds its two reports in a nested list.
        assertEquals(2, ((RecyclerView) trips.findViewById(R.id.reports_rw)).getAdapter().getItemCount());
    }

    @Test
    public void reportForChosenVehiclesInTheUsersLanguage() throws Exception {
        // Signs in again with 'tr' on the activity built in setUp; group and report names then
        // come in Turkish.
        signIn("tr");
        View first = firstReportGroup("Seyahatler");
        clickRow(first.findViewById(R.id.reports_rw), 0);
        waitFor(() -> view(R.id.reportTitle) != null);
        assertEquals("Günlük seyahatler", text(R.id.reportTitle));
        click(R.id.groupReports);
        SelectionReportsFragment selection = (SelectionReportsFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectionReports");
        clickRow(sheet(selection.group_bs, R.id.recyclerGroupsSheet), 0);
        RecyclerView mobiles = view(R.id.recyclerReportMobiles);
        // OK stays hidden until vehicles are chosen: it shows after two rows are picked and hides
        // again after removeSelection.
        assertEquals(View.GONE, view(R.id.okReport).getVisibility());
        clickRow(mobiles, 0);
        clickRow(mobiles, 1);
        assertEquals(View.VISIBLE, view(R.id.okReport).getVisibility());
        click(R.id.removeSelection);
        assertEquals(View.GONE, view(R.id.okReport).getVisibility());
        // Rows 0 and 2 give mobiles 1001 and 1003, sent as '1001%2C1003' with the comma
        // URL-encoded, together with group key G1.
        clickRow(mobiles, 0);
        clickRow(mobiles, 2);
        click(R.id.okReport);
        waitFor(() -> view(R.id.webViewLayout) != null && ((ViewGroup) view(R.id.webViewLayout)).getChildCount() == 1);
        String url = shadowOf((WebView) ((ViewGroup) view(R.id.webViewLayout)).getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.contains("reports/view/11?groupKey=G1&mobiles=1001%2C1003&language=tr"));
        // the page the report's web view shows, as the backend replacement serves it (without Authorization, as the WebView asks)
        String page;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // The page must show the report title and group and both chosen vehicles with their trips,
        // and nothing from the vehicle left out.
        assertTrue(page, page.contains("<h1>Günlük seyahatler</h1><p>İstanbul</p>"));
        assertTrue(page, page.contains("<h2>34 ABC 123 - Mehmet Kaya</h2>") && page.contains("Fatih, İstanbul → Beşiktaş, İstanbul</td><td>9.8 km"));
        assertTrue(page, page.contains("<h2>34 TR 7788 - Zeynep Ak</h2>") && page.contains("Ataşehir, İstanbul → Üsküdar, İstanbul"));
        assertFalse(page, page.contains("34 KLM 456") || page.contains("Sarıyer"));
        // An unknown report id gives HTTP 404.
        assertEquals(404, ((java.net.HttpURLConnection) new java.net.URL(url.replace("/view/11", "/view/99")).openConnection()).getResponseCode());
    }
}
