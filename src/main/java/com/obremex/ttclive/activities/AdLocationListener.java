/*
 * Success callback for AdLoadTask's last-location lookup. It loads the banner, with the location
 * attached when one is known.
 */
package com.obremex.ttclive.activities;

import android.location.Location;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.OnSuccessListener;

class AdLocationListener implements OnSuccessListener<Location> {
    final AdLoadTask task;

    AdLocationListener(AdLoadTask adLoadTask) {
        task = adLoadTask;
    }

    @Override
    public void onSuccess(Location lastLocation) {
        // A successful task can still deliver null when no fix is cached, so this branch loads a
        // request without location.
        if (lastLocation != null) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.setLocation(lastLocation);
            AdRequest adRequest = builder.build();
            task.activity.mAdView.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            task.activity.mAdView.loadAd(adRequest);
        }
    }
}
