/*
 * Recenters the map when a last-location lookup succeeds after location permission is granted at
 * runtime. A known fix is animated to at zoom 16. A null result falls back to the fixed point held
 * in toronto, and the camera jumps there without animation at the wider zoom 14.
 */
package com.obremex.ttclive.activities;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

class LocationFallbackListener implements OnSuccessListener<Location> {
    final MainActivity activity;

    LocationFallbackListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onSuccess(Location lastLocation) {
        if (lastLocation != null) {
            // Move camera to location given by last location provided
            LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        } else {
            // The empty provider string is only a label on this hand-built Location; only its
            // latitude and longitude are read below.
            Location toronto = new Location("");
            toronto.setLatitude(43.655689);
            toronto.setLongitude(-79.383736);
            LatLng latLng = new LatLng(toronto.getLatitude(), toronto.getLongitude());
            activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
    }
}
