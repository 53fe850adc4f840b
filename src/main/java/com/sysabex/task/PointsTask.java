package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.FetchPoints;

/**
 * Loads the points (also kept in Config.pointList); the output is the list, or null.
 */
public class PointsTask extends BaseTask {
    private final Context context;
    private final AsyncResponse delegate;

    public PointsTask(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public Object call() throws Exception {
        return new FetchPoints(context).getPointList();
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
