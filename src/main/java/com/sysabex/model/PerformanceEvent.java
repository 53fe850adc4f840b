/*
 * One named event with its float scm_value, both read-only.
 */
package com.sysabex.model;

public class PerformanceEvent {
    private String eventName;
    private float scm_value;

    public String getEventName() { return eventName; }

    public float getScm_value() { return scm_value; }
}
