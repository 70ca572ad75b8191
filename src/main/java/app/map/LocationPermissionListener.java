/*
 * Dialog button listener that asks the system for fine location access on behalf of the fragment's
 * activity.
 */
package app.map;

import android.content.DialogInterface;

// request location permission on click
class LocationPermissionListener implements DialogInterface.OnClickListener {

    final TripPlannerFragment fragment;

    LocationPermissionListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Request code 1 comes back to the activity's onRequestPermissionsResult, which must match
        // it.
        androidx.core.app.ActivityCompat.requestPermissions(this.fragment.getActivity(),
                new String[] { "android.permission.ACCESS_FINE_LOCATION" },
                1);
    }
}
