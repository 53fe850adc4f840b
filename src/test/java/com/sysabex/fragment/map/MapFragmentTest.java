package com.sysabex.fragment.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.db.RegisterSysabex;
import com.sysabex.db.ServiceConfig;
import com.sysabex.model.Mobile;
import com.sysabex.stubs.StubServers;
import com.sysabex.task.TaskRunner;
import com.sysabex.util.Config;

import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by open; every helper that reads views uses it, so open must run first in each test.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        StubServers.reset();
        Config.clearAllData();
        ServiceConfig.setAppConfig(app);
        // A fresh gate token is registered before each test so MainActivity starts signed in.
        new RegisterSysabex(app, com.sysabex.stubs.GateServer.newToken());
    }

    @After
    public void tearDown() throws Exception {
        settle();
    }

    /** Runs the main looper until the condition holds (the screen tests share it); fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before every round; each round idles the main looper and sleeps
        // 20 ms so background threads can post their answers, and 1000 rounds make the 20 s limit.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more check after the loop, so a condition met in the last round still passes and one
        // never met fails here.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits until the app's background tasks have ended and their answers have run on the main looper. Each screen
     * test ends with it, so no late answer runs in the next test's start, where Robolectric idles the main looper
     * before the new application exists.
     */
    public static void settle() throws Exception {
        // TaskRunner's static executor field is read by reflection; if it is renamed or stops
        // being a ThreadPoolExecutor, every test's tearDown fails.
        java.lang.reflect.Field field = TaskRunner.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) field.get(null);
        // Both must hold at once, since a task that has just finished may still have its answer
        // waiting on the main looper.
        waitFor(() -> tasks.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private String mapText() {
        // The first child of mapFrame is the map view, and its first child is the TextView holding
        // the markers and the camera text.
        ViewGroup map = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mapFrame)).getChildAt(0);
        return ((TextView) map.getChildAt(0)).getText().toString();
    }

    private String camera(double lat, double lon) {
        // Locale.US keeps the decimal point whatever the default locale; camera(41.0105, 28.968)
        // gives "41.01050, 28.96800 zoom 16".
        return String.format(Locale.US, "%.5f, %.5f zoom 16", lat, lon);
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Config.fromMobiles && Config.mobileList.size() > 0 && activity.findViewById(R.id.mapFrame) != null && mapText().contains("\u25CF"));
    }

    private void assertVehiclesShown() {
        // Vehicles without a latitude are skipped, and at least one must be shown, so an empty
        // list or one with no placed vehicle fails.
        int shown = 0;
        for (Mobile m : Config.mobileList)
            if (m.getLatitude() != null) {
                assertTrue(mapText().contains("\u25CF " + m.getAlias()));
                shown++;
            }
        assertTrue(shown > 0);
    }

    @Test
    public void showsEveryVehicleWithAPositionAsAMarker() throws Exception {
        open();
        assertVehiclesShown();
        waitFor(() -> !MapFragment.instance.inProgress);
        // The group count is read only after the fragment's loading has ended; the server's data
        // gives three groups.
        assertEquals(3, Config.groupList.size());
    }

    @Test
    public void searchRowsFocusTheMapAndComeBackAsRecentPicks() throws Exception {
        open();
        EditText search = activity.findViewById(R.id.searchText);
        search.requestFocus();
        // The search filters as the text changes; "ank" must leave exactly one vehicle row.
        search.setText("ank");
        RecyclerView mobiles = activity.findViewById(R.id.mobileList);
        waitFor(() -> mobiles.getChildCount() == 1);
        mobiles.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("06 ANK 06", Config.activeMobile.getAlias());
        assertTrue(mapText().contains(camera(Config.activeMobile.getLatitude(), Config.activeMobile.getLongitude())));
        // Picking a vehicle moves the camera to its position at zoom 16 and hides the search
        // layout.
        assertEquals(View.GONE, activity.findViewById(R.id.searchLayout).getVisibility());

        search.requestFocus();
        search.setText("kadık");
        RecyclerView addresses = activity.findViewById(R.id.addressList);
        waitFor(() -> addresses.getChildCount() > 0);
        // The first address row's name is kept to find its marker once it is picked.
        String name = ((TextView) addresses.getChildAt(0).findViewById(R.id.address_search_map)).getText().toString();
        addresses.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mapText().contains("\u25CF " + name));

        search.requestFocus();
        // Focusing the box again lists the recent picks: the vehicle and the address chosen above,
        // one row each.
        waitFor(() -> mobiles.getChildCount() == 1 && addresses.getChildCount() == 1);
        assertEquals("06 ANK 06", ((TextView) mobiles.getChildAt(0).findViewById(R.id.mobile_search_map)).getText());
        addresses.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Config.focusAddress);
        assertTrue(mapText().contains("\u25CF " + name));

        // a recent pick south and west of the equator and Greenwich, as the map keeps it
        app.getSharedPreferences("AddressesLoc", Context.MODE_PRIVATE).edit().putStringSet("AddressesLoc", java.util.Set.of("Lima--12.05--77.04")).commit();
        // The set written just before replaces the recent addresses, so only Lima is listed; in
        // its entry a separator dash is followed by each coordinate's minus sign, as the expected
        // position -12.05, -77.04 shows.
        search.requestFocus();
        waitFor(() -> addresses.getChildCount() == 1 && ((TextView) addresses.getChildAt(0).findViewById(R.id.address_search_map)).getText().toString().equals("Lima"));
        addresses.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected position is formatted from float values so it matches one kept at float
        // precision: -12.05f gives "-12.05000".
        assertTrue(mapText(), mapText().contains("\u25CF Lima") && mapText().contains(String.format(Locale.US, "%.5f, %.5f", -12.05f, -77.04f)));
    }

    @Test
    public void pointSearchFiltersByNameAndANonsenseKeywordListsNothing() throws Exception {
        open();
        EditText search = activity.findViewById(R.id.searchText);
        RecyclerView points = activity.findViewById(R.id.pointList), addresses = activity.findViewById(R.id.addressList);
        search.requestFocus();
        search.setText("kad");
        // "kad" must match one point and at least one address.
        waitFor(() -> points.getChildCount() == 1 && addresses.getChildCount() > 0);
        search.setText("zzqx");
        // A keyword matching nothing empties both lists.
        waitFor(() -> points.getChildCount() == 0 && addresses.getChildCount() == 0);
        search.setText("depo");
        waitFor(() -> points.getChildCount() == 1);
        assertEquals("Merkez Depo", ((TextView) points.getChildAt(0).findViewById(R.id.point_search_map)).getText().toString());
        points.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A point click centres the camera on the point, 41.0105, 28.968, at zoom 16, and adds a
        // marker with its name.
        assertTrue(mapText().contains(camera(41.0105, 28.968)));
        assertTrue(mapText().contains("\u25CF Merkez Depo"));
    }

    private GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) ((ViewGroup) activity.findViewById(R.id.mapFrame)).getChildAt(0)).getMapAsync(m -> map[0] = m);
        // getMapAsync answers through the main looper, so the idle lets the callback fill the
        // array; null is returned if it has not run.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void theMapTypeButtonSwitchesToSatelliteAndIsRemembered() throws Exception {
        open();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
        activity.findViewById(R.id.mapTypeButton).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map().getMapType());
        // Leaving for the Menu tab and coming back brings up the map again, which must still be
        // satellite, so the choice outlives the map view.
        activity.findViewById(R.id.action_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.action_map).performClick();
        waitFor(() -> activity.findViewById(R.id.mapFrame) != null && map() != null && map().getMapType() == GoogleMap.MAP_TYPE_SATELLITE);
    }

    @Test
    public void grantedLocationShowsTheUserAndFollowsTheGpsSwitch() throws Exception {
        open();
        // The map asks for location permission at start with request code 124, and the grant is
        // handed back with the same code.
        assertEquals(124, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric does not answer permission requests by itself, so the test grants both
        // permissions and then calls the result method.
        activity.onRequestPermissionsResult(124, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        GoogleMap map = map();
        assertTrue(map.isMyLocationEnabled());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.02);
        here.setLongitude(29.01);
        // A GPS fix sent through the location manager's shadow ends up in activity.location.
        shadowOf(manager).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(41.02, activity.location.getLatitude(), 1e-9);

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // After GPS is switched off the providers-changed broadcast is sent by the test, and the
        // map then turns my-location off.
        activity.sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(map.isMyLocationEnabled());
    }

    @Test
    public void huaweiDevicesGetTheHmsMapWithTheSameVehicles() throws Exception {
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        // With com.huawei.hwid installed the fragment under the Map tag is an HMSMapFragment, and
        // the same vehicle markers must show.
        shadowOf(app.getPackageManager()).installPackage(hms);
        open();
        assertVehiclesShown();
        waitFor(() -> !HMSMapFragment.instance.inProgress);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Map") instanceof HMSMapFragment);
    }
}
