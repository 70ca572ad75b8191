/*
 * Runnable that recolours the trip planner's adjustTimeView text with the colorAccent resource
 * each time it runs, using the older one-argument getColor.
 */
package app.map;

import com.obremex.ttclive.main.R;

class AccentColorRunnable implements Runnable {

    final TripPlannerFragment fragment;

    AccentColorRunnable(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void run() {
        this.fragment.adjustTimeView.setTextColor(this.fragment.getResources().getColor(R.color.colorAccent));
    }
}
