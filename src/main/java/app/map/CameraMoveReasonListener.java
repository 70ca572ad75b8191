/*
 * Greys the my-location button and clears awaitingLocation when a camera move starts.
 */
package app.map;

import android.graphics.Color;
import android.os.Build;

import com.google.android.gms.maps.GoogleMap;

// handles change in map camera (disable current location button)
class CameraMoveReasonListener implements GoogleMap.OnCameraMoveStartedListener {

    final TripPlannerFragment fragment;

    CameraMoveReasonListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Reason 3 is GoogleMap.REASON_DEVELOPER_ANIMATION; only the app's own animations leave
        // the button state alone.
        if (reason != 3) {

            // switch to grey icon
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Drawable.setTint needs API 21; older devices skip the tint.
                fragment.myLocationButton.getDrawable().setTint(Color.parseColor("#9E9E9E"));
            }

            fragment.awaitingLocation = false;
        }
    }
}
