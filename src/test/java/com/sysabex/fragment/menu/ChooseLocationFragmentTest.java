/*
 * Robolectric tests of the chooser that picks a place and a radius on a map for the point add and
 * update forms of MainActivity. Each test puts a form on screen with changeFragment and clicks its
 * select-on-map button; then choose gets the map through getMapAsync, simulates a tap at a LatLng,
 * sets the radius on the seek bar and confirms with okChoose. The chooser then closes and the form
 * shows the place as "lat, lon". One test installs com.huawei.hwid and taps the HMS map instead.
 */
package com.sysabex.fragment.menu;

import static com.sysabex.fragment.map.MapFragmentTest.settle;
import static com.sysabex.fragment.map.MapFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.db.RegisterSysabex;
import com.sysabex.db.ServiceConfig;
import com.sysabex.stubs.StubServers;
import com.sysabex.util.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseLocationFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        StubServers.reset();
        Config.clearAllData();
        ServiceConfig.setAppConfig(RuntimeEnvironment.getApplication());
        new RegisterSysabex(RuntimeEnvironment.getApplication(), com.sysabex.stubs.GateServer.newToken());
        // MainActivity is built before each test, so every form is placed over a started main
        // screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Config.user != null && Config.fromMobiles); // the start ends by selecting the map tab once the user is loaded
    }

    @After
    public void tearDown() throws Exception {
        settle();
    }

    /** Taps the chooser's map at the given place, sets the radius and confirms. */
    private void choose(LatLng at, int radius) {
        // mapFrameChoose exists only while the chooser is open; its first child is the MapView.
        MapView map = (MapView) ((ViewGroup) activity.findViewById(R.id.mapFrameChoose)).getChildAt(0);
        GoogleMap[] googleMap = new GoogleMap[1];
        map.getMapAsync(m -> googleMap[0] = m);
        // The map callback runs only when the main looper idles, so the array is empty until this
        // line.
        shadowOf(Looper.getMainLooper()).idle();
        googleMap[0].performMapClick(at);
        ((SeekBar) activity.findViewById(R.id.radiusSeekBar)).setProgress(radius);
        activity.findViewById(R.id.okChoose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenPlaceAndRadiusGoBackToTheAddForm() {
        // The add form is put on screen directly with changeFragment rather than through the menu.
        activity.changeFragment(AddPointFragment.newInstance(), "AddPoint", "AddPointFragment", null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.selectOnMapUpdate2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(new LatLng(41.0, 29.0), 300);
        // The place shows as the LatLng doubles joined by a comma: 41.0 and 29.0 give "41.0,
        // 29.0".
        assertEquals("41.0, 29.0", ((TextView) activity.findViewById(R.id.pointLoc)).getText().toString());
        assertEquals("300", Config.pointAddRadius);
        // With no mapFrameChoose left, the chooser has closed after confirming.
        assertNull(activity.findViewById(R.id.mapFrameChoose));
    }

    @Test
    public void huaweiDevicesChooseOnTheHmsMap() {
        android.content.pm.PackageInfo hms = new android.content.pm.PackageInfo();
        hms.packageName = "com.huawei.hwid";
        // The package is installed after MainActivity has started, and the chooser opened
        // afterwards still takes the HMS map.
        shadowOf(activity.getPackageManager()).installPackage(hms);
        activity.changeFragment(AddPointFragment.newInstance(), "AddPoint", "AddPointFragment", null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.selectOnMapUpdate2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.huawei.hms.maps.HuaweiMap[] map = new com.huawei.hms.maps.HuaweiMap[1];
        ((com.huawei.hms.maps.MapView) ((ViewGroup) activity.findViewById(R.id.mapFrameChoose)).getChildAt(0)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        map[0].performMapClick(new com.huawei.hms.maps.model.LatLng(39.9, 32.8));
        // No radius is set here; only the place is checked.
        activity.findViewById(R.id.okChoose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("39.9, 32.8", ((TextView) activity.findViewById(R.id.pointLoc)).getText().toString());
    }

    @Test
    public void theUpdateFormGetsTheNewPlaceAndBackLeavesItAsItWas() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Config.selectedPoint = new com.google.gson.Gson().fromJson(
                "{\"id\":2,\"name\":\"Depot\",\"typ\":3,\"latitude\":40.99,\"longitude\":29.03,\"tolerance\":150}", com.sysabex.model.CustomerPoint.class);
        activity.changeFragment(UpdatePointFragment.newInstance(), "UpdatePoint", "UpdatePointFragment", null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.selectOnMapUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back leaves the chooser without confirming, so the form keeps the point's own place.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40.99, 29.03", ((TextView) activity.findViewById(R.id.pointLocUpdate)).getText().toString());

        activity.findViewById(R.id.selectOnMapUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second opening of the chooser, this time confirmed, replaces both the place and the
        // radius on the form.
        choose(new LatLng(40.5, 29.5), 800);
        assertEquals("40.5, 29.5", ((TextView) activity.findViewById(R.id.pointLocUpdate)).getText().toString());
        assertEquals("800m", ((TextView) activity.findViewById(R.id.radiusTextUpdate)).getText().toString());
    }
}
