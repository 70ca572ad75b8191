/*
 * Click listener that gives the destination field a new adapter built by favoriteSuggestions,
 * replacing any earlier suggestions, then opens its drop-down at once.
 */
package app.map;

import android.view.View;
import android.widget.ArrayAdapter;

import app.model.PlaceSuggestion;

class AdapterResetListener implements View.OnClickListener {

    final TripPlannerFragment fragment;

    AdapterResetListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ArrayAdapter<PlaceSuggestion> newAdapter = fragment.favoriteSuggestions(fragment.toInput);
        this.fragment.toInput.setAdapter(newAdapter);
        this.fragment.toInput.showDropDown();
    }

}
