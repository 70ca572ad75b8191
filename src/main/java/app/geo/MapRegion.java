/*
 * Fixed map bounds: a LatLngBounds built once from constant south-west and north-east corners,
 * exposed as BOUNDS.
 */
package app.geo;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

// defines applicable map bounds
public final class MapRegion {

    private static final LatLng SW = new LatLng(43.441006, -79.958683);
    private static final LatLng NE = new LatLng(44.078757, -79.178653);

    public static final LatLngBounds BOUNDS = new LatLngBounds(SW, NE);
}
