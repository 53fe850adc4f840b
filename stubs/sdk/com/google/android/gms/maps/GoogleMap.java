/*
 * Stand-in for Google Maps' GoogleMap (no map renderer here): keeps the markers, shapes, camera, settings and
 * listeners the app gives it, shows them on its MapView's placeholder, and calls the app back on clicks
 * (performMarkerClick / performMapClick, for tests and the start harness).
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Object> shapes = new ArrayList<>();
    private final BiConsumer<Object, String> onChange = this::onChange;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private int nextId;
    private Marker shown;
    private View window;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap(MapView view) {
        this.view = view;
        refresh();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextId++, options, onChange);
        markers.add(marker);
        refresh();
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(options, onChange));
    }

    public final Circle addCircle(CircleOptions options) {
        return add(new Circle(options, onChange));
    }

    private <T> T add(T shape) {
        shapes.add(shape);
        refresh();
        return shape;
    }

    public final void clear() {
        if (shown != null) {
            shown.hideInfoWindow();
        }
        markers.clear();
        shapes.clear();
        refresh();
    }

    public final void moveCamera(CameraUpdate update) {
        // The update's tilt and bearing are not kept and the current ones stay, so
        // newCameraPosition cannot change them, unlike Google Maps.
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                Float.isNaN(update.zoom) ? camera.zoom : update.zoom, camera.tilt, camera.bearing);
        refresh();
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public final void animateCamera(CameraUpdate update) {
        // Jumps straight to the new camera, unlike Google Maps, which animates the move.
        moveCamera(update);
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Only stored, unlike Google Maps, which throws SecurityException without location
        // permission and draws the location layer.
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMapType(int type) {
        mapType = type;
        refresh();
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        refresh();
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /** A tap on a marker: the app's listener, else the default (info window shown, camera on the marker). */
    public final boolean performMarkerClick(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
        return true;
    }

    /** A tap on the map away from the markers: the open info window closes, the app's listener is called. */
    public final void performMapClick(LatLng latLng) {
        if (shown != null) {
            shown.hideInfoWindow();
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    private void onChange(Object item, String event) {
        if ("remove".equals(event)) {
            markers.remove(item);
            shapes.remove(item);
            event = item == shown ? "hide" : event;
        }
        if ("show".equals(event)) {
            if (shown != null && shown != item) {
                shown.hideInfoWindow();
            }
            shown = (Marker) item;
            window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(shown);
            // The contents view is used as the whole window here, without the default info-window
            // frame Google Maps puts around it.
            window = window != null || infoWindowAdapter == null ? window : infoWindowAdapter.getInfoContents(shown);
            if (window == null) {
                TextView title = new TextView(view.getContext());
                title.setBackgroundColor(Color.WHITE);
                // Shows only the title, unlike Google Maps' default info window, which also shows
                // the snippet.
                title.setText(shown.getTitle());
                window = title;
            }
        } else if ("hide".equals(event) && item == shown) {
            shown = null;
            window = null;
        }
        refresh();
    }

    private void refresh() {
        StringBuilder text = new StringBuilder(String.format(Locale.US, "Google map %.5f, %.5f zoom %.0f",
                camera.target.latitude, camera.target.longitude, camera.zoom));
        for (Marker marker : markers) {
            text.append("\n\u25CF ").append(marker.getTitle() != null ? marker.getTitle() : marker.getPosition().toString());
        }
        if (!shapes.isEmpty()) {
            text.append("\n").append(shapes.size()).append(" shape(s)");
        }
        view.show(text.toString(), window);
    }
}
