// Stand-in for the Google Play services location host: locations from Android's LocationManager
// (GPS first, then network).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationCallback, List<LocationListener>> listenersByCallback = new IdentityHashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The returned task is already complete: the device's last known GPS fix, else the network
     * fix, rather than a fused estimate.
     */
    public Task<Location> getLastLocation() {
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return Tasks.forResult(location);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback,
            Looper looper) {
        removeLocationUpdates(callback);
        List<LocationListener> listeners = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                LocationListener listener = location ->
                        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                // A null looper delivers updates on the main looper here, unlike the library's
                // calling thread.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                        looper != null ? looper : Looper.getMainLooper());
                listeners.add(listener);
            }
        }
        listenersByCallback.put(callback, listeners);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<LocationListener> listeners = listenersByCallback.remove(callback);
        if (listeners != null) {
            for (LocationListener listener : listeners) {
                manager.removeUpdates(listener);
            }
        }
        return Tasks.forResult(null);
    }
}
