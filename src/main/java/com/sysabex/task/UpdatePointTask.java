/*
 * Sends one point's edited fields to the backend and reports whether it was accepted. call
 * performs the request, and onPostExecute passes whatever output it receives unchanged to the
 * delegate.
 */
package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.UpdatePoint;

/**
 * Updates a point; the output is a Boolean, true when the backend accepted it.
 */
public class UpdatePointTask extends BaseTask {
    private final Context context;
    private final String name;
    private final String latitude;
    private final String longitude;
    private final String id;
    private final String radius;
    private final String type;
    private final AsyncResponse delegate;

    public UpdatePointTask(Context context, String name, String latitude, String longitude, String id, String radius, String type, AsyncResponse delegate) {
        this.context = context;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
        this.radius = radius;
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public Object call() throws Exception {
        // UpdatePoint takes id before name, unlike this task's constructor. The Boolean from
        // isSuccess is returned boxed as an Object.
        return new UpdatePoint(context, id, name, latitude, longitude, radius, type).isSuccess();
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
