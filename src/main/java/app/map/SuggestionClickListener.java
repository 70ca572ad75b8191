/*
 * When an origin suggestion is picked, stores its place id as fromPlaceId, which searchTrip needs
 * to be non-empty; the view fills in the text itself.
 */
package app.map;

import android.view.View;
import android.widget.AdapterView;

import app.model.PlaceSuggestion;

class SuggestionClickListener implements AdapterView.OnItemClickListener {

    final TripPlannerFragment planner;

    SuggestionClickListener(TripPlannerFragment planner) {
        this.planner = planner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlaceSuggestion suggestion = (PlaceSuggestion) parent.getItemAtPosition(position);
        planner.fromPlaceId = suggestion.getPlaceId();
    }
}
