/*
 * Runs each BaseTask's call on a shared cached thread pool, then posts the result to a main-thread
 * Handler, where onPostExecute runs. An Exception from call is logged and becomes a null result,
 * so onPostExecute still runs.
 */
package com.sysabex.task;

import android.os.Handler;
import android.os.Looper;

import com.sysabex.util.FSLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    /**
     * Static, so every TaskRunner shares one pool; threads are created as needed and idle ones are
     * reused.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so results run on the UI thread whichever thread created the
     * runner.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A task that throws delivers null. */
    public void executeAsync(final BaseTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = task.call();
                } catch (Exception e) {
                    FSLog.setLog(e.getMessage());
                }
                // Copied to a final local so the inner Runnable can capture it.
                final Object output = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(output);
                    }
                });
            }
        });
    }
}
