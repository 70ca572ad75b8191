package app.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

/**
 * Asks for place suggestions while the origin is typed.
 */
class FromInputWatcher implements TextWatcher {

    final TripPlannerFragment planner;

    FromInputWatcher(TripPlannerFragment planner) {
        this.planner = planner;
    }

    AutoCompleteTextView input() {
        return planner.fromInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A picked suggestion fills the box too; that text needs no new suggestions and keeps its
        // place id. Typed text drops the id, as the clear button does.
        if (!input().isPerformingCompletion()) clearPlaceId();
        if (s.length() > 0 && !input().isPerformingCompletion()) {
            planner.loadPlaceSuggestions(input());
        }
    }

    void clearPlaceId() {
        planner.fromPlaceId = "";
    }
}
