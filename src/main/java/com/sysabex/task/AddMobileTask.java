/*
 * Runs the AddMobile backend call on a pool thread and hands the constructed object to the
 * delegate on the main thread.
 */
package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.AddMobile;

/** Adds a mobile by IMEI and alias; delivers the AddMobile. */
public class AddMobileTask extends BaseTask {
    private final Context context;
    private final String imei, alias;
    private final AsyncResponse delegate;

    public AddMobileTask(Context context, String imei, String alias, AsyncResponse delegate) {
        this.context = context;
        this.imei = imei;
        this.alias = alias;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        // All the work happens in the constructor; the object itself is the result the delegate
        // receives.
        return new AddMobile(context, imei, alias);
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
