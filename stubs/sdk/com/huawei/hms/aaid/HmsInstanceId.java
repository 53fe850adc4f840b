/*
 * Stand-in for HMS Core's HmsInstanceId (no HMS artifact is served): the AAID is a random id made once per
 * app install and kept in the app's preferences, as HMS keeps it on the device.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.aaid.entity.AAIDResult;

import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public Task<AAIDResult> getAAID() {
        SharedPreferences prefs = context.getSharedPreferences("hms_aaid", Context.MODE_PRIVATE);
        String id = prefs.getString("aaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("aaid", id).apply();
        }
        AAIDResult result = new AAIDResult();
        result.setId(id);
        TaskCompletionSource<AAIDResult> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }
}
