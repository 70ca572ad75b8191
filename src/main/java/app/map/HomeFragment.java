/*
 * Runs the home map screen, where bus stops are shown as markers and tapping or nearing a stop
 * loads its live vehicle predictions and route shapes. selectMarker is the hub: it highlights a
 * stop and starts two background tasks in parallel, one filling the sliding panel's schedule list
 * and drawing vehicle markers, the other drawing route polylines and lighting the alert button.
 * The two tasks share routeNumbers, which the schedule task rewrites and the shape task reads, so
 * which routes get lines depends on which task finishes first. Nearly every method does nothing
 * until a GoogleMap has arrived through setMap or updateLocation, and the view fields are filled
 * only in onCreateView.
 */
package app.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.maps.android.ui.IconGenerator;
import com.obremex.ttclive.main.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import transit.ui.adapter.ScheduleListAdapter;
import transit.ui.adapter.SearchResultsAdapter;
import app.base.BaseFragment;
import app.base.BaseFragment.ActivityCallbacks;
import app.base.BaseFragment.FragmentHost;
import app.transit.live.LiveUtilities;
import app.model.Landmark;
import app.model.RouteResult;
import app.model.RouteStep;
import app.model.Step;
import app.model.StopInfo;
import app.model.Trip;
import app.search.SearchTokenizer;

/**
 * Also acts as the map's marker-click and info-window-click listener, registered in setMap.
 */
public class HomeFragment extends BaseFragment implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * Cache of every stop, filled on the first search and reused by later searches; showRouteStops
     * uses its own local list and leaves this field alone.
     */
    private List<StopInfo> allStops;
    GoogleMap map;
    private FragmentHost mapProvider;
    private Thread locationThread;
    /**
     * Markers on the map, keyed by stop number; markers added from stopMarkerOptions by
     * LiveUtilities.addMarkers use the same keys.
     */
    final Map<String, Marker> stopMarkers = new HashMap<>();
    /**
     * Marker definitions waiting to be shown or already shown, keyed by stop number; cleared
     * together with stopMarkers in clearMap.
     */
    final Map<String, MarkerOptions> stopMarkerOptions = new HashMap<>();
    private final List<Marker> vehicleMarkers = new ArrayList<>();
    /**
     * Digits-only route numbers of the selected stop's trips, rewritten by VehicleScheduleTask and
     * read by RouteShapeTask when it draws lines.
     */
    private final Set<String> routeNumbers = new HashSet<>();
    private TextView titleView;
    ImageButton favouriteButton;
    private ImageButton alertButton;
    private VehicleScheduleTask scheduleTask;
    private RouteShapeTask routeShapeTask;
    private TextView lastUpdatedView;
    private ProgressBar sliderProgressBar;
    TextView searchArea;
    MultiAutoCompleteTextView searchBox;
    private ScheduleListAdapter scheduleAdapter;
    FloatingActionButton myLocationButton;
    private FloatingActionButton tripPlannerButton, saveTripButton, loadTripButton;
    /**
     * Lines currently on the map; RouteShapeTask swaps this for a new list instead of filling it,
     * so it is not final.
     */
    private List<Polyline> routePolylines = new ArrayList<>();
    Marker selectedMarker;
    SharedPreferences favoritesPrefs;
    ActivityCallbacks activityCallbacks;
    InputMethodManager inputMethodManager;
    List<Landmark> alerts = new ArrayList<>();
    private TripPlannerFragment tripPlannerFragment;
    private boolean tripPlannerOpen;
    /**
     * Set true by startLocationTracking and false by selectStop; updateLocation moves the camera
     * only while it is true.
     */
    boolean cameraFollowsLocation = true;

    public HomeFragment() {
        tripPlannerOpen = false;
    }

    /**
     * Fetches service alerts and the line shapes of the routes serving one stop, then draws those
     * shapes in each route's colour.
     */
    private class RouteShapeTask extends AsyncTask<String, String, List<RouteResult>> {
        private List<Landmark> loadedAlerts = new ArrayList<>();

        @Override
        protected List<RouteResult> doInBackground(String... strings) {
            // Stays null if either fetch throws, which onPostExecute then meets in its loop and
            // ends in its catch block.
            List<RouteResult> results = null;

            try {
                // The alerts are read on the background thread before routes are parsed.
                // onPostExecute puts them in place of the whole alerts list.
                loadedAlerts = LiveUtilities.getServiceAlerts();
                results = LiveUtilities.getRoutePolylines(LiveUtilities.getRoutesForStop(strings[0]));
            } catch (Exception e) {
                Log.e(getTag(), "doInBackground", e);
            }
            return results;
        }

        @Override
        protected void onPostExecute(List<RouteResult> results) {
            // The alerts are swapped in before the try, so they are replaced even when drawing
            // fails.
            alerts = loadedAlerts;
            try {
                List<Polyline> polylines = new ArrayList<>();

                // Draws only routes whose number is already in routeNumbers; for example, if the
                // set holds "504" and the results hold "504" and "505", only 504's steps become
                // lines.
                for (String routeNumber : routeNumbers) {
                    for (RouteResult result : results) {
                        if (routeNumber.equalsIgnoreCase(result.getDuration())) {
                            String hexColor = LiveUtilities.getRouteColor(result.getDuration());

                            for (RouteStep step : result.getSteps()) {
                                PolylineOptions polylineOptions = new PolylineOptions();
                                polylineOptions.addAll(step.getPath());
                                Polyline polyline = map.addPolyline(polylineOptions);
                                // The route colour comes back without a leading hash, so one is
                                // added before parsing.
                                polyline.setColor(Color.parseColor("#" + hexColor));
                                polyline.setStartCap(new com.google.android.gms.maps.model.RoundCap());
                                polyline.setEndCap(new com.google.android.gms.maps.model.RoundCap());
                                polyline.setJointType(2);
                                polyline.setWidth(15f);
                                polylines.add(polyline);
                            }
                        }
                    }
                }

                // New lines are added before the old ones are removed, and the old list is then
                // dropped in favour of the new one.
                for (Polyline polyline : routePolylines) {
                    polyline.remove();
                }

                routePolylines.clear();
                routePolylines = polylines;

                // The alert icon is lit when any alert matches a shown route, else off. break
                // leaves only the inner loop.
                alertButton.setImageResource(R.drawable.ic_dialog_alert_material_off);
                for (String routeNumber : routeNumbers) {
                    for (Landmark alert : alerts) {
                        if (alert.getPlaceId().equalsIgnoreCase(routeNumber)) {
                            alertButton.setImageResource(R.drawable.ic_dialog_alert_material);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(getTag(), "onPostExecute", e);
            }
        }
    }

    /**
     * Fetches arrival predictions for one stop, fills the schedule list with favourite routes
     * first, and redraws vehicle markers for the routes it keeps.
     */
    private class VehicleScheduleTask extends AsyncTask<String, String, List<Trip>> {
        /**
         * Holds a fetch failure so onPostExecute can tell a failure apart from an empty schedule,
         * since both return a list.
         */
        private Exception error;

        @Override
        protected List<Trip> doInBackground(String... strings) {
            // Starts as an empty list, so onPostExecute never gets null even when the fetch
            // throws.
            List<Trip> schedule = new ArrayList<>();

            try {
                schedule = LiveUtilities.getPredictions(strings[0]);
            } catch (Exception e) {
                Log.e(getTag(), "doInBackground", e);
                error = e;
            }
            return schedule;
        }

        @Override
        protected void onPreExecute() {
            // Swaps the title for a spinner for as long as the fetch runs; onCancelled and
            // onPostExecute swap them back.
            titleView.setVisibility(View.INVISIBLE);
            sliderProgressBar.setVisibility(View.VISIBLE);
            DateFormat currentTime = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            lastUpdatedView.setText("Prediction last updated @ " + currentTime.format(new Date()));
        }

        @Override
        protected void onCancelled(List<Trip> trips) {
            titleView.setVisibility(View.VISIBLE);
            sliderProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(List<Trip> trips) {
            try {
                if (error != null) {
                    showStatusMessage("Error retrieving data from TTC servers!");
                } else {
                    scheduleAdapter.clear();
                    routeNumbers.clear();
                    alerts.clear();

                    // An empty result goes through showStatusMessage, which also clears old
                    // vehicles and lines and restores the title.
                    if (trips.isEmpty())
                        showStatusMessage("No further vehicles scheduled!");
                    else {
                        // Favourite routes are listed first; if any exist, only their vehicles are drawn
                        boolean includeEveryThing = true;
                        // First pass adds favourite trips, keyed by route plus description; if any
                        // exist, only their routes enter routeNumbers and the second pass adds the
                        // rest to the list without drawing them.
                        for (Trip trip : trips) {
                            if (LiveUtilities.isFavoriteRoute(trip.getRoute() + trip.getDescription(), getActivity())) {
                                scheduleAdapter.add(trip);
                                // Non-digit, non-dot characters are stripped, so a route such as
                                // "504A" is stored as "504" and then matched against vehicle
                                // routes and alerts.
                                routeNumbers.add(trip.getRoute().replaceAll("[^\\d.]", ""));
                                includeEveryThing = false;
                            }
                        }
                        for (Trip trip : trips) {
                            if (!LiveUtilities.isFavoriteRoute(trip.getRoute() + trip.getDescription(), getActivity())) {
                                scheduleAdapter.add(trip);
                                if (includeEveryThing)
                                    routeNumbers.add(trip.getRoute().replaceAll("[^\\d.]", ""));
                            }
                        }

                        // Old vehicle markers are removed from the map before new ones are drawn.
                        for (Marker marker : vehicleMarkers)
                            marker.remove();

                        vehicleMarkers.clear();

                        IconGenerator iconGenerator = new IconGenerator(getActivity());

                        // Vehicle positions are read only from the first trip's list, and each is
                        // drawn only if its route is in routeNumbers.
                        for (Step step : trips.get(0).getVehicles()) {
                            if (routeNumbers.contains(step.getRoute())) {
                                iconGenerator.setStyle(3);
                                iconGenerator.setTextAppearance(Color.WHITE);
                                iconGenerator.setColor(Color.parseColor("#" + step.getColor()));

                                BitmapDescriptor icon;

                                // Both branches print the route with underscores turned into
                                // spaces; a description of one character or less gets wider side
                                // padding, 20 instead of 10.
                                if (step.getDescription().length() > 1) {
                                    iconGenerator.setContentPadding(10, 5, 10, 5);
                                    icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(step.getRoute().replace("_", " ")));
                                } else {
                                    iconGenerator.setContentPadding(20, 5, 20, 5);
                                    icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(step.getRoute().replace("_", " ")));
                                }

                                LatLng marker = step.getPosition();
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.title("Vehicle # " + step.getVehicleId());
                                markerOptions.icon(icon);
                                markerOptions.position(marker);
                                // A z-index of 1 draws vehicles above stop markers, which keep the
                                // default of 0.
                                markerOptions.zIndex(1.0f);
                                markerOptions.snippet(step.getDescription());

                                Marker mapMarker = map.addMarker(markerOptions);
                                vehicleMarkers.add(mapMarker);
                            }
                        }
                    }
                    // The title comes back only on this path; the error and empty cases restore it
                    // through showStatusMessage.
                    titleView.setVisibility(View.VISIBLE);
                    sliderProgressBar.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                Log.e(getTag(), "onPostExecute", e);
                showStatusMessage("Error retrieving data from TTC servers!");
            }
        }
    }

    /**
     * map.clear removes every marker and line from the map, so the collections are emptied too and
     * hold nothing that is no longer shown.
     */
    private void clearMap() {
        if (map != null)
            map.clear();

        stopMarkers.clear();
        stopMarkerOptions.clear();
        vehicleMarkers.clear();
        routePolylines.clear();
    }

    /**
     * The first call with no map only fetches it from the host, and that location is dropped;
     * later calls pick the closest stop and, while following is on, centre the camera at zoom 16.
     */
    public void updateLocation(Location location) {
        if (map == null)
            map = mapProvider.getMap();
        else {
            selectClosestStop(location);
            if (cameraFollowsLocation)
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude()), 16));
        }
    }

    /**
     * A null map is ignored, so the previous map and its listeners stay in place.
     */
    public void setMap(GoogleMap googleMap) {
        if(googleMap != null) {
            LiveUtilities.setMapStyle(googleMap, getActivity());
            map = googleMap;
            map.setOnInfoWindowClickListener(this);
            map.setOnMarkerClickListener(this);
            // The camera listeners receive this fragment so they can reach its state.
            map.setOnCameraMoveStartedListener(new CameraMoveStartedListener(this));
            map.setOnCameraIdleListener(new CameraIdleListener(this));
        }
    }

    /**
     * Returning false lets the map run its default click behaviour, moving the camera and opening
     * the info window; markers without a snippet return true and get nothing. Vehicle markers have
     * a snippet, so they open their window but are never selected.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getSnippet() != null) {
            if (!marker.getTitle().startsWith("Vehicle"))
                selectMarker(marker);
            return false;
        } else
            return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Tapping a stop's info window selects it again, which reloads its predictions; vehicle
        // windows are ignored.
        if(!marker.getTitle().startsWith("Vehicle"))
            selectMarker(marker);
    }

    /******
     * Handles selecting the marker closest to the users
     * current location
     *****/
    void selectClosestStop(Location location) {
        if(location != null) {
            try {
                // Returns the key of the closest stop and fills stopMarkerOptions with nearby
                // stops; an empty key means none were found.
                String key = LiveUtilities.getClosestStops(location, favoritesPrefs, stopMarkerOptions, getActivity());

                if(!key.isEmpty()) {
                    LiveUtilities.addMarkers(stopMarkerOptions, stopMarkers, map);

                    // With nothing selected yet, a favourite stop within 500 metres wins over the
                    // closest stop, and among several such favourites the nearest wins. For
                    // example, favourites at 300 m then 200 m: the first is picked, then replaced
                    // by the second because 200 < 300 and 200 < 500.
                    if(selectedMarker == null) {
                        boolean keyFound = false;
                        for(String name : stopMarkers.keySet()) {
                            if(favoritesPrefs.getAll().containsKey(name)) {
                                if(selectedMarker == null) {
                                    Location markerLoc = new Location("");
                                    markerLoc.setLongitude(stopMarkers.get(name).getPosition().longitude);
                                    markerLoc.setLatitude(stopMarkers.get(name).getPosition().latitude);

                                    if(markerLoc.distanceTo(location) < 500) {
                                        selectedMarker = stopMarkers.get(name);
                                    } else {
                                        // A favourite 500 metres or more away is skipped before
                                        // keyFound is set, so keyFound turns true only after a
                                        // favourite has been picked.
                                        continue;
                                    }
                                } else {
                                    Location markerLocation = new Location("");
                                    markerLocation.setLongitude(stopMarkers.get(name).getPosition().longitude);
                                    markerLocation.setLatitude(stopMarkers.get(name).getPosition().latitude);

                                    Location selectedMarkerLocation = new Location("");
                                    selectedMarkerLocation.setLongitude(selectedMarker.getPosition().longitude);
                                    selectedMarkerLocation.setLatitude(selectedMarker.getPosition().latitude);

                                    if(markerLocation.distanceTo(location) < selectedMarkerLocation.distanceTo(location)) {
                                        if(markerLocation.distanceTo(location) < 500) {
                                            selectedMarker = stopMarkers.get(name);
                                        }
                                    }
                                }
                                keyFound = true;
                            }
                        }

                        // With no favourite picked, the closest stop's key is used.
                        if(!keyFound)
                            selectedMarker = stopMarkers.get(key);
                    } else
                        selectedMarker = stopMarkers.get(selectedMarker.getTitle());
                    selectMarker(selectedMarker);
                } else if(titleView.getText().toString().equalsIgnoreCase(""))
                    titleView.setText("No nearby stops found!");
            } catch (Exception e) {
                Log.e(getTag(), "setClosestStops", e);
            }
        }
    }

    /******
     * Handles clearing the map and displaying the stops
     * with the given tag
     **************************************************/
    void showRouteStops(String tag) {
        try {
            if(map != null) {
                // The map is wiped, including vehicles, lines and any selection highlight, before
                // the route's stops are drawn.
                clearMap();

                List<StopInfo> allStops = LiveUtilities.getStopsForRoute(tag);
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                for(int i = 0; i < allStops.size(); i++) {
                    BitmapDescriptor stopIcon;
                    // Favourite stops, whose stop numbers are keys in the preferences, get the
                    // favourite icon.
                    if (favoritesPrefs.contains(allStops.get(i).getStopNumber()))
                        stopIcon = BitmapDescriptorFactory.fromResource(R.drawable.busstop_fav);
                    else
                        stopIcon = BitmapDescriptorFactory.fromResource(R.drawable.busstop);

                    MarkerOptions stopMarker = new MarkerOptions();
                    stopMarker.title(allStops.get(i).getStopNumber());
                    stopMarker.icon(stopIcon);
                    stopMarker.position(new LatLng(allStops.get(i).getLocation().getLatitude(), allStops.get(i).getLocation().getLongitude()));
                    stopMarker.snippet(allStops.get(i).getStopName());

                    stopMarkerOptions.put(allStops.get(i).getStopNumber(), stopMarker);
                    boundsBuilder.include(new LatLng(allStops.get(i).getLocation().getLatitude(), allStops.get(i).getLocation().getLongitude()));
                }

                LiveUtilities.addMarkers(stopMarkerOptions, stopMarkers, map);

                // build throws if the route has no stops; the catch below logs it, leaving the map
                // already cleared.
                LatLngBounds mapBounds = boundsBuilder.build();
                // The 16 is the padding in pixels around the bounds, not a zoom level.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(mapBounds, 16));
            }
        } catch (Exception e) {
            Log.e(getTag(), "addRouteStopMarkers", e);
        }
    }

    /******
     * Handles selecting the given stop marker and retrieving
     * the routes and arrival times associated with it
     ***********************************************************/
    void selectMarker(Marker marker) {
        if(marker != null) {
            // All stop icons are first reset to their normal or favourite look so only this marker
            // shows as selected.
            LiveUtilities.updateMarkerIcons(stopMarkers, favoritesPrefs);

            LiveUtilities.updateFavoriteButton(marker.getTitle(), favoritesPrefs, favouriteButton);

            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.busstop_sel));
            marker.showInfoWindow();

            titleView.setText(marker.getTitle() + " @ " + marker.getSnippet());

            if (LiveUtilities.isNetworkAvailable(getActivity())) {
                // A task still running for the previous stop is cancelled so its results do not
                // overwrite this stop's; a task that has finished or not yet started is left as it
                // is.
                if (scheduleTask != null)
                    if (scheduleTask.getStatus() == AsyncTask.Status.RUNNING)
                        scheduleTask.cancel(true);
                scheduleTask = new VehicleScheduleTask();
                // Both tasks receive getTitle() and getSnippet(), but each task reads only the first argument.
                scheduleTask.execute(marker.getTitle(), marker.getSnippet());

                if (routeShapeTask != null)
                    if (routeShapeTask.getStatus() == AsyncTask.Status.RUNNING)
                        routeShapeTask.cancel(true);
                routeShapeTask = new RouteShapeTask();
                routeShapeTask.execute(marker.getTitle(), marker.getSnippet());
            } else {
                // Offline, the list is emptied and the message replaces the timestamp, but old
                // vehicles and lines stay on the map.
                scheduleAdapter.clear();
                lastUpdatedView.setText("No internet connection available!");
            }

            // Recorded even when offline, so selectClosestStop keeps this stop on later location
            // updates.
            selectedMarker = marker;
        }
    }

    /******
     * Handles setting the status message within the sliding panel
     *****************************************************/
    private void showStatusMessage(String message) {
        lastUpdatedView.setText(message);
        scheduleAdapter.clear();
        sliderProgressBar.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        alerts.clear();
        alertButton.setImageResource(R.drawable.ic_dialog_alert_material_off);

        for (Marker vehicleMarker : vehicleMarkers)
            vehicleMarker.remove();
        vehicleMarkers.clear();

        for (Polyline polyline : routePolylines)
            polyline.remove();
        routePolylines.clear();
    }

    /**
     * Narrows stops term by term. With an empty at, the first term searches every stop, loaded
     * once into allStops. Each later term filters the previous results in place. Terms are removed
     * from atFrom as used; the dropdown shows when none remain or none match. Both lists belong
     * to the caller and are changed.
     */
    void searchStops(List<String> atFrom, String search, List<StopInfo> at) {
        try {
            List<StopInfo> searchScope;

            // An empty at means this is the first term, so the full stop list is the scope and is
            // fetched only once.
            if (at.isEmpty()) {
                if (allStops == null || allStops.isEmpty())
                    allStops = LiveUtilities.getStopList();

                searchScope = allStops;
            } else {
                // The previous results are copied before at is cleared, because at is both the
                // scope and the output of this round.
                searchScope = new ArrayList<>(at);
                at.clear();
            }

            for (StopInfo stop : searchScope) {
                // A stop matches when its number starts with the term or its name contains the
                // term, ignoring case; for example, "12" matches stop number "1234", and "king"
                // matches a name with "King St".
                if (stop.getStopNumber().startsWith(search))
                    at.add(stop);
                else if (stop.getStopName().toLowerCase().contains(search.toLowerCase()))
                    at.add(stop);
            }

            // remove takes out only the first equal term, so a term typed twice is applied on two
            // rounds.
            atFrom.remove(search);

            // Recursion stops once no terms remain or nothing matched, and the dropdown then shows
            // the current matches, possibly none.
            if (atFrom.isEmpty() || at.isEmpty()) {
                SearchResultsAdapter resultsAdapter = new SearchResultsAdapter(getActivity(), at);
                searchBox.setAdapter(resultsAdapter);
                searchBox.showDropDown();
            } else
                searchStops(atFrom, atFrom.get(0), at);
        } catch (Exception e) {
            Log.e(getTag(), "recursiveSearch", e);
        }
    }

    /**
     * Turns camera following back on and drops the selection, so the next location picks a stop
     * afresh.
     */
    final void startLocationTracking() {
        try {
            if (map != null) {
                cameraFollowsLocation = true;
                selectedMarker = null;

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // With permission, the last known location goes to LastLocationListener, and a
                    // high-accuracy settings check runs whose failure goes to
                    // ResolutionFailureListener.
                    LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation().addOnSuccessListener(getActivity(), new LastLocationListener(this));

                    LocationRequest request = LocationRequest.create();
                    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                    LocationSettingsRequest.Builder requestBuilder = new LocationSettingsRequest.Builder();
                    requestBuilder.addLocationRequest(request);

                    LocationServices.getSettingsClient(getActivity()).checkLocationSettings(requestBuilder.build()).addOnFailureListener(getActivity(), new ResolutionFailureListener(this));

                } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AlertDialog.Builder permissionAlertBuilder = new AlertDialog.Builder(getActivity());
                    permissionAlertBuilder.setMessage(getResources().getString(R.string.app_name) + " needs your permission to access your location to display nearby bus stops. This information is anonymous.");
                    permissionAlertBuilder.setIcon(R.drawable.ic_notification_alert);
                    permissionAlertBuilder.setTitle("Permission rationale");
                    permissionAlertBuilder.setPositiveButton("NEXT", new PermissionDialogListener(this));
                    permissionAlertBuilder.create().show();
                } else
                    ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } catch (Exception e) {
            Log.e(getTag(), "onMyLocationButtonClick", e);
        }
    }

    final void startLoadingStops() {
        // The search area fades in over 500 ms before the fade-out thread runs.
        searchArea.setVisibility(View.VISIBLE);
        searchArea.animate().alpha(1.0f).setDuration(500);

        // A new FadeOutTask thread starts only if none is running, so repeated calls do not start
        // several.
        if(locationThread == null || !locationThread.isAlive()) {
            locationThread = new Thread(new FadeOutTask(this));
            locationThread.start();
        }
    }

    public void toggleSearchBox() {
        if(map != null) {
            // Opening animates the box in, focuses it and raises the keyboard; pan mode moves the
            // window so the keyboard does not cover the box.
            if (searchBox.getVisibility() != View.VISIBLE) {
                LiveUtilities.animateSearchView(true, searchBox, getActivity(), getActivity().getWindow());
                searchBox.requestFocus();
                inputMethodManager.showSoftInput(searchBox, 0);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                // The keyboard is hidden first, while the box still has the window token it needs.
                inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                LiveUtilities.animateSearchView(false, searchBox, getActivity(), getActivity().getWindow());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both callback types; otherwise these casts throw
        // ClassCastException.
        mapProvider = (FragmentHost) context;
        activityCallbacks = (ActivityCallbacks) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API level M the same casts are made here from the activity; from M on only
        // onAttach(Context) assigns them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mapProvider = (FragmentHost) activity;
            activityCallbacks = (ActivityCallbacks) activity;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Running tasks are cancelled so their callbacks do not touch the map or panel while the
        // screen is paused.
        if (scheduleTask != null)
            if (scheduleTask.getStatus() == AsyncTask.Status.RUNNING)
                scheduleTask.cancel(true);

        if (routeShapeTask != null)
            if (routeShapeTask.getStatus() == AsyncTask.Status.RUNNING)
                routeShapeTask.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is set again on each resume, which re-registers the listeners.
        setMap(mapProvider.getMap());
        if (map != null) {
            // Coming back from the trip planner, its drawings are cleared and the trip buttons go
            // back to their home state.
            if(tripPlannerOpen) {
                map.clear();
                tripPlannerOpen = false;

                saveTripButton.hide();
                loadTripButton.hide();
                tripPlannerButton.setImageResource(android.R.drawable.ic_menu_directions);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    tripPlannerButton.getDrawable().setTint(Color.RED);
            }

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation().addOnSuccessListener(getActivity(), new LocationUpdateListener(this));
        }
        LinearLayout chooseTripLayout = (LinearLayout) getActivity().findViewById(R.id.tripPlannerContainer);

        // The trip planner's container is hidden if it is still showing after returning.
        if(chooseTripLayout.getVisibility() == View.VISIBLE)
            LiveUtilities.animateLayout(false, chooseTripLayout, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Home");
        ((NavigationView) getActivity().findViewById(R.id.nav_view)).getMenu().getItem(0).setChecked(true);

        favoritesPrefs = getActivity().getSharedPreferences("rememberFavorites", Context.MODE_PRIVATE);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Views are looked up in the container, the host's layout, not inflated here; the panel's
        // collapsed height is a third of the screen.
        SlidingUpPanelLayout slidingUpPanelLayout = container.findViewById(R.id.sliding_layout);
        slidingUpPanelLayout.setPanelHeight(getResources().getDisplayMetrics().heightPixels / 3);

        sliderProgressBar = container.findViewById(R.id.sliderProgressBar);
        titleView = container.findViewById(R.id.titleTV);
        favouriteButton = container.findViewById(R.id.favouriteButton);
        alertButton = container.findViewById(R.id.alertButton);
        lastUpdatedView = container.findViewById(R.id.slider_lastUpdatedTV);
        searchArea = container.findViewById(R.id.searchArea);
        // Each listener gets this fragment and works through its package-private fields.
        searchArea.setOnClickListener(new SaveTripListener(this));
        searchBox = container.findViewById(R.id.searchBoxET);

        ListView scheduleList = container.findViewById(R.id.slider_listView);
        saveTripButton = container.findViewById(R.id.fabSaveTrip);
        saveTripButton.hide();
        loadTripButton = container.findViewById(R.id.fabLoadTrip);
        loadTripButton.hide();

        myLocationButton = container.findViewById(R.id.fabMyLocation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            myLocationButton.getDrawable().setTint(Color.parseColor("#2196F3"));
        myLocationButton.setOnClickListener(new CurrentLocationListener(this));

        tripPlannerButton = container.findViewById(R.id.fabTripPlanner);
        tripPlannerButton.setOnClickListener(new ResetSearchListener(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            tripPlannerButton.getDrawable().setTint(Color.RED);

        // The adapter starts empty and is filled by VehicleScheduleTask and cleared by
        // showStatusMessage.
        scheduleAdapter = new ScheduleListAdapter(getActivity(), R.layout.display_schedule_row, new ArrayList<Trip>());
        scheduleList.setAdapter(scheduleAdapter);
        scheduleList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        scheduleList.setDividerHeight(10);

        // The tokenizer splits the text into terms that searchStops applies one after another.
        searchBox.setTokenizer(new SearchTokenizer());
        searchBox.setOnItemClickListener(new StopItemClickListener(this));
        searchBox.addTextChangedListener(new SearchTextWatcher(this));

        favouriteButton.setOnClickListener(new FavoriteClickListener(this));
        alertButton.setOnClickListener(new ServiceAlertClickListener(this));

        tripPlannerFragment = new TripPlannerFragment();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The map is cleared and the flag set before the planner replaces this fragment; the back
     * stack entry lets back return here, where onResume reads the flag.
     */
    public void showTripPlanner() {
        clearMap();
        // The flag tells onResume() to reset the map and buttons when this fragment comes back.
        tripPlannerOpen = true;

        if(searchBox.getVisibility() == View.VISIBLE)
            LiveUtilities.animateSearchView(false, searchBox, getActivity(), getActivity().getWindow());

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, tripPlannerFragment, "Trip Planner");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows one stop by number and name, always with the favourite icon, then selects it and stops
     * the camera following location so it stays on this stop.
     */
    public void selectStop(String tag, String name) {
        if(map != null) {
            LatLng location = LiveUtilities.getStopLatLng(tag);
            BitmapDescriptor busStopIcon = BitmapDescriptorFactory.fromResource(R.drawable.busstop_fav);
            MarkerOptions stopMarker = new MarkerOptions();
            stopMarker.title(tag);
            stopMarker.icon(busStopIcon);
            stopMarker.position(location);
            stopMarker.snippet(name);
            stopMarkerOptions.put(tag, stopMarker);

            LiveUtilities.addMarkers(stopMarkerOptions, stopMarkers, map);
            // The marker is read back from stopMarkers, the map that addMarkers fills from
            // stopMarkerOptions.
            selectedMarker = stopMarkers.get(tag);

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16f));
            cameraFollowsLocation = false;
            selectMarker(selectedMarker);
        }
    }
}
