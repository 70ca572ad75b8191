/*
 * Click handler that takes the map camera's current center as a location, gathers the stops
 * closest to it into the shared stopMarkerOptions and adds their markers to the map.
 */
package app.map;

import android.location.Location;
import android.view.View;

import app.transit.live.LiveUtilities;

class SaveTripListener implements View.OnClickListener {

    final HomeFragment owner;

    SaveTripListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Without a map the click does nothing.
        if (owner.map != null) {
            Location center = new Location("");
            center.setLatitude(owner.map.getCameraPosition().target.latitude);
            center.setLongitude(owner.map.getCameraPosition().target.longitude);
            LiveUtilities.getClosestStops(center, owner.favoritesPrefs, owner.stopMarkerOptions, owner.getActivity());
            LiveUtilities.addMarkers(owner.stopMarkerOptions, owner.stopMarkers, owner.map);
        }
    }
}
