package com.sysabex.task;

import android.content.Context;

import com.sysabex.db.FetchMobileScores;
import com.sysabex.db.FetchPerformanceScores;
import com.sysabex.db.FetchScores;

/**
 * Loads the performance of Config.selectedMobilePerformance from startDay to endDay: the event
 * score total and the events land in Config; delivers the daily scores.
 */
public class FetchScoresTask extends BaseTask {
    private final Context context;
    private final String startDay, endDay;
    private final AsyncResponse delegate;

    public FetchScoresTask(Context context, String startDay, String endDay, AsyncResponse delegate) {
        this.context = context;
        this.startDay = startDay;
        this.endDay = endDay;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        new FetchMobileScores(context, startDay, endDay);
        new FetchPerformanceScores(context, startDay, endDay);
        return new FetchScores(context, startDay, endDay).getScoreList();
    }

    @Override
    public void onPostExecute(Object output) {
        delegate.processFinish(output);
    }
}
