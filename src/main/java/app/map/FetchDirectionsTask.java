/*
 * Fetches transit directions between the fragment's fromPlaceId and toPlaceId through
 * LiveUtilities.getDirections, then posts one runnable via arriveByButton.post, which queues it on
 * that view's UI thread. The reply's status picks the runnable: a route draw, a no-routes message
 * or an error message.
 */
package app.map;

import android.util.Log;

import app.transit.live.LiveUtilities;
import app.model.RouteResult;

class FetchDirectionsTask implements Runnable {

    final TripPlannerFragment fragment;

    FetchDirectionsTask(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            RouteResult routeResult;

            // search by given arrive/leave time
            if (this.fragment.selectedTime != null) {

                // With a chosen time, arrive-by passes it as the third argument and otherwise as
                // the fourth; both null means the current time.
                if (this.fragment.arriveByButton.isChecked())
                    routeResult = LiveUtilities.getDirections(this.fragment.fromPlaceId, this.fragment.toPlaceId, this.fragment.selectedTime, null);
                else
                    routeResult = LiveUtilities.getDirections(this.fragment.fromPlaceId, this.fragment.toPlaceId, null, this.fragment.selectedTime);

            } else
                // search by current time
                routeResult = LiveUtilities.getDirections(this.fragment.fromPlaceId, this.fragment.toPlaceId, null, null);

            // Status match ignores case; a null result, null status or any other status falls to
            // FetchErrorRunnable.
            if (routeResult != null && routeResult.getStatus() != null && routeResult.getStatus().equalsIgnoreCase("OK")) {
                this.fragment.arriveByButton.post(new RouteDrawTask(this, routeResult));

            } else if (routeResult != null && routeResult.getStatus() != null && routeResult.getStatus().equalsIgnoreCase("ZERO_RESULTS"))
                this.fragment.arriveByButton.post(new NoRoutesRunnable(this));
            else
                this.fragment.arriveByButton.post(new FetchErrorRunnable(this));

        } catch (Exception e) {
            // Any exception is logged under the fragment's tag and reported through
            // FetchExceptionRunnable.
            Log.e(this.fragment.getTag(), "fetchDirections", e);
            this.fragment.arriveByButton.post(new FetchExceptionRunnable(this));
        }
    }
}
