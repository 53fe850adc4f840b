/* Stand-in for HMS Map Kit's Marker: its state, told to the map that shows it on every change. */
package com.huawei.hms.maps.model;

import java.util.function.BiConsumer;

public final class Marker {
    private final String id;
    private final BiConsumer<Object, String> map;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private Object tag;
    private boolean infoWindowShown;

    public Marker(String id, MarkerOptions options, BiConsumer<Object, String> map) {
        this.id = id;
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
        map.accept(this, "change");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        map.accept(this, "change");
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        // The icon is stored without telling the map, so nothing is redrawn, unlike Map Kit, which
        // shows the new icon.
        this.icon = icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        map.accept(this, "show");
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        map.accept(this, "hide");
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        map.accept(this, "remove");
    }
}
