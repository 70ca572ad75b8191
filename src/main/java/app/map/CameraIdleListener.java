/*
 * Reloads stops when the map camera comes to rest, but only after location following has been
 * turned off.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;

class CameraIdleListener implements GoogleMap.OnCameraIdleListener {

    final HomeFragment fragment;

    CameraIdleListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraIdle() {
        if (!fragment.cameraFollowsLocation) {
            fragment.startLoadingStops();
        }
    }
}
