// Stand-in for the Google Play services maps host: one piece of a polyline's stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
}
