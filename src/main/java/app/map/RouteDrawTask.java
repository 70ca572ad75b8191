/*
 * Draws a fetched route on the UI thread: sets the time label, hides the progress bar, then adds a
 * polyline and a marker for each step and focuses the first marker. Bus steps are red and solid
 * with a bus-stop icon; walking steps are blue and dotted with a walking icon.
 */
package app.map;

import android.graphics.Color;
import android.view.View;

import com.obremex.ttclive.main.R;

import app.model.RouteResult;
import app.model.RouteStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class RouteDrawTask implements Runnable {

    final RouteResult result;
    final FetchDirectionsTask owner;

    RouteDrawTask(FetchDirectionsTask owner, RouteResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // The label follows the arrive-by toggle as it is now, not as it was when the fetch began;
        // a missing time shows as "?".
        if (this.owner.fragment.arriveByButton.isChecked()) {
            if (this.result.getArrivalTime() != null)
                this.owner.fragment.adjustTimeView.setText("Arrive @ " + this.result.getArrivalTime());
            else
                this.owner.fragment.adjustTimeView.setText("Arrive @ ?");
        } else {
            if (this.result.getDepartureTime() != null)
                this.owner.fragment.adjustTimeView.setText("Leave @ " + this.result.getDepartureTime());
            else
                this.owner.fragment.adjustTimeView.setText("Leave @ ?");
        }

        this.owner.fragment.progressBar.setVisibility(View.INVISIBLE);

        // One Dot after a 10-pixel Gap repeats along walking lines, giving a dotted stroke.
        com.google.android.gms.maps.model.Dot dot = new com.google.android.gms.maps.model.Dot();
        final List<com.google.android.gms.maps.model.PatternItem> walking =
                Arrays.asList(new com.google.android.gms.maps.model.Gap(10), dot);

        // A new list replaces fragment.markers, so it holds only this route's markers, in step
        // order.
        this.owner.fragment.markers = new ArrayList<>();

        for (int i = 0; i < this.result.getSteps().size(); i++) {

            RouteStep step = this.result.getSteps().get(i);

            com.google.android.gms.maps.model.Polyline polyline =
                    this.owner.fragment.map.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().addAll(step.getPath()));

            com.google.android.gms.maps.model.BitmapDescriptor icon = null;

            if (step.isBus()) {
                polyline.setTag("Bus");
                polyline.setColor(Color.RED);

                // A null pattern draws a solid line.
                polyline.setPattern((List<com.google.android.gms.maps.model.PatternItem>) null);

                icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.busstop);
            } else {
                polyline.setTag("Walking");
                polyline.setColor(Color.BLUE);

                polyline.setPattern(walking);

                icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.walking);
            }

            polyline.setStartCap(new com.google.android.gms.maps.model.RoundCap());
            polyline.setEndCap(new com.google.android.gms.maps.model.RoundCap());

            // Joint type 2 is JointType.ROUND; the width is 20 screen pixels.
            polyline.setJointType(2);
            polyline.setWidth(20f);

            // The marker sits at the step's end, or at its start when end is null; titles get a
            // "~" prefix and the instruction becomes the snippet.
            if (step.getEnd() != null) {
                com.google.android.gms.maps.model.Marker marker = this.owner.fragment.map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                        .title("~" + step.getStopName())
                        .icon(icon)
                        .position(step.getEnd())
                        .snippet(step.getInstruction())
                );

                // The map shows one info window at a time, so each call replaces the last until
                // focusMarker picks the first.
                marker.showInfoWindow();
                this.owner.fragment.markers.add(marker);
            } else {
                com.google.android.gms.maps.model.Marker marker = this.owner.fragment.map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                        .title("~" + step.getStopName())
                        .position(step.getStart())
                        .icon(icon)
                        .snippet(step.getInstruction())
                );

                marker.showInfoWindow();
                this.owner.fragment.markers.add(marker);
            }
        }

        // select first marker
        if (this.owner.fragment.markers.size() > 0)
            this.owner.fragment.focusMarker(this.owner.fragment.markers.get(0));
    }
}
