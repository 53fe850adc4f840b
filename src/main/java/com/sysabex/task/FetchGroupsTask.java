/*
 * Runs FetchGroups for its effect on the shared Config.groupList, then returns that list.
 */
package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.FetchGroups;
import com.sysabex.util.Config;

/** Loads the user's groups, each with its vehicles, into Config.groupList; delivers it. */
public class FetchGroupsTask extends BaseTask {
    private final Context context;
    private final AsyncResponse delegate;

    public FetchGroupsTask(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        new FetchGroups(context);
        // Returns the shared list itself, so the delegate sees later changes made through Config.
        return Config.groupList;
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
