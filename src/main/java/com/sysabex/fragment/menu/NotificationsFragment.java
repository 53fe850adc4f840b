/*
 * Shows the user's notifications for the last DAYS days, grouped by day, and opens one in the
 * detail screen when tapped. handler sets up the back button and pull-to-refresh, and both the
 * first load and every refresh go through loadNotifications. The task's result is drawn by
 * showDays, which builds a header per day and a row per notification, with unread ones in bold. A
 * tap stores the notification in Config, sends MarkNotificationTask and switches to
 * NotificationDetailFragment without waiting for the reply.
 */
package com.sysabex.fragment.menu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.model.Notification;
import com.sysabex.model.UserNotificationDay;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.MarkNotificationTask;
import com.sysabex.task.UserNotificationsTask;
import com.sysabex.util.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The alarm notifications of the last week, grouped by day, unread ones in bold. A tap marks the
 * notification read and shows it on the map.
 */
public class NotificationsFragment extends BaseFragment {
    /**
     * The window counts today, so 7 means today and the six days before it.
     */
    private static final int DAYS = 7;
    private TextView backButton, noNotifications;
    private LinearLayout list;
    private SwipeRefreshLayout swipeRefreshLayout;

    public NotificationsFragment() {
        layoutId = R.layout.fragment_notifications;
    }

    /**
     * showBack: the screen was opened from another screen, so it shows a back button.
     */
    public static NotificationsFragment newInstance(boolean showBack) {
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setViewRef(View view) {
        backButton = view.findViewById(R.id.backButtonNotifications);
        noNotifications = view.findViewById(R.id.noNotifications);
        list = view.findViewById(R.id.notificationList);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshNotifications);
    }

    @Override
    public void handler() {
        // With no arguments, or with showBack false, the back button is hidden.
        backButton.setVisibility(getArguments() != null && getArguments().getBoolean("showBack") ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications();
            }
        });
        // The spinner is turned on for the first load; a pull turns it on by itself before calling
        // onRefresh.
        swipeRefreshLayout.setRefreshing(true);
        loadNotifications();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null list marks the view as gone, so late task results are dropped.
        list = null;
    }

    private void loadNotifications() {
        // Locale.US keeps the date digits and format the same whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String endDate = format.format(calendar.getTime());
        // Moving back DAYS - 1 days gives the start: with 7, six days before today, while endDate
        // stays today.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - DAYS);
        getRunner().executeAsync(new UserNotificationsTask(getContext(), format.format(calendar.getTime()), endDate, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                if (list == null)
                    return;
                // The spinner is stopped on every result, including a null one, which showDays
                // treats as empty.
                swipeRefreshLayout.setRefreshing(false);
                showDays((List<UserNotificationDay>) output);
            }
        }));
    }

    private void showDays(List<UserNotificationDay> days) {
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean empty = true;
        if (days != null) for (UserNotificationDay day : days) {
            // Days without notifications get no header, so an all-empty result still shows the
            // empty message.
            if (day.getNotificationList() == null || day.getNotificationList().isEmpty())
                continue;
            empty = false;
            TextView header = (TextView) inflater.inflate(R.layout.notification_day_cell, list, false);
            // The header's date comes from the first notification of the day.
            header.setText(Config.getDateStr(getActivity(), day.getNotificationList().get(0).getPosTimeStamp(), 0, 4, 6));
            list.addView(header);
            for (final Notification notification : day.getNotificationList()) {
                View row = inflater.inflate(R.layout.notification_cell, list, false);
                TextView event = row.findViewById(R.id.notifEvent);
                event.setText(notification.getEventCodeDesc());
                // Bold marks unread notifications; read ones stay normal.
                event.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
                // The timestamp must have at least 12 characters; characters 8 to 11 are shown as
                // hours and minutes, so "0945" there shows as "09:45".
                String time = notification.getPosTimeStamp();
                ((TextView) row.findViewById(R.id.notifTime)).setText(time.substring(8, 10) + ":" + time.substring(10, 12));
                ((TextView) row.findViewById(R.id.notifAlias)).setText(notification.getAlias());
                ((TextView) row.findViewById(R.id.notifAddress)).setText(notification.getLbsLocation());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNotification(notification);
                    }
                });
                list.addView(row);
            }
        }
        // Empty stays true when days is null or no day has a notification.
        noNotifications.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void openNotification(Notification notification) {
        // The detail screen gets the notification through Config, so it is set before switching.
        Config.selectedNotification = notification;
        // The marking result is ignored; the detail screen opens at once, and the bold state only
        // changes on the next load.
        getRunner().executeAsync(new MarkNotificationTask(getContext(), notification.getRowno(), notification.getPosTimeStamp(), new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
            }
        }));
        MainActivity.Current.changeFragment(NotificationDetailFragment.newInstance(), "NotificationDetail", "NotificationDetailFragment", null);
    }
}
