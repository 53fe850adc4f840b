package com.sysabex.service;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.c_2;

public class InfomobilWorker extends Worker {
    private static final String TAG = "InfomobilWorker";

    public InfomobilWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public c_2.a_2 doWork() {
        // Does no work. Every run returns a new instance of the same result type.
        return  new c_2.a_2.c_3();
    }
}
