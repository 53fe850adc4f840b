/*
 * A customer point held as values: id, type, coordinates, tolerance and distance as doubles, the
 * name as a string.
 */
package com.sysabex.model;

public class CustomerPoint {
    private double id, typ, latitude, longitude, tolerance, distance;
    private String name;

    public double getId() { return id; }

    public String getName() { return name; }

    public double getTyp() { return typ; }

    /**
     * Takes an int that is widened on storing, so setTyp(2) makes getTyp return 2.0.
     */
    public void setTyp(int typ) { this.typ = typ; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public double getTolerance() { return tolerance; }

    public double getDistance() { return distance; }
}
