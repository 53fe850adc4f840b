/* Stand-in for Google Maps' OnMapReadyCallback (the real map never becomes ready without Google Play services). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
