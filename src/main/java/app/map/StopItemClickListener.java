/*
 * Handles a pick from the home search suggestions by building a marker for the stop and adding it
 * through the shared marker collections, then clearing the search, moving the camera to the stop
 * and selecting it. Marker options and markers are both looked up by stop number, which is also
 * the marker title.
 */
package app.map;

import android.view.View;
import android.widget.AdapterView;

import app.model.StopInfo;
import app.transit.live.LiveUtilities;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obremex.ttclive.main.R;

class StopItemClickListener implements AdapterView.OnItemClickListener {

    final HomeFragment owner;

    StopItemClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the soft keyboard that was opened for the search box.
        owner.inputMethodManager.hideSoftInputFromWindow(owner.searchBox.getWindowToken(), 0);
        StopInfo selectedStop = (StopInfo) parent.getItemAtPosition(position);
        LatLng latLng = LiveUtilities.getStopLatLng(selectedStop.getStopNumber());
        // A stop whose number is a key in the favourites preferences gets the favourite icon.
        BitmapDescriptor icon = owner.favoritesPrefs.contains(selectedStop.getStopNumber()) ?
                BitmapDescriptorFactory.fromResource(R.drawable.busstop_fav) : BitmapDescriptorFactory
                .fromResource(R.drawable.busstop);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(selectedStop.getStopNumber());
        markerOptions.icon(icon);
        markerOptions.position(latLng);
        markerOptions.snippet(selectedStop.getStopName());
        owner.stopMarkerOptions.put(markerOptions.getTitle(), markerOptions);
        // addMarkers has to run before the lookup below, because selectedMarker is read from
        // stopMarkers by the same stop number.
        LiveUtilities.addMarkers(owner.stopMarkerOptions, owner.stopMarkers, owner.map);
        owner.selectedMarker = owner.stopMarkers.get(selectedStop.getStopNumber());
        owner.searchBox.setText("");
        LiveUtilities.animateSearchView(false, owner.searchBox, owner.getActivity(),
                owner.getActivity()
                        .getWindow());
        owner.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        owner.cameraFollowsLocation = false;
        owner.selectMarker(owner.selectedMarker);
    }
}
