/*
 * Click handler that switches the home screen to the trip planner through
 * HomeFragment.showTripPlanner.
 */
package app.map;

import android.view.View;

class ResetSearchListener implements View.OnClickListener {

    final HomeFragment owner;

    ResetSearchListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showTripPlanner();
    }
}
