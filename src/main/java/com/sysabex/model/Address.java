/*
 * A named place with float latitude and longitude, read and written through its accessors.
 */
package com.sysabex.model;

public class Address {
    private String id, fromtable, name;
    /**
     * Floats here, unlike the double coordinates in Position and CustomerPoint.
     */
    private float latitude, longitude, distance;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public float getLatitude() { return latitude; }

    public float getLongitude() { return longitude; }

    public void setLatitude(float latitude) { this.latitude = latitude; }

    public void setLongitude(float longitude) { this.longitude = longitude; }
}
