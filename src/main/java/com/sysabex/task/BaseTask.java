package com.sysabex.task;

import java.util.concurrent.Callable;

/** A job for TaskRunner: call() runs off the main thread, onPostExecute(result) on it. */
public abstract class BaseTask implements Callable<Object> {
    public void onPostExecute(Object output) {
    }
}
