/* Stand-in for Huawei HMF tasks' OnSuccessListener (no HMS artifact is served). */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
