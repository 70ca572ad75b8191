package com.obremex.ttclive.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import app.map.HomeFragment;
import app.map.TripPlannerFragment;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class TripLocationCallback extends LocationCallback {
    final MainActivity activity;

    TripLocationCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        //Get the location and move the users if available
        for (Location location : locationResult.getLocations()) {
            // Update UI with location data
            TripPlannerFragment tripFragment = (TripPlannerFragment) activity.getSupportFragmentManager().findFragmentByTag("Trip Planner");
            HomeFragment homeFragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("Home");

            if (tripFragment != null && tripFragment.isResumed()) {
                tripFragment.centerOnLocation(location);
            } else if (homeFragment != null && homeFragment.isAdded()) {
                homeFragment.updateLocation(location);

                // Set up a rating dialog box that pops up every 100 location updates
                SharedPreferences ratingDialog = activity.getSharedPreferences("rating", Context.MODE_PRIVATE);

                int timesOpened = ratingDialog.getInt("openCount", 0) + 1;

                if (timesOpened % 100 == 0 && ratingDialog.getBoolean("askForRating", true)) {
                    // Show a prompt to rate the app if not expressed interested before
                    activity.showRatingDialog();

                } else {
                    // Increase time opened by 1 if no further rating has to occur
                    if (ratingDialog.getBoolean("askForRating", true)) {
                        ratingDialog.edit().putInt("openCount", timesOpened).apply();
                    }
                }
            }
        }
    }
}
