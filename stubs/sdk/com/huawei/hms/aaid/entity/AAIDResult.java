/* Stand-in for HMS Core's AAIDResult (no HMS artifact is served). */
package com.huawei.hms.aaid.entity;

public class AAIDResult {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
