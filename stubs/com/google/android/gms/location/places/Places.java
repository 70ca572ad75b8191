// Stand-in for the Google Play services places host: entry points to the place suggestions and
// current-place lookups, both answered from the gazetteer file.
package com.google.android.gms.location.places;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api GEO_DATA_API = new Api();
    public static final Api PLACE_DETECTION_API = new Api();
    public static final PlaceDetectionApi PlaceDetectionApi = new NearbyPlaces();

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient();
    }
}
