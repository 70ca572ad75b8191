package app.map;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class LastLocationListener implements c.b.b.a.e.e_2<Location> {

    final HomeFragment owner;

    LastLocationListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Location location) {
        // A null location leaves the camera and the stop selection unchanged.
        if (location != null) {
            // Zoom 16 shows street-level detail around the fix.
            owner.map.a(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16f));
            owner.selectClosestStop(location);
        }
    }
}
