/*
 * Constructs RegisterSysabex with the token on a pool thread and delivers that object itself to
 * the delegate on the main thread.
 */
package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.RegisterSysabex;

/** Registers the login gate token with the backend; delivers the RegisterSysabex. */
public class RegisterTask extends BaseTask {
    private final Context context;
    /**
     * Passed as given; nothing here checks it for null or empty.
     */
    private final String token;
    private final AsyncResponse delegate;

    public RegisterTask(Context context, String token, AsyncResponse delegate) {
        this.context = context;
        this.token = token;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        return new RegisterSysabex(context, token);
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
