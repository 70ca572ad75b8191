/*
 * Resets the planner's chosen time when clicked by restoring the adjust label text and setting
 * selectedTime to null.
 */
package app.map;

import android.view.View;

import com.obremex.ttclive.main.R;

class ClearTimeListener implements View.OnClickListener {

    final TripPlannerFragment planner;

    ClearTimeListener(TripPlannerFragment planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        planner.adjustTimeView.setText(planner.getResources().getString(R.string.adjust));
        planner.selectedTime = null;
    }
}
