// Stand-in for the Google Play services maps host: how a polyline's end is drawn.
package com.google.android.gms.maps.model;

public class Cap {
}
