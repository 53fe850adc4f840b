/* Stand-in for Google Maps' UiSettings: keeps the settings the app makes. */
package com.google.android.gms.maps;

/**
 * The flags are only stored and no controls are drawn, unlike Google Maps, which shows or hides
 * each one.
 */
public final class UiSettings {
    private boolean myLocationButton = true;
    private boolean zoomControls;
    private boolean compass = true;
    private boolean mapToolbar = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbar;
    }
}
