/* Stand-in for Huawei HMF tasks' OnFailureListener (no HMS artifact is served). */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
