/*
 * Background job that both messaging services enqueue when a message carries data; WorkManager
 * marks it succeeded on its first run and does not retry it.
 */
package com.sysabex.service;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class InfomobilWorker extends Worker {
    private static final String TAG = "InfomobilWorker";

    public InfomobilWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public Result doWork() {
        // Does no work and reports success.
        return Result.success();
    }
}
