/*
 * Picks SetAlarm or RemoveAlarm from the set flag and runs that request off the main thread. The
 * flag itself is what the delegate receives.
 */
package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.RemoveAlarm;
import com.sysabex.db.SetAlarm;

/** Sets (set true) or removes an alarm of a vehicle; the backend's answer is not read. */
public class AlarmTask extends BaseTask {
    private final Context context;
    private final boolean set;
    private final String distance, longitude, latitude, alarmType, mobile;
    private final AsyncResponse delegate;

    public AlarmTask(Context context, boolean set, String distance, String longitude, String latitude, String alarmType, String mobile, AsyncResponse delegate) {
        this.context = context;
        this.set = set;
        this.distance = distance;
        this.longitude = longitude;
        this.latitude = latitude;
        this.alarmType = alarmType;
        this.mobile = mobile;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        // Removal uses only alarmType and mobile; distance, longitude and latitude go unused when
        // set is false.
        if (set)
            new SetAlarm(context, distance, longitude, latitude, alarmType, mobile);
        else
            new RemoveAlarm(context, alarmType, mobile);
        // Echoes the flag: true after a set and false after a removal. An unchecked exception
        // instead makes TaskRunner deliver null.
        return set;
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
