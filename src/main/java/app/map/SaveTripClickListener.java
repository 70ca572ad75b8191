/*
 * Saves the current origin and destination as a favourite trip in the private "SavedTrips"
 * preferences, unless one of the four values is empty or the same name is already stored. Messages
 * report each outcome, and a successful save is logged as "Trip Saved".
 */
package app.map;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.transit.live.LiveUtilities;

import com.google.firebase.analytics.FirebaseAnalytics;

class SaveTripClickListener implements View.OnClickListener {

    final TripPlannerFragment fragment;

    SaveTripClickListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // A null place id throws here and, like every other exception in this block, is only
            // logged.
            if (!fragment.fromPlaceId.isEmpty() && !fragment.fromInput.getText().toString().isEmpty()
                    && !fragment.toPlaceId.isEmpty() && !fragment.toInput.getText().toString().isEmpty()) {

                SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("SavedTrips", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                String[] originInputArray = fragment.fromInput.getText().toString().split(",");
                String[] destInputArray = fragment.toInput.getText().toString().split(",");

                // The name keeps each field's text up to its first comma, e.g. "A St, City" and "B
                // Ave, City" give "A St TO B Ave".
                String name = originInputArray[0] + " TO " + destInputArray[0];

                if (!sharedPreferences.contains(name)) {

                    // The value is the full origin, " TO ", the full destination, "~", the origin
                    // id, "|", then the destination id, e.g. "A St, City TO B Ave, City~o|d".
                    String value = fragment.fromInput.getText() + " TO " + fragment.toInput.getText()
                            + "~" + fragment.fromPlaceId + "|" + fragment.toPlaceId;

                    editor.putString(name, value).apply();

                    LiveUtilities.logSelectContent(FirebaseAnalytics.getInstance(fragment.getActivity()), "Trip Saved");

                    d.a.a.e_2.c(fragment.getActivity(), originInputArray[0] + " TO " + destInputArray[0]
                            + " saved to favourite trips!", Toast.LENGTH_LONG, true).show();
                } else
                    d.a.a.e_2.a(fragment.getActivity(), "This trip is already saved to favourite trips!", Toast.LENGTH_LONG, true).show();

            } else
                d.a.a.e_2.a(fragment.getActivity(), "Missing origin/destination values!", Toast.LENGTH_LONG, true).show();

        } catch (Exception e) {
            Log.e(this.fragment.getTag(), "fabSaveTrip:: onClick", e);
        }
    }
}
