/*
 * Hands the Huawei map ready callback to the fragment it was built with, using the int selector to
 * choose which fragment's onMapReady to call. The fragment must be the class that the selector
 * picks, or the cast throws ClassCastException.
 */
package com.sysabex.fragment.map;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.trips.ShowAllTripsHMSFragment;

public final class HmsMapReadyListener implements OnMapReadyCallback {
    /**
     * Read only in onMapReady. It is fixed at construction, so one listener always targets the
     * same fragment class.
     */
    public final int type;
    public final BaseFragment fragment;
    public HmsMapReadyListener(BaseFragment baseFragment, int type) {
        this.type = type;
        this.fragment = baseFragment;
    }

    // type 0 forwards to HMSMapFragment, anything else to ShowAllTripsHMSFragment
    @Override
    public final void onMapReady(HuaweiMap hmap) {
        switch (type) {
            case 0:
                ((HMSMapFragment) fragment).onMapReady(hmap);
                return;
            default:
                ((ShowAllTripsHMSFragment) fragment).onMapReady(hmap);
                return;
        }
    }
}
