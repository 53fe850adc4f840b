package com.sysabex.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.sysabex.R;
import com.sysabex.activity.ResultActivity;

import g1.h_2;

import h1.z_2;

import java.util.Collections;

import o.m_2;

/**
 * Follows the same flow as InfomobilFirebaseMessagingService, for HMS push messages.
 */
public class InfomobilHMSMessagingService extends HmsMessageService {

    private static final String TAG = "InfomobilHmsMsgService";

    @Override
    public void onNewToken(String token) {
        // Unlike the Firebase service, this service does not store the token.
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getData() returns a string, and any non-empty payload schedules a job. If scheduleJob
        // throws, the notification below is skipped.
        if (remoteMessage.getData().length() > 0) {
            scheduleJob();
        }

        if (remoteMessage.getNotification() != null) {
            String body = remoteMessage.getNotification().getBody();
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
        // API 31 and later require an explicit mutability flag on a PendingIntent.
        if (Build.VERSION.SDK_INT > 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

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
            // A channel is required before notify on API 26+. Re-creating an existing id keeps its
            // importance.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // This shares id 0 with the Firebase service, so notifications from either service replace
        // each other.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.a());
    }
}
