/*
 * Builds SupportSendInfo from the email, phone and message inside call, so the send runs off the
 * main thread. The object itself is then delivered.
 */
package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.SupportSendInfo;

/**
 * Sends the support form; the result is the SupportSendInfo (its errorDesc is set on failure).
 */
public class SupportTask extends BaseTask {
    private final Context context;
    private final String email, phone, message;
    private final AsyncResponse delegate;

    public SupportTask(Context context, String email, String phone, String message, AsyncResponse delegate) {
        this.context = context;
        this.email = email;
        this.phone = phone;
        this.message = message;
        this.delegate = delegate;
    }

    @Override
    public Object call() throws Exception {
        // A fixed "1" goes first, ahead of the user's fields. If construction throws, the delegate
        // gets null rather than an object with errorDesc set.
        return new SupportSendInfo(context, "1", email, phone, message);
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
