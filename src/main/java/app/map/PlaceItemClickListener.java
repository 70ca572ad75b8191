/*
 * Handles a tap on a destination suggestion: stores its place id in toPlaceId, starts searchTrip
 * and hides the soft keyboard.
 */
package app.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.model.PlaceSuggestion;

class PlaceItemClickListener implements AdapterView.OnItemClickListener {

    final TripPlannerFragment fragment;
    final ViewGroup rootView;

    PlaceItemClickListener(TripPlannerFragment fragment, ViewGroup root) {
        this.fragment = fragment;
        this.rootView = root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int i, long l) {

        PlaceSuggestion item = (PlaceSuggestion) adapter.getItemAtPosition(i);
        // The id must be stored before searchTrip, which reads toPlaceId.
        fragment.toPlaceId = item.getPlaceId();

        // plan trip to selection
        fragment.searchTrip();

        // hide keyboard
        if (fragment.inputMethodManager != null) {
            // Using the window token of the root view passed in closes the keyboard whichever
            // child held focus.
            fragment.inputMethodManager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
        }
    }
}
