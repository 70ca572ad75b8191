/*
 * Clears the trip planner's destination text and its place id together when the clear button is
 * clicked.
 */
package app.map;

import android.view.View;

class ClearToListener implements View.OnClickListener {

    final TripPlannerFragment planner;

    ClearToListener(TripPlannerFragment planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        planner.toInput.setText("");
        planner.toPlaceId = "";
    }
}
