/* Stand-in for Google Maps' Circle: its centre and radius, told to the map that shows it. */
package com.google.android.gms.maps.model;

import java.util.function.BiConsumer;

public final class Circle {
    private final BiConsumer<Object, String> map;
    private LatLng center;
    private double radius;

    /**
     * Drops the options' stroke and fill, which Google Maps' Circle keeps and exposes.
     */
    public Circle(CircleOptions options, BiConsumer<Object, String> map) {
        this.map = map;
        center = options.getCenter();
        radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        map.accept(this, "change");
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        map.accept(this, "change");
    }

    public void remove() {
        map.accept(this, "remove");
    }
}
