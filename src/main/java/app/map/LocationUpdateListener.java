/*
 * Passes each non-null location result to HomeFragment to select the closest stop, without moving
 * the camera; null results are ignored.
 */
package app.map;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

class LocationUpdateListener implements OnSuccessListener<Location> {

    final HomeFragment owner;

    LocationUpdateListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Location location) {
        if (location != null) {
            owner.selectClosestStop(location);
        }
    }
}
