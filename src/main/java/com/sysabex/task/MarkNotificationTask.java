/*
 * Passes a notification's row number and time stamp to MarkSingleUserNotification and returns what
 * its call gives.
 */
package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.MarkSingleUserNotification;

/** Marks one notification as read on the backend; the output is a Boolean. */
public class MarkNotificationTask extends BaseTask {
    private final Context context;
    private final String rowno, posTimeStamp;
    private final AsyncResponse delegate;

    public MarkNotificationTask(Context context, String rowno, String posTimeStamp, AsyncResponse delegate) {
        this.context = context;
        this.rowno = rowno;
        this.posTimeStamp = posTimeStamp;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        // Runs synchronously on the pool thread; an unchecked exception reaches TaskRunner, which
        // logs it and delivers null instead of a Boolean.
        return new MarkSingleUserNotification(context, rowno, posTimeStamp).call();
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
