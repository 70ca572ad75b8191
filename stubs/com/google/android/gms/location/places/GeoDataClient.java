// Stand-in for the Google Play services places host: suggests gazetteer places for typed text.
package com.google.android.gms.location.places;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public final class GeoDataClient {
    GeoDataClient() {
    }

    /**
     * Places whose name or address holds every word of the query (ignoring case), inside the
     * bounds when they are given; the task completes on the main looper.
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query,
            final LatLngBounds bounds, AutocompleteFilter filter) {
        String trimmed = query == null ? "" : query.trim();
        final String[] words = trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
        final TaskCompletionSource<AutocompletePredictionBufferResponse> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            List<AutocompletePrediction> found = new ArrayList<>();
            try {
                for (Place place : words.length == 0 ? new ArrayList<Place>() : Gazetteer.places()) {
                    if ((bounds == null || bounds.contains(place.getLatLng())) && matches(place, words)) {
                        found.add(new AutocompletePrediction(place));
                    }
                }
            } catch (RuntimeException e) {
                source.setException(e);
                return;
            }
            source.setResult(new AutocompletePredictionBufferResponse(found));
        });
        return source.getTask();
    }

    private static boolean matches(Place place, String[] words) {
        for (String word : words) {
            if (!Gazetteer.contains(place.getName().toString(), word)
                    && !Gazetteer.contains(place.getAddress().toString(), word)) {
                return false;
            }
        }
        return true;
    }
}
