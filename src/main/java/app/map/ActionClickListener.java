/*
 * Click listener that opens the trip planner's time picker through showTimePicker on every click.
 */
package app.map;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final TripPlannerFragment fragment;

    ActionClickListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showTimePicker();
    }
}
