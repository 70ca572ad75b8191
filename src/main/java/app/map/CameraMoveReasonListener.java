package app.map;

import android.graphics.Color;
import android.os.Build;

// handles change in map camera (disable current location button)
class CameraMoveReasonListener implements com.google.android.gms.maps.c_2.c_3 {

    final TripPlannerFragment fragment;

    CameraMoveReasonListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(int reason) {
        // Any move reason other than 3 greys the button and stops awaiting location.
        if (reason != 3) {

            // switch to grey icon
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setTint needs API 21, so older devices keep the current icon colour.
                fragment.myLocationButton.getDrawable().setTint(Color.parseColor("#9E9E9E"));
            }

            fragment.awaitingLocation = false;
        }
    }
}
