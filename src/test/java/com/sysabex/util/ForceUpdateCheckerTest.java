/*
 * Checks that ForceUpdateChecker reports the store link only under certain remote config values.
 * The test feeds the values through the in-process remote config stub and runs a real
 * fetchAndActivate against it. It then collects each URL the checker hands to its callback.
 */
package com.sysabex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.sysabex.stubs.RemoteConfigServer;
import com.sysabex.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateCheckerTest {
    private final List<String> updateUrls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        StubServers.reset();
        // A zero minimum fetch interval makes every fetchAndActivate call go to the stub server,
        // so each call sees the values just set.
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build());
    }

    @Test
    public void updateIsNeededOnlyWhenRequiredForAnotherVersion() {
        checkWith("true", "1.4.0");
        assertEquals(List.of("https://play.google.com/store/apps/details?id=com.sysabex"), updateUrls);

        updateUrls.clear();
        // Neither case may report a URL. With required set to "true", version 1.3.2 must still not
        // trigger an update, and required set to "false" never does.
        checkWith("true", "1.3.2");
        checkWith("false", "1.4.0");
        assertTrue(updateUrls.isEmpty());
    }

    private void checkWith(String required, String version) {
        RemoteConfigServer.set("force_update_required", required);
        RemoteConfigServer.set("force_update_current_version", version);
        Task<Boolean> activated = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        long end = System.currentTimeMillis() + 10000;
        // The Task completes only when its callbacks run on the main looper, so the loop keeps
        // running it for up to 10 seconds.
        while (!activated.isComplete() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activated.isSuccessful());
        Context context = RuntimeEnvironment.getApplication();
        // The callback appends each URL it receives to updateUrls, which the test then compares.
        new ForceUpdateChecker(context, updateUrls::add).check();
    }
}
