/*
 * Holds a list of TripData plus float rolantiTotal and speedMax; only the list has a getter here.
 */
package com.sysabex.model;

import java.util.List;

public class Trip {
    private List<TripData> dataTrip;
    private float rolantiTotal, speedMax;

    public List<TripData> getDataTrip() { return dataTrip; }

    public void setDataTrip(List<TripData> dataTrip) { this.dataTrip = dataTrip; }

    public void setRolantiTotal(float rolantiTotal) { this.rolantiTotal = rolantiTotal; }

    public void setSpeedMax(float speedMax) { this.speedMax = speedMax; }
}
