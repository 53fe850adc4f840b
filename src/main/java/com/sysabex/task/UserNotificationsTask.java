package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.FetchUserNotifications;

/**
 * Loads the alarm notifications of the days from startDate to endDate (yyyy-MM-dd); the output is
 * the list of days.
 */
public class UserNotificationsTask extends BaseTask {
    private final Context context;
    private final String startDate, endDate;
    private final AsyncResponse delegate;

    public UserNotificationsTask(Context context, String startDate, String endDate, AsyncResponse delegate) {
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        return new FetchUserNotifications(context, startDate, endDate).getUserNotificationsDayList();
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
