/*
 * Stand-in for Google Maps' MapView (the real map never becomes ready without Google Play services): a plain
 * placeholder (a solid colour, the camera and the markers' titles as text, the open info window on top) of
 * the GoogleMap it hands to getMapAsync on the main thread. A click on it is a map click at the camera target.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private final TextView text;
    private final GoogleMap map;
    private View window;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xD8, 0xE6, 0xC8));
        text = new TextView(context);
        text.setTextColor(Color.rgb(0x30, 0x30, 0x30));
        text.setPadding(24, 24, 24, 24);
        addView(text);
        map = new GoogleMap(this);
        setOnClickListener(v -> map.performMapClick(map.getCameraPosition().target));
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    void show(String description, View infoWindow) {
        text.setText(description);
        if (window != infoWindow) {
            removeView(window);
            window = infoWindow;
            if (window != null) {
                addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
    }
}
