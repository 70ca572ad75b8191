/*
 * Handles the last-location result requested by onMapReady. It hands the location to the home
 * fragment and moves the camera there at zoom 16. When the result is null, it uses the fixed point
 * held in toronto at zoom 14, so the fragment always gets a location. Unlike
 * LocationFallbackListener, it moves the camera without animation.
 */
package com.obremex.ttclive.activities;

import android.location.Location;

import app.map.HomeFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

class MapLocationListener implements OnSuccessListener<Location> {
    final MainActivity activity;
    final HomeFragment homeFragment;

    MapLocationListener(MainActivity mainActivity, HomeFragment fragment) {
        activity = mainActivity;
        homeFragment = fragment;
    }

    @Override
    public void onSuccess(Location lastLocation) {
        if (lastLocation != null) {
            homeFragment.updateLocation(lastLocation);
            // Move camera to location given by last location provided
            LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        } else {
            Location toronto = new Location("");
            toronto.setLatitude(43.655689);
            toronto.setLongitude(-79.383736);
            homeFragment.updateLocation(toronto);
            LatLng latLng = new LatLng(toronto.getLatitude(), toronto.getLongitude());
            activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
    }
}
