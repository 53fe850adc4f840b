/*
 * Receives Firebase Cloud Messaging callbacks. A new registration token is stored in
 * Config.deviceID and in the "FB_TOKEN" preferences. An incoming message may enqueue a one-time
 * background worker and post a system notification that opens ResultActivity when tapped. Data and
 * notification payloads are checked independently, so a message carrying both triggers both paths.
 */
package com.sysabex.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sysabex.R;
import com.sysabex.activity.ResultActivity;
import com.sysabex.util.Config;

public class InfomobilFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "InfomobilFbMsgService";

    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    @Override
    public void onNewToken(String token) {
        Config.deviceID = token;
        // Stored under "firebase_token" in a private preferences file, the same file and key the
        // HMS service writes, so the latest token from either provider is read from one place.
        settings = getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("firebase_token", token);
        editor.apply();
        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any data payload, whatever its content, only schedules InfomobilWorker; the data itself
        // is not handed to the worker.
        if (remoteMessage.getData().size() > 0) {
            scheduleJob();
        }

        if (remoteMessage.getNotification() != null) {
            String body = remoteMessage.getNotification().getBody();
            sendNotification(body);
        }
    }

    private void scheduleJob() {
        // Built with no input data and no constraints.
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
        // FLAG_IMMUTABLE is set only above API 30 (R), since Android 12 requires a mutability flag
        // on PendingIntents; on older versions the flags stay 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        // Request code 0 with the same intent each time yields the same PendingIntent for every
        // notification.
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
            // Recreating an existing channel does not reset the importance or sound the user
            // chose, so this can run on every message.
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
