// Stand-in for the Google Play services places host: narrows suggestions (none are narrowed).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
