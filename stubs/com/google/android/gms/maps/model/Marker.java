// Stand-in for the Google Play services maps host: a marker on a map. Its title, snippet, icon
// and position live in the MarkerOptions the map made for it; every change is reported back to
// the map, which redraws.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final String id;
    private final MarkerOptions state;
    private final Consumer<Marker> onChange;
    private final Consumer<Marker> onRemove;
    private boolean infoWindowShown;

    public Marker(String id, MarkerOptions state, Consumer<Marker> onChange, Consumer<Marker> onRemove) {
        this.id = id;
        this.state = state;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return state.getTitle();
    }

    public String getSnippet() {
        return state.getSnippet();
    }

    public LatLng getPosition() {
        return state.getPosition();
    }

    public void setIcon(BitmapDescriptor icon) {
        state.icon(icon);
        onChange.accept(this);
    }

    public void remove() {
        infoWindowShown = false;
        onRemove.accept(this);
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.accept(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        onChange.accept(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
