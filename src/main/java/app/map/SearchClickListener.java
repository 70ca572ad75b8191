/*
 * On click, builds a suggestion adapter from favoriteSuggestions(fromInput), installs it on the
 * origin field and opens its dropdown, so suggestions show before anything is typed.
 */
package app.map;

import android.view.View;
import android.widget.ArrayAdapter;

import app.model.PlaceSuggestion;

/**
 * Reloads the street suggestions of the origin input when clicked
 */
class SearchClickListener implements View.OnClickListener{
    final TripPlannerFragment screen;
    SearchClickListener(TripPlannerFragment s)
    {
        screen = s;
    }
    @Override
    public void onClick(View v) {
        ArrayAdapter<PlaceSuggestion> adapter =
                screen.favoriteSuggestions(screen.fromInput);
        screen.fromInput.setAdapter(adapter);
        screen.fromInput.showDropDown();
    }
}
