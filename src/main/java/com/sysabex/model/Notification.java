package com.sysabex.model;

public class Notification {
    private String rowno, posTimeStamp, alias, lbsLocation, eventCodeDesc;
    private double posLatitude, posLongitude;

    public String getPosTimeStamp() { return posTimeStamp; }

    public String getAlias() { return alias; }

    public String getLbsLocation() { return lbsLocation; }

    public String getEventCodeDesc() { return eventCodeDesc; }

    public double getPosLatitude() { return posLatitude; }

    public double getPosLongitude() { return posLongitude; }
}
