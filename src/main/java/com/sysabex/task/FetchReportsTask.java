package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.FetchReportListWithGroup;

/** Loads the report groups with their reports (also into Config.reportGroupList); delivers the list. */
public class FetchReportsTask extends BaseTask {
    private final Context context;
    private final AsyncResponse delegate;

    public FetchReportsTask(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        return new FetchReportListWithGroup(context).getReportGroupList();
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
