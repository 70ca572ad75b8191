package app.map;

import android.location.Location;

class LocationUpdateListener implements c.b.b.a.e.e_2<Location> {

    final HomeFragment owner;

    LocationUpdateListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Location location) {
        // Null fixes are skipped, so selectClosestStop always gets a location.
        if (location != null) {
            owner.selectClosestStop(location);
        }
    }
}
