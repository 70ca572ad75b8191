/*
 * Supplies info windows for map markers, reusing one view inflated in the constructor for every
 * marker. The start of the marker title picks the layout. A "Vehicle" title swaps title and
 * snippet. A leading "~" renders both as HTML, strips the tilde and adds a next-step hint. Any
 * other title is shown as "title @ snippet" with a refresh hint.
 */
package com.obremex.ttclive.activities;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    final MainActivity activity;
    /**
     * Inflated once with no parent. Every call refills and returns this same instance, so it only
     * ever holds the text of the last marker shown.
     */
    private final View infoWindowView;

    MarkerInfoWindowAdapter(MainActivity mainActivity) {
        activity = mainActivity;
        infoWindowView = this.activity.getLayoutInflater().inflate(com.obremex.ttclive.main.R.layout.info_window_main_map, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map consults getInfoContents only when getInfoWindow returns null, which never
        // happens here.
        return infoWindowView;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        TextView titleTextView = infoWindowView.findViewById(com.obremex.ttclive.main.R.id.info_windowTitleTV);
        TextView snippetTextView = infoWindowView.findViewById(com.obremex.ttclive.main.R.id.info_windowSnippetTV);
        TextView descriptionTextView = infoWindowView.findViewById(com.obremex.ttclive.main.R.id.info_windowDescriptionTV);
        TextView refreshTextView = infoWindowView.findViewById(com.obremex.ttclive.main.R.id.info_windowRefreshTV);

        // getTitle is read with no null check, so every marker shown through this adapter needs a
        // title.
        if (marker.getTitle().startsWith("Vehicle")) {
            // Only when a vehicle icon is clicked
            titleTextView.setText(marker.getSnippet());
            snippetTextView.setVisibility(View.VISIBLE);
            snippetTextView.setText(marker.getTitle());
            descriptionTextView.setVisibility(View.GONE);
            refreshTextView.setVisibility(View.GONE);
        } else if (marker.getTitle().startsWith("~")) {
            // Only when a destination icon is clicked
            titleTextView.setText(Html.fromHtml(marker.getSnippet()));
            snippetTextView.setVisibility(View.VISIBLE);
            // Only the tilde characters are removed before HTML rendering, so the rest of the
            // title's markup is kept.
            snippetTextView.setText(Html.fromHtml((marker.getTitle().replace("~", ""))));
            descriptionTextView.setVisibility(View.GONE);
            refreshTextView.setVisibility(View.VISIBLE);
            refreshTextView.setText("tap for next step");
        } else {
            // Only when a bus stop icon is clicked
            titleTextView.setText(marker.getTitle() + " @ " + marker.getSnippet());
            snippetTextView.setVisibility(View.GONE);
            descriptionTextView.setVisibility(View.GONE);
            descriptionTextView.setText("Stop # ");
            refreshTextView.setVisibility(View.VISIBLE);
            refreshTextView.setText("tap to refresh");
        }

        return infoWindowView;
    }
}
