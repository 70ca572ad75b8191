/*
 * When a camera move starts for any reason other than a developer animation, such as a user
 * gesture, greys the location button and turns off location following.
 */
package app.map;

import android.graphics.Color;
import android.os.Build;

import com.google.android.gms.maps.GoogleMap;

class CameraMoveStartedListener implements GoogleMap.OnCameraMoveStartedListener {

    final HomeFragment fragment;

    CameraMoveStartedListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        if (reason != GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            // Drawable.setTint exists only from API 21, so older devices keep the button's tint
            // unchanged.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fragment.myLocationButton.getDrawable().setTint(Color.parseColor("#9E9E9E"));
            }
            fragment.cameraFollowsLocation = false;
        }
    }
}
