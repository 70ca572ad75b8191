// Stand-in for the Google Play services maps host: a gap, in pixels, in a polyline's stroke
// pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
    }
}
