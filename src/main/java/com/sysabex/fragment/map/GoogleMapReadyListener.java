/*
 * Hands the Google Maps ready callback to the fragment it was built with, using the int selector
 * to choose which fragment's onMapReady to call. The fragment must be the class that the selector
 * picks, or the cast throws ClassCastException.
 */
package com.sysabex.fragment.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.trips.ShowAllTripsFragment;

public final class GoogleMapReadyListener implements OnMapReadyCallback {
    /**
     * Read only in onMapReady. It is fixed at construction, so one listener always targets the
     * same fragment class.
     */
    public final int type;
    public final BaseFragment fragment;
    public GoogleMapReadyListener(BaseFragment baseFragment, int type) {
        this.type = type;
        this.fragment = baseFragment;
    }

    // type 0 forwards to MapFragment, anything else to ShowAllTripsFragment
    @Override
    public final void onMapReady(GoogleMap gMap) {
        switch (type) {
            case 0:
                ((MapFragment) fragment).onMapReady(gMap);
                return;
            default:
                ((ShowAllTripsFragment) fragment).onMapReady(gMap);
                return;
        }
    }
}
