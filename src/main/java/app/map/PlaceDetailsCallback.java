/*
 * Puts the first place from a current-place lookup into the origin field as its address and a
 * "place_id:"-prefixed id, then re-adds the watcher and ends the lookup.
 */
package app.map;

import android.view.View;

class PlaceDetailsCallback implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.places.PlaceLikelihoodBuffer> {

    final TripPlannerFragment fragment;

    PlaceDetailsCallback(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(com.google.android.gms.location.places.PlaceLikelihoodBuffer places) {

        // With no places, the field and fromPlaceId keep their old values, but the cleanup below
        // still runs.
        if (places.getCount() > 0) {
            fragment.fromPlaceId = "place_id:" + places.get(0).getPlace().getId();
            fragment.fromInput.setText(places.get(0).getPlace().getAddress());
        }

        places.release();

        // re-enable edit watcher
        fragment.fromInput.addTextChangedListener(fragment.fromWatcher);

        fragment.locationLookupActive = false;
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
