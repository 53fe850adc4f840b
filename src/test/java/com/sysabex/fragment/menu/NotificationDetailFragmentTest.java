/*
 * Opens the notifications list in a Robolectric MainActivity, taps the child at index 1 and checks
 * that the detail screen shows the alias, address, time, description and map label of
 * Config.selectedNotification. Setup happens inside the test: backend reset, Config cleared,
 * registration with a new token and fine-location permission granted before the activity is built.
 * Back returns to the list. After the permission is denied, the same entry shows the same map
 * label.
 */
package com.sysabex.fragment.menu;

import static com.sysabex.fragment.map.MapFragmentTest.settle;
import static com.sysabex.fragment.map.MapFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.db.RegisterSysabex;
import com.sysabex.db.ServiceConfig;
import com.sysabex.model.Notification;
import com.sysabex.stubs.StubServers;
import com.sysabex.util.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailFragmentTest {

    @After
    public void tearDown() throws Exception {
        settle();
    }

    @Test
    public void aTappedNotificationIsShownOnTheMapWithItsDetails() throws Exception {
        StubServers.start();
        StubServers.reset();
        Config.clearAllData();
        ServiceConfig.setAppConfig(RuntimeEnvironment.getApplication());
        new RegisterSysabex(RuntimeEnvironment.getApplication(), com.sysabex.stubs.GateServer.newToken());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Config.fromMobiles); // the start ends by selecting the map tab once the user is loaded
        activity.changeFragment(NotificationsFragment.newInstance(true), "Notifications", "NotificationsFragment", null);
        // A one-element array, because the lambda can only use an effectively final variable; it
        // hands back the list it found.
        ViewGroup[] list = new ViewGroup[1];
        // More than one child, so the child at index 1 exists.
        waitFor(() -> (list[0] = activity.findViewById(R.id.notificationList)) != null && list[0].getChildCount() > 1);
        list[0].getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = Config.selectedNotification;
        assertEquals(n.getAlias(), ((TextView) activity.findViewById(R.id.aliasEvent)).getText().toString());
        // Separators gain a space: a stored 'a,b;c' must be shown as 'a, b; c'.
        assertEquals(n.getLbsLocation().replace(",", ", ").replace(";", "; "), ((TextView) activity.findViewById(R.id.addressEvent)).getText().toString());
        String ts = n.getPosTimeStamp();
        // Characters 8 to 11 of the stamp give hours and minutes: with 1345 there the text must
        // end in ', 13:45'.
        assertTrue(((TextView) activity.findViewById(R.id.timeEvent)).getText().toString().endsWith(", " + ts.substring(8, 10) + ":" + ts.substring(10, 12)));
        assertEquals(n.getEventCodeDesc(), ((TextView) activity.findViewById(R.id.name)).getText().toString());
        String map = ((TextView) ((ViewGroup) activity.findViewById(R.id.mapViewEvents)).getChildAt(0)).getText().toString();
        // Locale.US keeps the decimal mark a dot whatever the default locale; the label needs
        // five-decimal coordinates and the description after a bullet.
        assertTrue(map, map.contains(String.format(java.util.Locale.US, "%.5f, %.5f", n.getPosLatitude(), n.getPosLongitude())) && map.contains("\u25CF " + n.getEventCodeDesc()));

        activity.findViewById(R.id.backButtonEventDetail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.notificationList) != null);

        // without the location permission the stored position is still shown
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        waitFor(() -> (list[0] = activity.findViewById(R.id.notificationList)) != null && list[0].getChildCount() > 1);
        list[0].getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Compared with the label read while the permission was granted.
        assertEquals(map, ((TextView) ((ViewGroup) activity.findViewById(R.id.mapViewEvents)).getChildAt(0)).getText().toString());
    }
}
