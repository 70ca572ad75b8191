// Stand-in for the Google Play services maps host: a dot in a polyline's stroke pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
}
