/*
 * Queries FetchPositions for one mobile between the caller's start and end time strings, and
 * delivers the position list on the main thread.
 */
package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.FetchPositions;

/** Loads a vehicle's positions between two times; delivers the list. */
public class FetchPositionsTask extends BaseTask {
    private final Context context;
    private final long mobile;
    private final String startTime, endTime;
    private final AsyncResponse delegate;

    public FetchPositionsTask(Context context, long mobile, String startTime, String endTime, AsyncResponse delegate) {
        this.context = context;
        this.mobile = mobile;
        this.startTime = startTime;
        this.endTime = endTime;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        // The time strings are passed through as given, without parsing here.
        return new FetchPositions(context, mobile, startTime, endTime, 0).getPositionList();
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
