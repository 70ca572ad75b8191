package app.map;

import android.view.View;

class PredictionFailureListener implements c.b.b.a.e.d_2 {

    final TripPlannerFragment fragment;

    PredictionFailureListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Exception e) {
        // On failure the spinner hides and the list stays as it was.
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}
