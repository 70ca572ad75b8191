/*
 * Trip planner screen shown over a shared map. It connects the origin and destination inputs, the
 * time picker, the save and load buttons and the location button to small listener classes, which
 * read and write this fragment's package-visible fields. Origin and destination are held as place
 * ids, set by suggestion picks, and searchTrip starts a directions fetch on a background thread
 * only when both are set and a network is available. The map comes from the host activity in
 * onResume, and the places API client is built in onCreateView, connected in onStart and
 * disconnected in onStop.
 */
package app.map;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.obremex.ttclive.main.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.base.BaseFragment;
import app.geo.MapRegion;
import app.model.PlaceSuggestion;
import app.transit.live.LiveUtilities;
import transit.ui.adapter.PlaceListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Serves as the map's info-window click listener after onResume; connection failures of the API
 * client are ignored.
 */
public class TripPlannerFragment extends BaseFragment
        implements GoogleMap.OnInfoWindowClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Origin and destination text fields; each clear button empties a field's text and its
     * matching place id together.
     */
    AutoCompleteTextView fromInput, toInput;
    InputMethodManager inputMethodManager;
    /**
     * awaitingLocation lets a new fix move the camera. locationLookupActive blocks overlapping
     * current-place lookups. onPause() clears both.
     */
    boolean awaitingLocation = false, locationLookupActive = false;
    TextView adjustTimeView;
    /**
     * An empty place id means no origin or destination has been chosen, and searchTrip and
     * fetchDirections will not go on while either is empty; selectedTime can also become null
     * through ClearTimeListener.
     */
    String selectedTime = "", toPlaceId = "", fromPlaceId = "";
    RadioButton arriveByButton;
    ProgressBar progressBar;
    FloatingActionButton myLocationButton;
    /**
     * Kept as fields so that fetchCurrentPlace can remove fromWatcher from the origin field.
     */
    TextWatcher fromWatcher, toWatcher;
    GoogleMap map;
    /**
     * Markers that onInfoWindowClick cycles through; when this is null the click is ignored.
     */
    ArrayList<Marker> markers;
    private GeoDataClient placesClient;
    private GoogleApiClient apiClient;
    /**
     * Cast from the attached context in onAttach; onResume asks it for the map, so a context that
     * is not a FragmentHost fails with ClassCastException.
     */
    private BaseFragment.FragmentHost host;

    /**
     * Focuses the marker that follows the given one, wrapping around to the first
     */
    @Override
    public void onInfoWindowClick(final Marker m) {
        if (markers != null) {
            // The loop keeps scanning after a match, and with no match nothing is focused.
            for (int x = 0; x < markers.size(); x++) {
                // Markers are matched by getId() values, not by reference. With a single marker, next
                // is 1, so focus wraps back to index 0, the same marker.
                if (m.getId().equals(markers.get(x).getId())) {
                    int next = x + 1;
                    // With three markers, a click on index 2 gives next 3, so focus wraps to index
                    // 0.
                    if (next < markers.size()) {
                        focusMarker(markers.get(next));
                    } else {
                        focusMarker(markers.get(0));
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (BaseFragment.FragmentHost) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This overload assigns host only below API 23; on newer versions the Context overload is
        // relied on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            host = (BaseFragment.FragmentHost) activity;
        }
    }

    /**
     * Colors the time label with colorAddition and posts AccentColorRunnable to run 500 ms later,
     * then opens a 12-hour TimePickerDialog preset to the current time; TimePickedListener
     * receives the choice.
     */
    final void showTimePicker() {
        adjustTimeView.setTextColor(getResources().getColor(R.color.colorAddition));
        adjustTimeView.postDelayed(new AccentColorRunnable(this), 500);
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog tpd = new TimePickerDialog(getActivity(), new TimePickedListener(this), hour, minute, false);
        tpd.show();
    }

    /**
     * Builds the places and API clients that lookups and onStart()/onStop() use; onCreateView calls it on
     * every creation.
     */
    private synchronized void initClients() {
        placesClient = Places.getGeoDataClient(getActivity());
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());
        builder.addApi(Places.GEO_DATA_API);
        builder.addApi(Places.PLACE_DETECTION_API);
        // The client is only built here and onStart connects it, so onCreateView must run before
        // onStart.
        apiClient = builder.build();
    }

    /**
     * Called from onResume: if pref_key_set_current_location is on (it defaults to true), a
     * current-place lookup starts; otherwise FocusOriginRunnable is posted to run 10 ms later.
     */
    private void checkCurrentLocation() {
        SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (pm.getBoolean("pref_key_set_current_location", true)) {
            fetchCurrentPlace();
        } else {
            fromInput.postDelayed(new FocusOriginRunnable(this), 10);
        }
    }

    /**
     * With both place ids set, clears the map, shows the progress bar, closes both drop-downs and
     * runs FetchDirectionsTask on a new thread so the UI thread is not blocked; exceptions are
     * logged.
     */
    private void fetchDirections() {
        try {
            if (!fromPlaceId.isEmpty() && !toPlaceId.isEmpty()) {
                map.clear();
                progressBar.setVisibility(View.VISIBLE);
                fromInput.dismissDropDown();
                toInput.dismissDropDown();
                new Thread(new FetchDirectionsTask(this)).start();
            } else {
                d.a.a.e_2.a(getActivity(), "Missing origin/destination values!", Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception e) {
            Log.e(getTag(), "fetchDirections", e);
        }
    }

    /**
     * Connection failures of apiClient are ignored.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Asks for users place suggestion based on the user's current location, to autocomplete an
     * address
     */
    private void fetchCurrentPlace() {
        try {
            // Runs only when fine location is granted and no lookup is in progress;
            // locationLookupActive stays true until something resets it, such as onPause.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED && !locationLookupActive) {
                progressBar.setVisibility(View.VISIBLE);
                locationLookupActive = true;
                // Removed before the lookup starts, so fromWatcher sees no origin text changes
                // until it is added again.
                fromInput.removeTextChangedListener(fromWatcher);
                // A null place filter applies no filtering; PlaceDetailsCallback receives the
                // result.
                Places.PlaceDetectionApi.getCurrentPlace(apiClient, null)
                        .setResultCallback(new PlaceDetailsCallback(this));
                toInput.postDelayed(new FocusKeyboardRunnable(this), 10);
            }
        } catch (Exception e) {
            Log.e(getTag(), "getCurrentPlace", e);
        }
    }

    /**
     * With permission granted, it starts a current-place lookup, passes the last known location to
     * LocationCameraCallback, and checks that the settings allow high-accuracy location, with
     * ResolutionErrorListener handling a failure. Without permission it shows a rationale dialog
     * when Android says one is due, and otherwise requests the permission directly with request
     * code 1.
     */
    final void onMyLocationClick() {
        try {
            // Set before any check, so centerOnLocation moves the camera for a fix that arrives
            // later, until onPause clears the flag.
            awaitingLocation = true;
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                fetchCurrentPlace();
                LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation().addOnSuccessListener(getActivity(), new LocationCameraCallback(this));
                LocationRequest mLocationRequestHighAccuracy = LocationRequest.create();
                mLocationRequestHighAccuracy
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationSettingsRequest.Builder builder
                        = new LocationSettingsRequest.Builder();
                builder.addLocationRequest(mLocationRequestHighAccuracy);
                LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build()).addOnFailureListener(getActivity(),
                        new ResolutionErrorListener(this));
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                // show a rationale
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                String message = getResources().getString(R.string.app_name) + " needs your permission to access " +
                        "your location to display nearby bus stops. This information is anonymous.";
                alert.setMessage(message);
                alert.setIcon(R.drawable.ic_notification_alert);
                alert.setTitle("Permission rationale");
                alert.setPositiveButton("NEXT", new LocationPermissionListener(this));
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
        } catch (Exception e) {
            Log.e(getTag(), "onMyLocationButtonClick", e);
        }
    }

    /**
     * Entry point for the search button: it needs both place ids and a network connection before
     * calling fetchDirections, and each failure shows its own message and nothing else happens.
     */
    final void searchTrip() {
        if (fromPlaceId.isEmpty() || toPlaceId.isEmpty()) {
            d.a.a.e_2.a(getActivity(), "Missing origin/destination values!", Toast.LENGTH_LONG, true).show();
        } else {
            if (LiveUtilities.isNetworkAvailable(getActivity())) {
                fetchDirections();
            } else {
                d.a.a.e_2.a(getActivity(), "No internet connection available!", Toast.LENGTH_LONG, true).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        awaitingLocation = false;
        locationLookupActive = false;
        // Hides the progress bar in case a lookup or fetch was still showing it.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches the map again on every resume because the host owns it, installs this fragment's
     * info-window and camera-move listeners, and clears any marker-click and camera-idle
     * listeners; checkCurrentLocation runs only when a map is available.
     */
    @Override
    public void onResume() {
        super.onResume();
        map = host.getMap();
        if (map != null) {
            map.setOnInfoWindowClickListener(this);
            map.setOnCameraMoveStartedListener(new CameraMoveReasonListener(this));
            map.setOnMarkerClickListener(null);
            map.setOnCameraIdleListener(null);
            checkCurrentLocation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        apiClient.disconnect();
    }

    /**
     * Centers the camera 0.001 degrees of latitude north of the marker at zoom 16 and opens its
     * info window, so a marker at latitude 10.000 gives a target of 10.001.
     */
    void focusMarker(final Marker marker) {
        final LatLng latLng = new LatLng(marker.getPosition().latitude + 0.001, marker.getPosition().longitude);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        marker.showInfoWindow();
    }

    /**
     * Gets place suggestions for a place
     *
     * @param view Autocompleteview
     */
    void loadPlaceSuggestions(final AutoCompleteTextView view) {
        try {
            // The progress bar is shown here, and this method does not hide it again.
            progressBar.setVisibility(View.VISIBLE);
            PlaceListAdapter adapter = new PlaceListAdapter(getActivity(), new ArrayList<PlaceSuggestion>());
            // Predictions use the typed text with MapRegion.BOUNDS as bounds and no filter; the
            // adapter is set on the view right away while still empty, and PredictionsCallback
            // receives the same adapter.
            Task<AutocompletePredictionBufferResponse> task =
                    placesClient.getAutocompletePredictions(view.getText().toString(), MapRegion.BOUNDS, null);
            task.addOnSuccessListener(new PredictionsCallback(this, adapter));
            task.addOnFailureListener(new PredictionFailureListener(this));
            view.setAdapter(adapter);
        } catch (Exception e) {
            Log.e(getTag(), "getPlaceSuggestions", e);
        }
    }

    /**
     * Sets up the planner inside the container passed in, looking up views from the container
     * rather than an inflated layout. It empties both inputs, resets the time label, builds the
     * API clients and attaches every listener, then returns the view that BaseFragment creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Trip Planner");
        // check drawer item
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        MenuItem menuItem = navigationView.getMenu().getItem(0);
        menuItem.setChecked(true);
        // A panel height of 0 hides the sliding panel's collapsed strip while the planner is
        // showing.
        SlidingUpPanelLayout slidingPanel = container.findViewById(R.id.sliding_layout);
        slidingPanel.setPanelHeight(0);
        initClients();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayout areaContainer = container.findViewById(R.id.tripPlannerContainer);
        LiveUtilities.animateLayout(true, areaContainer, getActivity());
        toInput = container.findViewById(R.id.autoCompleteTextViewTo);
        toInput.setText("");
        fromInput = container.findViewById(R.id.autoCompleteTextViewFrom);
        fromInput.setText("");
        adjustTimeView = container.findViewById(R.id.adjustTimeButtonTV);
        adjustTimeView.setText(getResources().getString(R.string.adjust));
        progressBar = container.findViewById(R.id.tripPlannerProgressBar);
        FloatingActionButton saveTrip = container.findViewById(R.id.fabSaveTrip);
        saveTrip.setVisibility(View.VISIBLE);
        saveTrip.setOnClickListener(new SaveTripClickListener(this));
        FloatingActionButton loadTrip = container.findViewById(R.id.fabLoadTrip);
        loadTrip.setVisibility(View.VISIBLE);
        loadTrip.setOnClickListener(new LoadTripListener(this, container));
        myLocationButton = container.findViewById(R.id.fabMyLocation);
        myLocationButton.setOnClickListener(new MyLocationListener(this));
        FloatingActionButton fab = container.findViewById(R.id.fabTripPlanner);
        fab.setImageResource(android.R.drawable.ic_popup_sync);
        fab.setOnClickListener(new SearchTripListener(this));
        // Same fixed tint as the location button, applied only on Lollipop and later, where
        // Drawable.setTint exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.getDrawable().setTint(Color.parseColor("#2196F3"));
        }
        ImageButton fromClear = container.findViewById(R.id.fromClearButton);
        fromClear.setOnClickListener(new ClearFromListener(this));
        ImageButton toClear = container.findViewById(R.id.toClearButton);
        toClear.setOnClickListener(new ClearToListener(this));
        ImageButton timeClear = container.findViewById(R.id.arriveClearButton);
        timeClear.setOnClickListener(new ClearTimeListener(this));
        // TextWatcher Events
        fromWatcher = new FromInputWatcher(this);
        fromInput.addTextChangedListener(fromWatcher);
        // Picking a suggestion in the origin field stores its place id through
        // SuggestionClickListener, while the destination field uses PlaceItemClickListener.
        fromInput.setOnItemClickListener(new SuggestionClickListener(this));
        fromInput.setOnClickListener(new SearchClickListener(this));
        fromInput.setVerticalScrollBarEnabled(true);
        toWatcher = new ToInputWatcher(this);
        toInput.addTextChangedListener(toWatcher);
        toInput.setOnItemClickListener(new PlaceItemClickListener(this, container));
        toInput.setOnClickListener(new AdapterResetListener(this));
        toInput.setVerticalScrollBarEnabled(true);
        adjustTimeView.setOnClickListener(new ActionClickListener(this));
        arriveByButton = container.findViewById(R.id.arriveByRB);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Shows the users favourite stops
     *
     * @param view Text view
     * @return Adapter with all favourite stops
     */
    ArrayAdapter<PlaceSuggestion> favoriteSuggestions(final AutoCompleteTextView view) {
        ArrayList<PlaceSuggestion> favorites = new ArrayList<>();
        try {
            // Favourites are listed only while the field is empty; otherwise the returned adapter
            // is empty.
            if (view.getText().toString().isEmpty()) {
                SharedPreferences favTree =
                        getActivity().getSharedPreferences("rememberFavorites", Context.MODE_PRIVATE);
                for (final Map.Entry<String, ?> e : favTree.getAll().entrySet()) {
                    PlaceSuggestion place = new PlaceSuggestion();
                    // Each entry's key goes to getStopLatLng and its value becomes the name; the
                    // place id is the coordinates as text, so latitude 1.5 and longitude -2.25
                    // give 1.5,-2.25.
                    place.setName((String) e.getValue());
                    LatLng latLng = LiveUtilities.getStopLatLng(e.getKey());
                    place.setPlaceId(latLng.latitude + "," + latLng.longitude);
                    favorites.add(place);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a value that is not a String, is logged, and the favourites
            // gathered so far are still returned.
            Log.e(getTag(), "addFavoriteStopsToPlaces", e);
        }
        return new PlaceListAdapter(getActivity(), favorites);
    }

    public void centerOnLocation(Location location) {
        // Moves the camera only after a My Location click and before onPause() clears the flag.
        if (map != null && awaitingLocation) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
        }
    }
}
