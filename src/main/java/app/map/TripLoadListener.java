/*
 * Loads the saved trip chosen in a dialog into the origin and destination fields and place ids,
 * hides the keyboard and runs searchTrip.
 */
package app.map;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import app.transit.live.LiveUtilities;
import app.model.SavedTrip;

import com.google.firebase.analytics.FirebaseAnalytics;

// load saved trip dialog box on click listener
class TripLoadListener implements DialogInterface.OnClickListener {

    final LoadTripListener holder;
    final ArrayAdapter<SavedTrip> arrayAdapter;

    TripLoadListener(LoadTripListener holder, ArrayAdapter<SavedTrip> arrayAdapter) {
        this.holder = holder;
        this.arrayAdapter = arrayAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // disable input listeners
        holder.fragment.fromInput.removeTextChangedListener(holder.fragment.fromWatcher);
        // Watchers come off before setText so filling the fields doesn't fire them, and go back on
        // afterwards.
        holder.fragment.toInput.removeTextChangedListener(holder.fragment.toWatcher);

        // With no item at which, the fields and ids stay as they are and the watchers stay
        // removed, yet searchTrip and logging still run.
        SavedTrip trip = arrayAdapter.getItem(which);

        if (trip != null) {
            holder.fragment.fromInput.setText(trip.getOrigin());
            holder.fragment.toInput.setText(trip.getDestination());

            // The destination's place id is read from the trip's mode field and the origin's from
            // placeId, so a SavedTrip must be built that way.
            holder.fragment.fromPlaceId = trip.getPlaceId();
            holder.fragment.toPlaceId = trip.getMode();

            // re-enable listeners
            holder.fragment.fromInput.addTextChangedListener(holder.fragment.fromWatcher);
            holder.fragment.toInput.addTextChangedListener(holder.fragment.toWatcher);

            // hide keyboard
            if (holder.fragment.inputMethodManager != null) {
                holder.fragment.inputMethodManager.hideSoftInputFromWindow(holder.rootView.getWindowToken(), 0);
            }
        }

        // plan trip to selection
        holder.fragment.searchTrip();

        LiveUtilities.logSelectContent(FirebaseAnalytics.getInstance(holder.fragment.getActivity()), "Trip Loaded");
    }
}
