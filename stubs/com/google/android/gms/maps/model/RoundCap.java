// Stand-in for the Google Play services maps host: a rounded polyline end.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
