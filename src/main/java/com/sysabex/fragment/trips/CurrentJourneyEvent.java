/*
 * Carries the latest point of a journey in progress, with the Google Maps and Huawei Maps points
 * in separate fields set by the matching overload of setCurrentLatLng. Each call fills one field
 * only, so the other getter returns null until its own overload is called.
 */
package com.sysabex.fragment.trips;

public class CurrentJourneyEvent {
    private String event;
    private com.google.android.gms.maps.model.LatLng currentLatLng;
    private com.huawei.hms.maps.model.LatLng HMSCurrentLatLng;

    public CurrentJourneyEvent(){
        this.event = "BEGIN_JOURNEY";
    }
    public void setCurrentLatLng(com.google.android.gms.maps.model.LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    public void setCurrentLatLng(com.huawei.hms.maps.model.LatLng currentLatLng) {
        this.HMSCurrentLatLng = currentLatLng;
    }
    public com.google.android.gms.maps.model.LatLng getCurrentLatLng() {
        return currentLatLng;
    }
    public com.huawei.hms.maps.model.LatLng getHMSCurrentLatLng() {
        return HMSCurrentLatLng;
    }
}
