/*
 * Holds map display options in memory and persists them to the private "KopilotMapCache"
 * preferences file: a map type and four on/off flags. getCache loads stored values over the
 * fields. setCache writes every field with apply() and then reloads them, so callers change
 * options through the setters and call setCache to keep the changes.
 */
package com.sysabex.util;

import android.content.Context;
import android.content.SharedPreferences;

/*Kopilot Map Cache*/
public class Cache {

    private Context context;
    /**
     * All flags start false, but getCache falls back to true for clusterIsEnabled when nothing is
     * stored, so clustering is on after the first load.
     */
    private Boolean clusterIsEnabled = false;
    private Boolean trafficIsEnabled = false;
    private Boolean pointIsEnabled = false;
    private Boolean mobileTagEnabled = false;
    private int mapType = 1; //default map type = transit; mapType = 2 sattellite;

    public Cache(Context context) {
        this.context = context;
    }

    public void getCache() {
        SharedPreferences preferences = context.getSharedPreferences("KopilotMapCache", Context.MODE_PRIVATE);
        if (preferences != null) {
            mapType = preferences.getInt("mapType", 1);
            clusterIsEnabled = preferences.getBoolean("clusterIsEnabled", true);
            trafficIsEnabled = preferences.getBoolean("trafficIsEnabled", false);
            pointIsEnabled = preferences.getBoolean("pointIsEnabled", false);
            mobileTagEnabled = preferences.getBoolean("mobileTagEnabled", false);
        }
    }

    public void setCache() {
        SharedPreferences settings = context.getSharedPreferences("KopilotMapCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("mapType", this.mapType);
        editor.putBoolean("clusterIsEnabled", this.clusterIsEnabled);
        editor.putBoolean("trafficIsEnabled", this.trafficIsEnabled);
        editor.putBoolean("mobileTagEnabled", this.mobileTagEnabled);
        editor.putBoolean("pointIsEnabled", this.pointIsEnabled);

        editor.apply();

        // apply() updates the in-memory preferences at once even though the disk write is
        // asynchronous, so this reload returns the values just written.
        getCache();
    }

    public Boolean getClusterIsEnabled() {
        return clusterIsEnabled;
    }

    public Boolean getIsMapTypeSatellite() {
        // The setters here only store 1 or 2, but getCache reads any stored int, and a value
        // outside those two makes both map-type getters return false.
        return mapType == 2;
    }

    public Boolean getIsMapTypeTransit() {
        return mapType == 1;
    }

    public Boolean getMobileTagEnabled() {
        return mobileTagEnabled;
    }

    public Boolean getPointIsEnabled() {
        return pointIsEnabled;
    }

    public Boolean getTrafficIsEnabled() {
        return trafficIsEnabled;
    }

    public void setClusterIsEnabled(Boolean clusterIsEnabled) {
        this.clusterIsEnabled = clusterIsEnabled;
    }

    public void setIsMapTypeSatellite() {
        this.mapType = 2;
    }

    public void setIsMapTypeTransit() {
        this.mapType = 1;
    }

    public void setMobileTagEnabled(Boolean mobileTagEnabled) {
        this.mobileTagEnabled = mobileTagEnabled;
    }

    public void setPointIsEnabled(Boolean pointIsEnabled) {
        this.pointIsEnabled = pointIsEnabled;
    }

    public void setTrafficIsEnabled(Boolean trafficIsEnabled) {
        this.trafficIsEnabled = trafficIsEnabled;
    }
}
