/* Stand-in for HMS Map Kit's Polyline: its points, told to the map that shows it. */
package com.huawei.hms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public final class Polyline {
    private final BiConsumer<Object, String> map;
    private List<LatLng> points;
    private int color;

    public Polyline(PolylineOptions options, BiConsumer<Object, String> map) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        map.accept(this, "change");
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // The colour is stored without telling the map, unlike Map Kit, which redraws the line in
        // it.
        this.color = color;
    }

    public void remove() {
        map.accept(this, "remove");
    }
}
