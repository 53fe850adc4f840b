/*
 * Receives Huawei Push Kit callbacks and mirrors the Firebase messaging service. A new token is
 * saved to Config.deviceID and the "FB_TOKEN" preferences. A non-empty data payload enqueues a
 * one-time InfomobilWorker, and a notification payload is posted as a system notification that
 * opens ResultActivity. The two payload checks are independent, so one message can do both.
 */
package com.sysabex.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.sysabex.R;
import com.sysabex.activity.ResultActivity;
import com.sysabex.util.Config;

public class InfomobilHMSMessagingService extends HmsMessageService {

    private static final String TAG = "InfomobilHmsMsgService";

    @Override
    public void onNewToken(String token) {
        // Kept as the Firebase service keeps its token: Config.deviceID and "firebase_token" in "FB_TOKEN".
        super.onNewToken(token);
        Config.deviceID = token;
        getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE).edit().putString("firebase_token", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The HMS RemoteMessage exposes data as a String, so emptiness is tested by length instead
        // of by map size.
        if (remoteMessage.getData().length() > 0) {
            scheduleJob();
        }

        if (remoteMessage.getNotification() != null) {
            String body = remoteMessage.getNotification().getBody();
            sendNotification(body);
        }
    }

    private void scheduleJob() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(InfomobilWorker.class).build();

        WorkManager.getInstance(this).beginWith(request).enqueue();
    }

    private void sendRegistrationToServer(String token) {
    }

    private void handleNow() {

    }

    private void sendNotification(String messageBody) {

        Intent intent = new Intent(this, ResultActivity.class);
        intent.setPackage(getPackageName());
        int flag = 0;
        // An explicit mutability flag is set only from API 31, where Android requires one; older
        // versions pass 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        // Request code 0 with an identical intent means every notification shares one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, flag);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_kopilot);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating an existing channel keeps the importance and sound the user chose, so
            // this can run on every message.
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The Firebase service uses the same fixed id, so a notification from either provider
        // replaces the last one shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
