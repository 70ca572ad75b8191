/*
 * Clears the trip planner's origin text and its place id together when the clear button is
 * clicked.
 */
package app.map;

import android.view.View;

class ClearFromListener implements View.OnClickListener {

    final TripPlannerFragment planner;

    ClearFromListener(TripPlannerFragment planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        planner.fromInput.setText("");
        planner.fromPlaceId = "";
    }
}
