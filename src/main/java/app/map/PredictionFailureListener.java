/*
 * Failure path for place predictions: only hides the progress bar, using GONE, and leaves the
 * suggestion adapter as it was.
 */
package app.map;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;

class PredictionFailureListener implements OnFailureListener {

    final TripPlannerFragment fragment;

    PredictionFailureListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}
