package com.sysabex.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sysabex.R;
import com.sysabex.activity.ResultActivity;
import com.sysabex.util.Config;

import g.b_2;

import g1.h_2;

import h1.z_2;

import java.util.Collections;

import o.m_2;

/**
 * Posts a notification for messages that carry one, and schedules InfomobilWorker when the data
 * map is non-empty.
 */
public class InfomobilFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "InfomobilFbMsgService";

    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    @Override
    public void onNewToken(String token) {
        // The token is kept in Config.deviceID and also under "firebase_token" in the "FB_TOKEN"
        // preferences.
        Config.deviceID = token;
        settings = getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("firebase_token", token);
        editor.apply();
        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Lazily build the data map from the raw bundle, skipping reserved keys
        if (remoteMessage.b == null) {
            BaseBundle bundle = remoteMessage.a;
            b_2<String, String> data = new b_2<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Only String values are kept. Other value types and the reserved keys are
                // dropped.
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
            // Storing the map back on the message means later reads skip this loop.
            remoteMessage.b = data;
        }

        // Data and notification handling are independent, so one message can trigger both.
        if (remoteMessage.b.size() > 0) {
            // If scheduleJob throws, the exception leaves onMessageReceived and the notification
            // below is not posted.
            scheduleJob();
        }

        if (remoteMessage.y0() != null) {
            String body = remoteMessage.y0().a;
            sendNotification(body);
        }
    }

    private void scheduleJob() {
        h_2 request = new h_2.a_2(InfomobilWorker.class).a();

        z_2 workManager = z_2.d();
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  "
                    + "The most likely cause is that you disabled WorkManagerInitializer "
                    + "in your manifest but forgot to call WorkManager#initialize in your "
                    + "Application#onCreate or a ContentProvider.");
        } else {
            workManager.a(Collections.singletonList(request)).a();
        }
    }

    private void sendRegistrationToServer(String token) {
    }

    private void handleNow() {

    }

    private void sendNotification(String messageBody) {

        Intent intent = new Intent(this, ResultActivity.class);
        intent.setPackage(getPackageName());
        int flag = 0;
        // API 31 and later require an explicit mutability flag on a PendingIntent. Older levels
        // get flag 0.
        if (Build.VERSION.SDK_INT > 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        // Request code 0 with the same intent gives every notification the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, flag);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        m_2 notificationBuilder = new m_2(this, channelId);
        notificationBuilder.s.icon = R.drawable.ic_stat_kopilot;
        notificationBuilder.e = m_2.b(getString(R.string.app_name));
        notificationBuilder.f = m_2.b(messageBody);
        notificationBuilder.c(true);
        notificationBuilder.e(defaultSoundUri);
        notificationBuilder.g = pendingIntent;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel is required before notify on API 26+. Re-creating an existing channel id
            // leaves its importance unchanged.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // With the fixed id 0, each notification replaces the previous one, including those posted
        // by InfomobilHMSMessagingService.
        notificationManager.notify(0, notificationBuilder.a());
    }

}
