/*
 * Reacts to a failed banner load by building a new plain request, without location, and loading it
 * straight away in the activity's ad view.
 */
package com.obremex.ttclive.activities;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class BannerAdListener extends AdListener {
    final MainActivity activity;

    BannerAdListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.mAdView.loadAd(adRequest);
    }
}
