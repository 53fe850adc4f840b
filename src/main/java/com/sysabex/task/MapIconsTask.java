package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.FetchGroups;
import com.sysabex.db.FetchMobiles;
import com.sysabex.util.Config;

/**
 * Loads the vehicles for the map: the groups with their vehicles into Config.groupList, then every
 * vehicle with its last position into Config.mobileList, which is the output.
 */
public class MapIconsTask extends BaseTask {
    private final Context context;
    private final AsyncResponse delegate;

    public MapIconsTask(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public Object call() throws Exception {
        new FetchGroups(context);
        new FetchMobiles(context);
        return Config.mobileList;
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
