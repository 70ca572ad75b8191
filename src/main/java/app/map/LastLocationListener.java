/*
 * Receives the last known device location, animates the home map camera to it at zoom 16, and
 * selects the stop nearest to it.
 */
package app.map;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

class LastLocationListener implements OnSuccessListener<Location> {

    final HomeFragment owner;

    LastLocationListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Location location) {
        // A null location leaves the camera and the selection unchanged.
        if (location != null) {
            owner.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16f));
            owner.selectClosestStop(location);
        }
    }
}
