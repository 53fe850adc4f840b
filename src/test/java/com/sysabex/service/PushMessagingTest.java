/*
 * Checks what the app does when a push message arrives from Firebase or from Huawei's push
 * service, and when either service hands out a new token. Each test builds the messaging service
 * under Robolectric and calls its callback directly. It then inspects the result through
 * WorkManager's stored work, the shadowed NotificationManager or shared preferences. The
 * before-method resets WorkManager's static instances so work queued in one test does not show up
 * in the next.
 */
package com.sysabex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.RemoteMessage;
import com.sysabex.activity.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheLastTestsWorkManager() throws Exception {
        // Both cached singletons are set to null by reflection. The next WorkManager.getInstance
        // call then builds a new instance for this test's application instead of returning one
        // made for an earlier test.
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void firebaseDataMessageRunsTheWorker() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("mobileId", "7");
        // A data-only message: the bundle holds a mobileId field and no notification keys.
        Robolectric.buildService(InfomobilFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));

        assertWorkerSucceeded();
        // A data message must start the worker without posting any notification.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void firebaseNotificationTapOpensTheApp() {
        Bundle bundle = new Bundle();
        // The notification keys make this a notification message whose body, "Speed alarm", is the
        // text the helper later expects.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.body", "Speed alarm");
        Robolectric.buildService(InfomobilFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));

        assertNotificationOpensApp("Speed alarm");
    }

    @Test
    public void hmsMessageRunsTheWorkerAndPostsItsNotification() throws Exception {
        Bundle bundle = new Bundle();
        // Huawei's message carries its data as a JSON string and its text as a separate body
        // field, so one message both queues the worker and shows a notification.
        bundle.putString("data", "{\"mobileId\":\"7\"}");
        bundle.putString("body", "Ignition on");
        Robolectric.buildService(InfomobilHMSMessagingService.class).create().get()
                .onMessageReceived(new com.huawei.hms.push.RemoteMessage(bundle));

        assertWorkerSucceeded();
        assertNotificationOpensApp("Ignition on");
    }

    @Test
    public void newTokensAreKeptForRegistration() {
        Robolectric.buildService(InfomobilFirebaseMessagingService.class).create().get().onNewToken("fcm-token");
        // Both services store the token under the same preferences file and key, so the second
        // call below overwrites the first value.
        assertEquals("fcm-token", app.getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE).getString("firebase_token", null));

        Robolectric.buildService(InfomobilHMSMessagingService.class).create().get().onNewToken("hms-token");
        assertEquals("hms-token", app.getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE).getString("firebase_token", null));
    }

    /**
     * Passes only if exactly one notification was posted and it shows the given body. Its tap
     * intent must target ResultActivity, and that activity must forward to FastLoginActivity and
     * finish itself.
     */
    private void assertNotificationOpensApp(String body) {
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(body, posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The PendingIntent's shadow exposes the Intent it wraps, so the tap can be replayed
        // without a real click.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ResultActivity.class.getName(), tap.getComponent().getClassName());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, tap).create().get();
        assertEquals("com.sysabex.activity.FastLoginActivity",
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    /**
     * Polls for up to 10 seconds. Each round runs the pending main-looper tasks, sleeps 20 ms and
     * queries the work tagged with the worker's class name. The loop stops early once the first
     * entry has SUCCEEDED.
     */
    private void assertWorkerSucceeded() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<WorkInfo> infos;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            infos = WorkManager.getInstance(app).getWorkInfosByTag(InfomobilWorker.class.getName()).get();
        } while ((infos.isEmpty() || infos.get(0).getState() != WorkInfo.State.SUCCEEDED) && System.currentTimeMillis() < end);
        // The final checks also run after a timeout, so a worker that never finished fails here
        // instead of hanging the test.
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.SUCCEEDED, infos.get(0).getState());
    }
}
