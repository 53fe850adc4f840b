/*
 * One trip segment as read-only values: float rolantiTotal, speedMax, distance and duration, plus
 * the start and end times and addresses as strings.
 */
package com.sysabex.model;

public class TripData {
    private float rolantiTotal, speedMax, distance, duration;
    private String startTime, endTime, startAddress, endAddress;

    public float getRolantiTotal() { return rolantiTotal; }

    public float getSpeedMax() { return speedMax; }

    /** Metres. */
    public float getDistance() { return distance; }

    /** Minutes. */
    public float getDuration() { return duration; }

    public String getStartTime() { return startTime; }

    public String getEndTime() { return endTime; }

    public String getStartAddress() { return startAddress; }

    public String getEndAddress() { return endAddress; }
}
