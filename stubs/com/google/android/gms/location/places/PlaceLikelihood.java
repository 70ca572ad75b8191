// Stand-in for the Google Play services places host: a place the device may be at.
package com.google.android.gms.location.places;

public final class PlaceLikelihood {
    private final Place place;

    PlaceLikelihood(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
