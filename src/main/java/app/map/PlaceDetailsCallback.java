package app.map;

import android.view.View;

class PlaceDetailsCallback implements com.google.android.gms.common.api.m<com.google.android.gms.location.places.k> {

    final TripPlannerFragment fragment;

    PlaceDetailsCallback(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.google.android.gms.location.places.k places) {

        if (places.getCount() > 0) {
            // Only the first place is used, with the same "place_id:" prefix that suggestions
            // carry.
            fragment.fromPlaceId = "place_id:" + places.get(0).b().getId();
            fragment.fromInput.setText(places.get(0).b().a());
        }

        places.a();

        // re-enable edit watcher
        fragment.fromInput.addTextChangedListener(fragment.fromWatcher);

        // The lookup ends even when no place came back.
        fragment.locationLookupActive = false;
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
