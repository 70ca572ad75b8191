/*
 * Click handler for the trip planner's search button; it runs TripPlannerFragment.searchTrip,
 * which checks the inputs and the network first.
 */
package app.map;

import android.view.View;

class SearchTripListener implements View.OnClickListener {

    final TripPlannerFragment planner;

    SearchTripListener(TripPlannerFragment planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        planner.searchTrip();
    }
}
