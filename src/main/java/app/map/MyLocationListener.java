/*
 * Click handler for the trip planner's location button that runs onMyLocationClick, then on
 * Lollipop and later tints the button icon with a fixed color.
 */
package app.map;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

class MyLocationListener implements View.OnClickListener {

    final TripPlannerFragment planner;

    MyLocationListener(TripPlannerFragment planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        planner.onMyLocationClick();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            planner.myLocationButton.getDrawable().setTint(Color.parseColor("#2196F3"));
        }
    }
}
