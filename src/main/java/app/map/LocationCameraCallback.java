/*
 * Success callback for a location lookup that animates the fragment's map to the reported position
 * at zoom 16.
 */
package app.map;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

class LocationCameraCallback implements OnSuccessListener<Location> {

    final TripPlannerFragment fragment;

    LocationCameraCallback(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Location location) {
        // A successful lookup may still carry a null location; the camera then stays where it is.
        if (location != null)
            this.fragment.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16.0f));
    }
}
