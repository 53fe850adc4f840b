package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.DeletePoint;

/**
 * Deletes a point; the output is a Boolean, true when the backend deleted it.
 */
public class DeletePointTask extends BaseTask {
    private final Context context;
    private final String id;
    private final AsyncResponse delegate;

    public DeletePointTask(Context context, String id, AsyncResponse delegate) {
        this.context = context;
        this.id = id;
        this.delegate = delegate;
    }

    @Override
    public Object call() throws Exception {
        return new DeletePoint(context, id).isSuccess();
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
