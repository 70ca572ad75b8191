// Stand-in for the Google Play services places host: narrows current-place answers (none are
// narrowed).
package com.google.android.gms.location.places;

public final class PlaceFilter {
}
