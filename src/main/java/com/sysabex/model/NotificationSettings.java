package com.sysabex.model;

/** An alarm set on a vehicle: its type and name, the vehicle, and the limit (speed or distance) and place. */
public class NotificationSettings {
    private String alarmType, alarmName, alias, distance, latitude, longitude;
    private long mobile;

    public String getAlarmType() { return alarmType; }

    public String getAlarmName() { return alarmName; }

    public String getAlias() { return alias; }

    public String getDistance() { return distance; }

    public String getLatitude() { return latitude; }

    public String getLongitude() { return longitude; }

    public long getMobile() { return mobile; }
}
