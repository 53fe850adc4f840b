/*
 * Holds the point's fields as strings, builds an AddPoint from them inside call and returns its
 * isSuccess flag.
 */
package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.AddPoint;

/**
 * Adds a point; the output is a Boolean, true when the backend accepted it.
 */
public class AddPointTask extends BaseTask {
    private final Context context;
    private final String name;
    private final String latitude;
    private final String longitude;
    /**
     * All values are passed on as strings unchanged; nothing is parsed or range-checked here.
     */
    private final String radius;
    private final String type;
    private final AsyncResponse delegate;

    public AddPointTask(Context context, String name, String latitude, String longitude, String radius, String type, AsyncResponse delegate) {
        this.context = context;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public Object call() throws Exception {
        // If AddPoint throws, TaskRunner logs it and delivers null rather than a Boolean, so the
        // delegate must handle null as well as false.
        return new AddPoint(context, name, latitude, longitude, radius, type).isSuccess();
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
