// Stand-in for the Google Play services maps host: a line drawn on a map. Changes are reported
// back to the map, which redraws.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Polyline {
    private final List<LatLng> points;
    private final Runnable onChange;
    private final Consumer<Polyline> onRemove;
    private int color = 0xFF000000;
    private float width = 10f;
    private Object tag;

    public Polyline(PolylineOptions options, Runnable onChange, Consumer<Polyline> onRemove) {
        this.points = new ArrayList<>(options.getPoints());
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        onChange.run();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        onChange.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The plain view draws every line solid, with round ends and joins. */
    public void setPattern(List<PatternItem> pattern) {
    }

    public void setStartCap(Cap startCap) {
    }

    public void setEndCap(Cap endCap) {
    }

    public void setJointType(int jointType) {
    }

    public void remove() {
        onRemove.accept(this);
    }
}
