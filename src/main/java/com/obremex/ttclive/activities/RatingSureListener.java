/*
 * Handles the rating dialog's "SURE" button. It logs the choice and sets askForRating to false in
 * "rating", which stops TripLocationCallback from counting or prompting again. It then opens the
 * app's store page through a market: URI.
 */
package com.obremex.ttclive.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.transit.live.LiveUtilities;

class RatingSureListener implements DialogInterface.OnClickListener{
    final MainActivity activity;

    RatingSureListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Redirect to google play and stop asking for a rating
        LiveUtilities.logSelectContent(activity.analytics, "Rating: SURE");
        // apply writes in the background, but the in-memory value changes at once, so the next
        // location update already sees false.
        activity.getSharedPreferences("rating", Context.MODE_PRIVATE).edit().putBoolean("askForRating", false).apply();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.ttclive.main"));
        activity.startActivity(intent);

    }
}
