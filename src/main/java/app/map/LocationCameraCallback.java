package app.map;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

class LocationCameraCallback implements c.b.b.a.e.e_2<Location> {

    final TripPlannerFragment fragment;

    LocationCameraCallback(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Location location) {
        // A null location leaves the camera unchanged.
        if (location != null)
            this.fragment.map.a(com.google.android.gms.maps.b_2.a(new LatLng(location.getLatitude(), location.getLongitude()), 16.0f));
    }
}
