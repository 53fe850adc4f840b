/*
 * Runs FetchUser for its effect on Config.user, then returns that field.
 */
package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.FetchUser;
import com.sysabex.util.Config;

/** Loads the user into Config.user; delivers it. */
public class FetchUserTask extends BaseTask {
    private final Context context;
    private final AsyncResponse delegate;

    public FetchUserTask(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        new FetchUser(context);
        // Read on the pool thread right after FetchUser returns, so it is whatever Config.user
        // holds at that moment.
        return Config.user;
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
