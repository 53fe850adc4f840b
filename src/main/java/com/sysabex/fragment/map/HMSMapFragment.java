/*
 * Implements BaseMapFragment's drawing hooks on a Huawei MapView built in code and added to the
 * base's mapFrame. setViewRef requests the map through HmsMapReadyListener. onMapReady stores it,
 * routes map taps to mapClicked and calls mapReady, which draws. huaweiMap is null before that and
 * after onDestroyView, and isMapReady reports exactly that. The fragment forwards resume, pause
 * and destroy to the MapView.
 */
package com.sysabex.fragment.map;

import android.view.View;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.MarkerOptions;
import com.sysabex.util.Config;

import java.util.List;

/**
 * The map tab on Huawei devices.
 */
public class HMSMapFragment extends BaseMapFragment {
    /** The map tab whose view was made last; MainActivity routes GPS, permission and touches through it. */
    public static HMSMapFragment instance;
    private MapView mapView;
    private HuaweiMap huaweiMap;

    public static HMSMapFragment newInstance() {
        return new HMSMapFragment();
    }

    @Override
    public void setViewRef(View view) {
        // The base call must come first, because it sets mapFrame.
        super.setViewRef(view);
        instance = this;
        mapView = new MapView(getContext());
        mapFrame.addView(mapView);
        // No saved map state is restored. The map is rebuilt with each view.
        mapView.onCreate(null);
        mapView.getMapAsync(new HmsMapReadyListener(this, 0));
    }

    public void onMapReady(HuaweiMap map) {
        huaweiMap = map;
        huaweiMap.setOnMapClickListener(new HuaweiMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mapClicked();
            }
        });
        mapReady();
    }

    @Override
    boolean isMapReady() {
        return huaweiMap != null;
    }

    @Override
    void clearMap() {
        huaweiMap.clear();
    }

    @Override
    void addMarker(double lat, double lon, String title, int icon, String label) {
        huaweiMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(title)
                .icon(label == null ? hmsbitmapDescriptorFromVectorSVG(icon) : hmsbitmapDescriptorFromVectorSVG(icon, label)));
    }

    @Override
    void moveCamera(double lat, double lon) {
        // Centres on one position at zoom 16.
        huaweiMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 16f));
    }

    @Override
    void showAll(List<double[]> positions) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (double[] p : positions)
            builder.include(new LatLng(p[0], p[1]));
        // Fits every position, with 100 px of padding around the bounds.
        huaweiMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    @Override
    void setMyLocationEnabled(boolean enabled) {
        huaweiMap.setMyLocationEnabled(enabled);
    }

    @Override
    void applyMapType() {
        Config.setMapType(huaweiMap);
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
        // Nulling the map makes isMapReady false, so a load finishing later draws nothing.
        huaweiMap = null;
        super.onDestroyView();
    }
}
