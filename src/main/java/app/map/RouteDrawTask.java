package app.map;

import android.graphics.Color;
import android.view.View;

import com.obremex.ttclive.main.R;

import app.model.RouteResult;
import app.model.RouteStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Posted to the UI thread by FetchDirectionsTask; it sets the time label, then draws one polyline
 * and one marker per step.
 */
class RouteDrawTask implements Runnable {

    final RouteResult result;
    final FetchDirectionsTask owner;

    RouteDrawTask(FetchDirectionsTask owner, RouteResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.fragment.arriveByButton.isChecked()) {
            // A missing time shows "?" rather than "null".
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

        com.google.android.gms.maps.model.e_2 dot = new com.google.android.gms.maps.model.e_2();
        // One pattern list is shared by every walking polyline in this run.
        final List<com.google.android.gms.maps.model.j> walking =
                Arrays.asList(new com.google.android.gms.maps.model.f(10), dot);

        // Replaced on each run, so it holds only this run's markers.
        this.owner.fragment.markers = new ArrayList<>();

        // An empty step list draws nothing and selects no marker.
        for (int i = 0; i < this.result.getSteps().size(); i++) {

            RouteStep step = this.result.getSteps().get(i);

            com.google.android.gms.maps.model.k polyline =
                    this.owner.fragment.map.a(new com.google.android.gms.maps.model.l().a(step.getPath()));

            com.google.android.gms.maps.model.a_2 icon = null;

            if (step.isBus()) {
                polyline.a("Bus");
                polyline.a(Color.RED);

                polyline.a((List<com.google.android.gms.maps.model.j>) null);

                icon = com.google.android.gms.maps.model.b_2.a(R.drawable.busstop);
            } else {
                polyline.a("Walking");
                polyline.a(Color.BLUE);

                polyline.a(walking);

                icon = com.google.android.gms.maps.model.b_2.a(R.drawable.walking);
            }

            polyline.b(new com.google.android.gms.maps.model.m());
            polyline.a(new com.google.android.gms.maps.model.m());

            polyline.b(2);
            polyline.a(20f);

            // The marker sits at the step's end when known, else at its start; its title is "~"
            // plus the stop name.
            if (step.getEnd() != null) {
                com.google.android.gms.maps.model.h marker = this.owner.fragment.map.a(new com.google.android.gms.maps.model.i()
                        .a("~" + step.getStopName())
                        .a(icon)
                        .a(step.getEnd())
                        .b(step.getInstruction())
                );

                marker.f();
                // Each step adds exactly one marker, so marker order matches step order.
                this.owner.fragment.markers.add(marker);
            } else {
                com.google.android.gms.maps.model.h marker = this.owner.fragment.map.a(new com.google.android.gms.maps.model.i()
                        .a("~" + step.getStopName())
                        .a(step.getStart())
                        .a(icon)
                        .b(step.getInstruction())
                );

                marker.f();
                this.owner.fragment.markers.add(marker);
            }
        }

        // select first marker
        if (this.owner.fragment.markers.size() > 0)
            this.owner.fragment.selectMarker(this.owner.fragment.markers.get(0));
    }
}
