/* Stand-in for Huawei HMF tasks' Task (no HMS artifact is served): listeners run on the main thread once it completes. */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    /**
     * Has no cancelled state; Huawei's Task also has isCanceled, and a cancelled task is not
     * successful.
     */
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<TResult> listener) {
        return whenComplete(() -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    private synchronized Task<TResult> whenComplete(Runnable call) {
        if (complete) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            pending.add(call);
        }
        return this;
    }

    synchronized void complete(TResult value, Exception e) {
        result = value;
        exception = e;
        complete = true;
        for (Runnable call : pending) {
            new Handler(Looper.getMainLooper()).post(call);
        }
        pending.clear();
    }
}
