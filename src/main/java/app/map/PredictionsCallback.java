/*
 * Turns each place prediction into a PlaceSuggestion and appends it to the adapter it was built
 * with, then releases the buffer and hides the progress bar.
 */
package app.map;

import android.view.View;
import android.widget.ArrayAdapter;

import com.google.android.gms.tasks.OnSuccessListener;

import app.model.PlaceSuggestion;

class PredictionsCallback implements OnSuccessListener<com.google.android.gms.location.places.AutocompletePredictionBufferResponse> {

    final TripPlannerFragment fragment;
    final ArrayAdapter<PlaceSuggestion> arrayAdapter;

    PredictionsCallback(TripPlannerFragment fragment, ArrayAdapter<PlaceSuggestion> arrayAdapter) {
        this.fragment = fragment;
        this.arrayAdapter = arrayAdapter;
    }

    @Override
    public void onSuccess(com.google.android.gms.location.places.AutocompletePredictionBufferResponse query) {

        // The adapter is only added to, never cleared here, so earlier suggestions stay unless the
        // caller resets it.
        for (com.google.android.gms.location.places.AutocompletePrediction prediction : query) {

            PlaceSuggestion placeSuggestion = new PlaceSuggestion();
            // A null style returns plain text; the name is the primary line and the address the
            // secondary line.
            placeSuggestion.setName(prediction.getPrimaryText(null).toString());
            placeSuggestion.setAddress(prediction.getSecondaryText(null).toString());
            placeSuggestion.setPlaceId("place_id:" + prediction.getPlaceId());

            this.arrayAdapter.add(placeSuggestion);
        }
        query.release();
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}
