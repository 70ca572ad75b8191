/*
 * Handles the dialog button that stops rating requests: it logs the choice and stores false under
 * askForRating in the private "rating" preferences, written in the background by apply.
 */
package com.obremex.ttclive.activities;

import android.content.Context;
import android.content.DialogInterface;

import app.transit.live.LiveUtilities;

class RatingNeverListener implements DialogInterface.OnClickListener{
    final MainActivity activity;

    RatingNeverListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stop asking for a rating
        LiveUtilities.logSelectContent(activity.analytics, "Rating: NOT EVER");
        activity.getSharedPreferences("rating", Context.MODE_PRIVATE).edit().putBoolean("askForRating", false).apply();
    }
}
