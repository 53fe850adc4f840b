package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.FetchNotificationSettings;

/** Loads the alarms set on the user's vehicles; the output is the list. */
public class NotificationSettingsTask extends BaseTask {
    private final Context context;
    private final AsyncResponse delegate;

    public NotificationSettingsTask(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        return new FetchNotificationSettings(context).getNotificationSettingsList();
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
