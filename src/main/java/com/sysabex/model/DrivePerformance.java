/*
 * Wraps a settable list of PerformanceEvent items.
 */
package com.sysabex.model;

import java.util.List;

public class DrivePerformance {
    private List<PerformanceEvent> events;

    public void setEvents(List<PerformanceEvent> events) { this.events = events; }
}
