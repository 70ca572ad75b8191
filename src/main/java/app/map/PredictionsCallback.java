package app.map;

import android.view.View;
import android.widget.ArrayAdapter;

import app.model.PlaceSuggestion;

class PredictionsCallback implements c.b.b.a.e.e_2<com.google.android.gms.location.places.c_2> {

    final TripPlannerFragment fragment;
    final ArrayAdapter<PlaceSuggestion> arrayAdapter;

    PredictionsCallback(TripPlannerFragment fragment, ArrayAdapter<PlaceSuggestion> arrayAdapter) {
        this.fragment = fragment;
        this.arrayAdapter = arrayAdapter;
    }

    @Override
    public void a(com.google.android.gms.location.places.c_2 query) {

        // Rows are appended to the adapter; nothing here clears earlier rows.
        for (com.google.android.gms.location.places.a_2 prediction : query) {

            PlaceSuggestion placeSuggestion = new PlaceSuggestion();
            placeSuggestion.setName(prediction.a(null).toString());
            placeSuggestion.setAddress(prediction.b(null).toString());
            // The "place_id:" prefix is carried through to the directions request.
            placeSuggestion.setPlaceId("place_id:" + prediction.c());

            this.arrayAdapter.add(placeSuggestion);
        }
        // The spinner hides only after all rows are added.
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}
