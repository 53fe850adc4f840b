/*
 * Carries the starting point of a journey, keeping a Google Maps point and a Huawei Maps point in
 * separate fields, each filled only by its matching overload of setBeginLatLng. The event string
 * is fixed in the constructor and has no getter.
 */
package com.sysabex.fragment.trips;

public class BeginJourneyEvent {
    private String event;
    private com.google.android.gms.maps.model.LatLng beginLatLng;
    private com.huawei.hms.maps.model.LatLng HMSBeginLatLng;

    public BeginJourneyEvent(){
        this.event = "BEGIN_JOURNEY";
    }
    public void setBeginLatLng(com.google.android.gms.maps.model.LatLng beginLatLng) {
        this.beginLatLng = beginLatLng;
    }

    public void setBeginLatLng(com.huawei.hms.maps.model.LatLng beginLatLng) {
        this.HMSBeginLatLng = beginLatLng;
    }
    public com.google.android.gms.maps.model.LatLng getBeginLatLng() {
        return beginLatLng;
    }
    public com.huawei.hms.maps.model.LatLng getHMSBeginLatLng() {
        return HMSBeginLatLng;
    }
}
