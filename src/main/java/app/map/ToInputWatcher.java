package app.map;

import android.widget.AutoCompleteTextView;

/**
 * Asks for place suggestions while the destination is typed.
 */
class ToInputWatcher extends FromInputWatcher {

    ToInputWatcher(TripPlannerFragment planner) {
        super(planner);
    }

    @Override
    AutoCompleteTextView input() {
        return planner.toInput;
    }

    @Override
    void clearPlaceId() {
        planner.toPlaceId = "";
    }
}
