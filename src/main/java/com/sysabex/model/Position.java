/*
 * A position record: double coordinates, float speed and a time stamp string, all read-only.
 */
package com.sysabex.model;

public class Position {
    private double latitude, longitude;
    private float speed;
    private String posTimeStamp;

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getSpeed() { return speed; }

    public String getPosTimeStamp() { return posTimeStamp; }
}
