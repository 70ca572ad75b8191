/*
 * Starts the banner ad request for MainActivity. With fine location permission held, it asks the
 * location client for the last known location and lets AdLocationListener build the request.
 * Otherwise it loads a plain request at once.
 */
package com.obremex.ttclive.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.Task;

class AdLoadTask implements Runnable {
    final MainActivity activity;

    AdLoadTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Get the location of the user with permission
            Task<Location> locationListener = activity.locationClient.getLastLocation();
            // The ad loads only when the task succeeds, because AdLocationListener does the
            // loading; a failed lookup loads no ad from here.
            locationListener.addOnSuccessListener(activity, new AdLocationListener(this));
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            activity.mAdView.loadAd(adRequest);
        }
    }
}
