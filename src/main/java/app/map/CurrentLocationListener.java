/*
 * Click handler for the home map's location button that starts the owner's location tracking, then
 * on Lollipop and later tints the button icon with a fixed color.
 */
package app.map;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

class CurrentLocationListener implements View.OnClickListener {

    final HomeFragment owner;

    CurrentLocationListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startLocationTracking();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            owner.myLocationButton.getDrawable().setTint(Color.parseColor("#2196F3"));
        }
    }
}
