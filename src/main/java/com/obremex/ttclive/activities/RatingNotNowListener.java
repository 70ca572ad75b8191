/*
 * Handles the rating dialog's "NOT NOW" button by only logging an event. No preference changes, so
 * the prompt can come back at the next multiple of 100.
 */
package com.obremex.ttclive.activities;

import android.content.DialogInterface;

import app.transit.live.LiveUtilities;

class RatingNotNowListener implements DialogInterface.OnClickListener{
    final MainActivity activity;

    RatingNotNowListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LiveUtilities.logSelectContent(activity.analytics, "Rating: NOT NOW");
    }
}
