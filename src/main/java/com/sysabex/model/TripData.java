package com.sysabex.model;

public class TripData {
    private float rolantiTotal, speedMax;

    public float getRolantiTotal() { return rolantiTotal; }

    public float getSpeedMax() { return speedMax; }
}
