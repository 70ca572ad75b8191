// Stand-in for the Google Play services places host: ranks the gazetteer places by distance from
// the last known location (from LocationManager); the nearer, the likelier. None without a
// location.
package com.google.android.gms.location.places;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NearbyPlaces implements PlaceDetectionApi {
    @Override
    public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter) {
        Task<Location> last =
                LocationServices.getFusedLocationProviderClient(client.getContext()).getLastLocation();
        // The location is read and ranked here, when getCurrentPlace is called; setting the
        // callback only posts this ready buffer.
        final PlaceLikelihoodBuffer buffer = new PlaceLikelihoodBuffer(
                last.isSuccessful() && last.getResult() != null ? rank(last.getResult()) : new ArrayList<>());
        return new PendingResult<PlaceLikelihoodBuffer>() {
            @Override
            public void setResultCallback(final ResultCallback<? super PlaceLikelihoodBuffer> callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(buffer));
            }
        };
    }

    private static List<PlaceLikelihood> rank(Location here) {
        List<Place> places = new ArrayList<>(Gazetteer.places());
        Collections.sort(places, (a, b) -> Float.compare(distance(here, a), distance(here, b)));
        List<PlaceLikelihood> ranked = new ArrayList<>();
        for (Place place : places) {
            ranked.add(new PlaceLikelihood(place));
        }
        return ranked;
    }

    private static float distance(Location here, Place place) {
        float[] metres = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(),
                place.getLatLng().latitude, place.getLatLng().longitude, metres);
        return metres[0];
    }
}
