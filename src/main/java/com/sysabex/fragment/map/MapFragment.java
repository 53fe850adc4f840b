/*
 * Implements BaseMapFragment's drawing hooks on a Google MapView built in code inside the base's
 * mapFrame. setViewRef requests the map through GoogleMapReadyListener. onMapReady keeps it, sends
 * map taps to mapClicked and calls mapReady, which does the first draw. googleMap is null before
 * that and after onDestroyView, and that null check is all isMapReady tests. Resume, pause and
 * destroy are passed on to the MapView.
 */
package com.sysabex.fragment.map;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sysabex.util.Config;

import java.util.List;

/**
 * The map tab on Google devices.
 */
public class MapFragment extends BaseMapFragment {
    /** The map tab whose view was made last; MainActivity routes GPS, permission and touches through it. */
    public static MapFragment instance;
    private MapView mapView;
    private GoogleMap googleMap;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public void setViewRef(View view) {
        // Runs first because the base sets mapFrame, which the MapView is added to.
        super.setViewRef(view);
        instance = this;
        mapView = new MapView(getContext());
        mapFrame.addView(mapView);
        // No saved state is passed, so each new view starts a fresh map.
        mapView.onCreate(null);
        mapView.getMapAsync(new GoogleMapReadyListener(this, 0));
    }

    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mapClicked();
            }
        });
        mapReady();
    }

    @Override
    boolean isMapReady() {
        return googleMap != null;
    }

    @Override
    void clearMap() {
        googleMap.clear();
    }

    @Override
    void addMarker(double lat, double lon, String title, int icon, String label) {
        googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(title)
                .icon(label == null ? bitmapDescriptorFromVectorSVG(icon) : bitmapDescriptorFromVectorSVG(icon, label)));
    }

    @Override
    void moveCamera(double lat, double lon) {
        // Single positions are shown at zoom 16.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 16f));
    }

    @Override
    void showAll(List<double[]> positions) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (double[] p : positions)
            builder.include(new LatLng(p[0], p[1]));
        // The camera fits the bounds of all positions, leaving 100 px of padding.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    @Override
    void setMyLocationEnabled(boolean enabled) {
        googleMap.setMyLocationEnabled(enabled);
    }

    @Override
    void applyMapType() {
        Config.setMapType(googleMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // After this, isMapReady is false, and base calls such as showVehicles and
        // requestLocationPermission return early.
        googleMap = null;
        super.onDestroyView();
    }
}
