/*
 * Drives the menu tab's points, vehicle, notification and alarm screens in a Robolectric
 * MainActivity. Each result is checked twice: on screen, and by reading the data back from the
 * servers started by StubServers. setUp resets those servers and the static Config, signs in with
 * a new token, waits for the user to load and opens the menu tab, so every test starts on the
 * menu. The helpers poll with waitFor for work that finishes later and idle the main looper after
 * clicks. restartAs edits the user's rights in the backend data and builds a fresh activity.
 */
package com.sysabex.fragment.menu;

import static com.sysabex.fragment.map.MapFragmentTest.settle;
import static com.sysabex.fragment.map.MapFragmentTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.db.FetchNotificationSettings;
import com.sysabex.db.FetchPoints;
import com.sysabex.db.FetchUserNotifications;
import com.sysabex.db.RegisterSysabex;
import com.sysabex.db.ServiceConfig;
import com.sysabex.model.CustomerPoint;
import com.sysabex.model.NotificationSettings;
import com.sysabex.stubs.BackendServer;
import com.sysabex.stubs.StubServers;
import com.sysabex.util.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's points, vehicle, notification and alarm screens against the backend replacement (stubs/server/data/backend.json). */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Context handed to the fetch classes that read saved data back from the backend.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // Reset after start so the backend data, which restartAs and the tests change, is the same
        // at the start of every test.
        StubServers.reset();
        // Config keeps static state that outlives a test, so it is cleared before signing in
        // again.
        Config.clearAllData();
        // English, so toast texts such as 'Point deleted.' match.
        Config.language = "en";
        ServiceConfig.setAppConfig(app);
        new RegisterSysabex(app, com.sysabex.stubs.GateServer.newToken());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Config.user != null && Config.fromMobiles); // the start ends by selecting the map tab once the user is loaded
        activity.bottomNavigationView.setSelectedItemId(R.id.action_menu);
        // The points entry only exists once the menu fragment's view is up, which marks the menu
        // as ready.
        waitFor(() -> view(R.id.points) != null);
    }

    @After
    public void tearDown() throws Exception {
        settle();
    }

    /**
     * Runs what is already queued on the main looper without moving the clock; delayed work needs
     * idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null while the view is not in the hierarchy, which the waitFor conditions rely on;
     * the cast to T is unchecked, so a wrong type fails where the caller uses it.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Idles after the click so that work posted by the handler runs before the next assertion.
     */
    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Polls until the latest toast has exactly this text; a later toast with other text keeps it
     * waiting.
     */
    private void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the adapter holds the expected number of rows. It then measures the list at
     * exactly 1000 px wide and at most 4000 px high and lays it out, because without a layout
     * RecyclerView binds no view holders and row() finds none.
     */
    private RecyclerView openPoints(int rows) throws InterruptedException {
        click(R.id.points);
        waitFor(() -> view(R.id.recyclerPoints) != null && ((RecyclerView) view(R.id.recyclerPoints)).getAdapter().getItemCount() == rows);
        RecyclerView list = view(R.id.recyclerPoints);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    /**
     * Needs a laid-out list: findViewHolderForAdapterPosition returns null for a position with no
     * bound holder, and this line then throws.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Constructs FetchPoints before looking the name up in Config; the delete test expects null
     * for a removed name.
     */
    private CustomerPoint backendPoint(String name) {
        new FetchPoints(app);
        return Config.findPointByName(name);
    }

    @Test
    public void pointsListedAndSearchedByName() throws Exception {
        RecyclerView list = openPoints(4);
        assertEquals("Merkez Depo", ((TextView) row(list, 0, R.id.pointName)).getText().toString());
        ((EditText) view(R.id.searchPoint)).setText("KAD");
        // Asserted straight after setText with no idle, so the filter must apply at once: 'KAD'
        // leaves one of four rows, and clearing the text restores all four.
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) view(R.id.searchPoint)).setText("");
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void pointDeletedFromItsRevealedButton() throws Exception {
        RecyclerView list = openPoints(4);
        View cell = list.findViewHolderForAdapterPosition(0).itemView;
        // Swipes the first row left at y 20: down at x 800, a 30 px move to 770, then on to 500
        // and up, 300 px in all.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 800}, {MotionEvent.ACTION_MOVE, 770}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}})
            cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 20, 0));
        // Moves the main looper clock on by 500 ms so the swipe's delayed steps run before the
        // offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        float shift = row(list, 0, R.id.front_layout).getTranslationX();
        assertTrue(shift < 0);
        // The front layout must slide exactly the delete layout's width, within 0.1 px; for a 200
        // px button the shift is -200.
        assertEquals(-row(list, 0, R.id.delete_layout).getWidth(), shift, 0.1);
        row(list, 0, R.id.delete_layout).performClick();
        waitForToast("Point deleted.");
        // Waits for the refresh to end so the count is read after the reload.
        waitFor(() -> !PointsFragment.instance.swipeRefreshLayout.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());
        assertNull(backendPoint("Merkez Depo"));
    }

    @Test
    public void pointEditedWithNewNameAndRadius() throws Exception {
        RecyclerView list = openPoints(4);
        row(list, 1, R.id.front_layout).performClick();
        waitFor(() -> view(R.id.pointNameTextUpdatePoint) != null);
        assertEquals("Kadıköy Şube", text(R.id.pointNameTextUpdatePoint));
        assertEquals("150m", text(R.id.radiusTextUpdate));
        ((EditText) view(R.id.pointNameTextUpdatePoint)).setText("Kadıköy Merkez");
        ((SeekBar) view(R.id.seekBarUpdate)).setProgress(350);
        // Sends the new name with the seek bar's 350 as the radius.
        click(R.id.sendUpdatePoint);
        waitForToast("Point updated.");
        assertEquals("Back", text(R.id.cancelUpdatePoint));
        CustomerPoint p = backendPoint("Kadıköy Merkez");
        assertEquals(350, (int) p.getTolerance());
        // The type is expected to stay 3, so an edit keeps it.
        assertEquals(3, (int) p.getTyp());
    }

    @Test
    public void pointAddedWithIconAndChosenPlaceButNotUnderATakenName() throws Exception {
        openPoints(4);
        click(R.id.addPoint);
        waitFor(() -> AddPointFragment.instance != null && view(R.id.savePoint) != null);
        ((Spinner) view(R.id.spinnerPoint)).setSelection(5);
        ((EditText) view(R.id.point_name)).setText("Beşiktaş Depo");
        // A save before any location is chosen; the assertNull below shows that it raised no
        // toast.
        click(R.id.savePoint); // no location
        Config.pointAddPosition = new LatLng(41.05, 29.01);
        Config.pointAddRadius = "300";
        // addLoc shows the position stored in Config as 'lat, lng' in pointLoc.
        AddPointFragment.instance.addLoc();
        assertEquals("41.05, 29.01", text(R.id.pointLoc));
        ((EditText) view(R.id.point_name)).setText("");
        click(R.id.savePoint);
        ((EditText) view(R.id.point_name)).setText("Merkez Depo");
        click(R.id.savePoint);
        // A name already in use; once the dialog closes no toast may exist, so none of the three
        // saves so far raised one, and the later count of 5 (4 + 1) shows only the final save
        // added a point.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.point_name)).setText("Beşiktaş Depo");
        click(R.id.savePoint);
        waitForToast("Point added.");
        waitFor(() -> view(R.id.recyclerPoints) != null && ((RecyclerView) view(R.id.recyclerPoints)).getAdapter().getItemCount() == 5);
        CustomerPoint p = backendPoint("Beşiktaş Depo");
        // Spinner position 5 is expected to be stored as type 4, and the radius string '300' as
        // tolerance 300.
        assertEquals(4, (int) p.getTyp());
        assertEquals(300, (int) p.getTolerance());
        assertEquals(41.05, p.getLatitude(), 1e-9);
    }

    /**
     * Writes rightGeo and rightGeoBool on the user in the backend data. Config.user is cleared so
     * the wait below only ends once the new activity has loaded the user again. The earlier
     * activity is left as it was; view() now searches the new one.
     */
    private void restartAs(int rightGeo, boolean edit) throws InterruptedException {
        BackendServer.data().getAsJsonObject("user").addProperty("rightGeo", rightGeo);
        BackendServer.data().getAsJsonObject("user").addProperty("rightGeoBool", edit);
        Config.user = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Config.user != null);
        activity.bottomNavigationView.setSelectedItemId(R.id.action_menu);
        waitFor(() -> view(R.id.points) != null);
    }

    @Test
    public void pointsReadOnlyWithoutTheEditRightAndHiddenWithoutTheGeoRight() throws Exception {
        // Right 1 without edit: points can be listed and opened, but not added or changed.
        restartAs(1, false);
        RecyclerView list = openPoints(4);
        assertEquals(View.GONE, view(R.id.addPoint).getVisibility());
        row(list, 1, R.id.front_layout).performClick();
        waitFor(() -> view(R.id.pointNameTextUpdatePoint) != null);
        assertFalse(view(R.id.pointNameTextUpdatePoint).isEnabled());
        assertEquals(View.GONE, view(R.id.sendUpdatePoint).getVisibility());
        // Right 0 hides the whole points entry.
        restartAs(0, false);
        assertEquals(View.GONE, view(R.id.lyt_points).getVisibility());
    }

    @Test
    public void vehicleAddedByImeiAfterEmptyAndUnknownOnes() throws Exception {
        click(R.id.add_mobile);
        waitFor(() -> view(R.id.okNewMobile) != null);
        click(R.id.okNewMobile);
        // OK with an empty alias marks the field with border_red; typing an alias restores border
        // at once, with no idle.
        assertEquals(R.drawable.border_red, shadowOf(view(R.id.aliasEditText).getBackground()).getCreatedFromResId());
        ((EditText) view(R.id.aliasEditText)).setText("34 NEW 1");
        assertEquals(R.drawable.border, shadowOf(view(R.id.aliasEditText).getBackground()).getCreatedFromResId());
        ((EditText) view(R.id.imeiEditText)).setText("111");
        click(R.id.okNewMobile);
        // An IMEI the backend doesn't know gives the not-found toast.
        waitForToast("No device with this IMEI was found.");
        ((EditText) view(R.id.imeiEditText)).setText("356938035643901");
        click(R.id.okNewMobile);
        waitForToast("Vehicle added.");
        // The flag must be cleared again after the add, and the new vehicle is found by its alias
        // with mobile id 2001.
        assertFalse(Config.newMobileAdded);
        assertEquals(2001, Config.findMobileByAlias("34 NEW 1").getMobile());
    }

    @Test
    public void notificationsByDayOpenedAndMarkedRead() throws Exception {
        click(R.id.notifications);
        waitFor(() -> view(R.id.notificationList) != null && ((ViewGroup) view(R.id.notificationList)).getChildCount() > 0);
        ViewGroup list = view(R.id.notificationList);
        // LocalDate.toString gives yyyy-MM-dd; dropping the dashes gives the eight-digit form
        // passed to getDateStr for the day heading at index 0.
        String today = LocalDate.now().toString().replace("-", "");
        assertEquals(Config.getDateStr(activity, today, 0, 4, 6), ((TextView) list.getChildAt(0)).getText().toString());
        TextView first = list.getChildAt(1).findViewById(R.id.notifEvent);
        assertEquals("Location alarm", first.getText().toString());
        // The entry's event text is bold before it is opened.
        assertEquals(Typeface.BOLD, first.getTypeface().getStyle());
        list.getChildAt(1).performClick();
        idle();
        assertEquals("102", Config.selectedNotification.getRowno());
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NotificationDetail") != null);
        // Fetches today's notifications again until the first entry of the first day reads as
        // read, so the opening was stored in the backend, not only shown.
        waitFor(() -> new FetchUserNotifications(app, LocalDate.now().toString(), LocalDate.now().toString())
                .getUserNotificationsDayList().get(0).getNotificationList().get(0).isRead());
    }

    @Test
    public void alarmRemovedThenSetAgainWithANewLimit() throws Exception {
        click(R.id.notificationSettings);
        waitFor(() -> view(R.id.alarmList) != null && ((ViewGroup) view(R.id.alarmList)).getChildCount() == 2);
        View speed = ((ViewGroup) view(R.id.alarmList)).getChildAt(0);
        assertEquals("Speed alarm", ((TextView) speed.findViewById(R.id.alarmName)).getText().toString());
        ((Switch) speed.findViewById(R.id.alarmSwitch)).setChecked(false);
        // Switching off removes the alarm in the backend: a fresh fetch finds one of the two left.
        waitForToast("Alarm removed.");
        assertEquals(1, new FetchNotificationSettings(app).getNotificationSettingsList().size());
        ((EditText) speed.findViewById(R.id.alarmDistance)).setText("110");
        ((Switch) speed.findViewById(R.id.alarmSwitch)).setChecked(true);
        // The limit is typed before the switch goes on, so the alarm is set with 110; the backend
        // then holds two alarms again, one of type '1' with distance '110'.
        waitForToast("Alarm set.");
        List<NotificationSettings> alarms = new FetchNotificationSettings(app).getNotificationSettingsList();
        assertEquals(2, alarms.size());
        assertTrue(alarms.stream().anyMatch(a -> a.getAlarmType().equals("1") && "110".equals(a.getDistance())));
    }
}
