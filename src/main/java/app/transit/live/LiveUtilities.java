/*
 * Static helpers for a transit map app, sharing state through three property tables loaded from
 * assets and a stop list built from one of them. loadPropertyLists must run before the lookup
 * methods; until then they return empty lists, empty strings or defaults. Live data comes from web
 * requests parsed with jsoup: arrival predictions joined with vehicle positions from an XML feed,
 * route path points, a service-alert page and transit directions. Other helpers keep favourite
 * stops and routes in SharedPreferences, keep map markers and icons in step with those favourites,
 * pick a map style, slide views in and out, and log analytics events.
 */
package app.transit.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import map.polyline.PolylineDecoder;
import app.sort.IdComparator;
import app.sort.IndexComparator;
import app.sort.NumberComparator;
import app.sort.ScoreComparator;
import app.model.Landmark;
import app.model.RouteResult;
import app.model.RouteStep;
import app.model.Step;
import app.model.StopInfo;
import app.model.Trip;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obremex.ttclive.main.R;

import d.a.a.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;

/**
 * Every member is static, so the four tables below are shared by all callers in the process and
 * stay loaded across screens.
 */
public class LiveUtilities {

    /**
     * Maps each stop tag to "id,latitude,longitude,number"; field 3 is the public stop number that
     * callers pass in, and the tag is what the feed expects.
     */
    private static final Properties stops = new Properties();
    /**
     * Maps a route key to "name,color"; getRouteName reads field 0, getRouteColor field 1, and the
     * route-list methods parse the key as an integer.
     */
    private static final Properties routes = new Properties();
    /**
     * Maps a route key to a comma-separated list of stop tags; getStopsForRoute reads it forward
     * (route to stops) and getRoutesForStop searches it in reverse (stop to routes).
     */
    private static final Properties stopsForRoute = new Properties();
    /**
     * Rebuilt from stops by populateStopList; getStopList hands out this same list, and
     * getClosestStops writes distances into its elements.
     */
    private static final List<StopInfo> stopList = new ArrayList<>();

    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when the lookup throws, since connectionInfo then stays null.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo connectionInfo = null;
        boolean mAvailable;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectionInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            Log.e("LiveUtilities", "isNetworkAvailable", e);
        }
        mAvailable = connectionInfo != null && connectionInfo.isConnectedOrConnecting();
        return mAvailable;
    }

    /**
     * Loads stops, routes and stopsForRoute in that order, then builds stopList from stops, so
     * stopList always reflects the stops table just loaded.
     */
    public static void loadPropertyLists(Context context) {
        try {
            // STOPS
            stops.clear();
            // Each table is cleared just before its file is opened, so a failure here leaves this
            // table empty, the later tables with their old contents and stopList unchanged,
            // because the catch skips populateStopList.
            InputStream inputStream = context.getAssets().open("stops.properties");
            stops.load(inputStream); // create property list
            inputStream.close(); // close stream

            // ROUTES
            routes.clear();
            inputStream = context.getAssets().open("routes.properties");
            routes.load(inputStream); // create property list
            inputStream.close(); // close stream

            // STOPS FOR ROUTE
            stopsForRoute.clear();
            inputStream = context.getAssets().open("stops_for_route.properties");
            stopsForRoute.load(inputStream); // create property list
            inputStream.close(); // close stream

            // Must come after stops has been loaded, because populateStopList reads only that
            // table.
            populateStopList();
        } catch (Exception e) {
            Log.e("LiveUtilities", "loadPropertiesLists", e);
        }
    }

    /**
     * Returns the shared list, so later reloads and getClosestStops change what holders of this
     * reference see.
     */
    public static List<StopInfo> getStopList() {
        return stopList;
    }

    /**
     * Makes one prediction request per route serving the stop and merges the results into one Trip
     * per route and direction. If any trip results, it then makes one vehicle-location request per
     * route and attaches the matched vehicles to the first trip after sorting. Network and HTTP
     * errors from jsoup come out as IOException.
     */
    public static List<Trip> getPredictions(String stopNumber) throws IOException {
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mma", Locale.US);
        List<Trip> predictionData = new ArrayList<>();
        Map<String, Trip> tripMap = new HashMap<>();
        List<String> vehicleIds = new ArrayList<>();
        ArrayList<Landmark> waypoints = new ArrayList<>();
        // The feed is queried by stop tag, while callers pass the public stop number, so the
        // number is turned into a tag through the stops table.
        String stopTag = getStopTagFromNumber(stopNumber);

        //Step 1. Get ALL routes for a stop number
        List<String> routeNumbers = getRoutesForStop(stopNumber);
        for (int i = 0; i < routeNumbers.size(); i++) {
            // The system property feed.url, when set, replaces the default base address for this
            // and the other feed requests.
            String url = System.getProperty("feed.url", "https://webservices.nextbus.com/service/publicXMLFeed") + "?command=predictions&a=ttc&r="
                    + routeNumbers.get(i) + "&s=" + stopTag + "&useShortTitles=true";
            for (Element element : Jsoup.connect(url).get().select("direction")) {
                Elements predictionsArray = element.select("prediction");
                // A direction with no prediction adds no trip and no vehicle id.
                if (predictionsArray.size() > 0) {
                    for (int j = 0; j < predictionsArray.size(); j++) {
                        Trip trip = new Trip();
                        // Every trip made here shares the one waypoints list created above.
                        trip.setWaypoints(waypoints);
                        // A prediction's branch attribute, when present, replaces the route
                        // number, so predictions for two branches of one route become separate
                        // trips.
                        if (predictionsArray.get(j).attr("branch").isEmpty()) {
                            trip.setRoute(routeNumbers.get(i));
                        } else {
                            trip.setRoute(predictionsArray.get(j).attr("branch"));
                        }
                        try {
                            // Route numbers above 300 count as streetcar; everything else,
                            // including non-numeric routes, counts as bus. getBusRoutes and
                            // getStreetcarRoutes split on the same boundary.
                            int route = Integer.valueOf(routeNumbers.get(i));
                            if (route > 300) {
                                trip.setMode("streetcar");
                            } else {
                                trip.setMode("bus");
                            }
                        } catch (NumberFormatException nfe) {
                            trip.setMode("bus");
                        }
                        // Ids are collected across all routes and directions; step 2 keeps only
                        // vehicles whose id is in this list.
                        vehicleIds.add(predictionsArray.get(j).attr("vehicle")); // needed later for vehicle locations
                        // The title is split on "-". For "East - 501 Queen towards X" the parts
                        // are "East " and " 501 Queen towards X", the first word "501" is removed,
                        // and the description becomes "Queen towards X". A title with no dash is
                        // used whole, trimmed.
                        String[] splitLine = element.select("direction").attr("title").split("-"); // (check for - Branch)
                        if (splitLine.length > 1) {
                            String[] prefix = splitLine[1].trim().split(" ");
                            splitLine[1] = splitLine[1].replace(prefix[0], ""); // Remove branch name
                            trip.setDescription(splitLine[1].trim());
                        } else {
                            trip.setDescription(splitLine[0].trim());
                        }
                        // The minutes attribute must parse as a long; a missing or non-numeric
                        // value throws NumberFormatException out of this method.
                        trip.setId(Long.valueOf(predictionsArray.get(j).attr("minutes")));
                        // epochTime is read as milliseconds and shown in the tag as US "h:mma",
                        // for example "3:05PM".
                        Date predictionDate = new Date(Long.valueOf(predictionsArray.get(j).attr("epochTime")));
                        // Predictions sharing route and description merge into one Trip whose tags
                        // collect each clock time. That Trip keeps the id, in minutes, of the
                        // first prediction seen for the key.
                        if (tripMap.containsKey(trip.getRoute() + ":" + trip.getDescription())) {
                            tripMap.get(trip.getRoute() + ":" + trip.getDescription()).getTags().add(timeFormat.format(predictionDate)); //Add further prediction to existing trip
                        } else {
                            trip.getTags().add(timeFormat.format(predictionDate)); //First prediction for a trip
                            tripMap.put(trip.getRoute() + ":" + trip.getDescription(), trip);
                        }
                    }
                }
            }
        }
        //Step 2. Vehicle locations for the predicted vehicles
        List<Step> foundStops = new ArrayList<>();
        // With no trips there are no vehicles to match, so the location requests are skipped
        // entirely.
        if (!tripMap.isEmpty()) {
            for (String route : routeNumbers) {
                String url = System.getProperty("feed.url", "https://webservices.nextbus.com/service/publicXMLFeed") + "?command=vehicleLocations&a=ttc&r="
                        + route + "&t=0";
                Elements vehicleData = Jsoup.connect(url).get().select("vehicle");
                for (int j = 0; j < vehicleData.size(); j++) {
                    // Only membership matters; a vehicle whose id was predicted more than once
                    // still adds one Step per appearance in this route's location feed.
                    if (vehicleIds.contains(vehicleData.get(j).attr("id"))) {
                        Step step = new Step();
                        step.setRoute(route);
                        // Route name and colour come from the local routes table, so a route
                        // missing there gets an empty name and the default colour.
                        step.setDescription(getRouteName(route));
                        step.setColor(getRouteColor(route));
                        step.setVehicleId(vehicleData.get(j).attr("id"));
                        String vehicleLatitude = vehicleData.get(j).attr("lat");
                        String vehicleLongitude = vehicleData.get(j).attr("lon");
                        // The lat and lon attributes must parse as doubles; otherwise
                        // NumberFormatException leaves this method.
                        step.setPosition(new LatLng(Double.valueOf(vehicleLatitude), Double.valueOf(vehicleLongitude)));
                        foundStops.add(step);
                    }
                }
            }
        }
        // HashMap iteration has no useful order; the IdComparator sort below is what orders the
        // result.
        for (String key : tripMap.keySet()) {
            predictionData.add(tripMap.get(key));
        }
        if (predictionData.size() > 0) {
            Collections.sort(predictionData, new IdComparator());
            predictionData.get(0).setVehicles(foundStops); // Vehicle locations are attached to the first trip only
        }
        return predictionData;
    }

    /**
     * Any exception, for example from a malformed entry, is caught outside the loop, so stopList
     * keeps the entries added so far and is not sorted.
     */
    private static void populateStopList() {
        try {
            stopList.clear();
            Enumeration<?> propertyNames = stops.propertyNames(); // stop tags (aka ids)
            while (propertyNames.hasMoreElements()) {
                String stopTag = (String) propertyNames.nextElement();
                String currentProperty = LiveUtilities.stops.getProperty(stopTag);
                // Entries are "id,latitude,longitude,number", e.g. "id,43.67,-79.41,1234". The
                // fourth field is stored as both time and stop number, and the id as both stop name
                // and note.
                String[] stopArray = currentProperty.split(","); // 4 values
                if (stopArray.length > 0) {
                    StopInfo stopInfo = new StopInfo();
                    stopInfo.setTime(stopArray[3]);
                    stopInfo.setStopNumber(stopArray[3]);
                    stopInfo.setStopName(stopArray[0]);
                    stopInfo.setNote(stopArray[0]);
                    // A Location with an empty provider name only carries coordinates, which
                    // getClosestStops feeds to distanceTo.
                    Location location = new Location("");
                    location.setLatitude(Double.valueOf(stopArray[1]));
                    location.setLongitude(Double.valueOf(stopArray[2]));
                    stopInfo.setLocation(location);
                    stopList.add(stopInfo);
                }
            }
            // Ordered by IndexComparator once, after all stops are added.
            Collections.sort(stopList, new IndexComparator());
        } catch (Exception e) {
            Log.e("LiveUtilities", "populateStopDataList", e);
        }
    }

    /**
     * Returns field 0 of the route's entry, or an empty string when the route is unknown or the
     * lookup throws.
     */
    private static String getRouteName(String route) {
        String routeName = "";
        try {
            if (routes.containsKey(route)) {
                String[] valueArray = routes.getProperty(route).split(",");
                routeName = valueArray[0];
            }
        } catch (Exception e) {
            Log.e("LiveUtilities", "getRouteName", e);
        }
        return routeName;
    }

    /**
     * Scans every stop entry and returns the first tag whose field 3 equals the number, ignoring
     * case, or an empty string when none matches. Properties enumeration has no defined order, so
     * if two tags share a number either one may be returned.
     */
    private static String getStopTagFromNumber(String stopNumber) {
        String stopValue = "";
        try {
            Enumeration<?> propertyNames = stops.propertyNames(); // stop tags (aka ids)
            while (propertyNames.hasMoreElements()) {
                String stopTag = (String) propertyNames.nextElement();
                String currentProperty = stops.getProperty(stopTag);
                String[] stopArray = currentProperty.split(","); // 4 values
                // Entries with fewer than four fields cannot carry a number and are passed over.
                if (stopArray.length > 3) {
                    if (stopNumber.equalsIgnoreCase(stopArray[3])) {
                        stopValue = stopTag;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LiveUtilities", "getStopTagFromStopNumber", e);
        }
        return stopValue;
    }

    /**
     * Returns field 1 of the route's entry. An unknown route, or an entry with no second field
     * (the index error is caught), leaves the default.
     */
    public static String getRouteColor(String route) {
        String routeColor = "db2727"; //Default color
        try {
            if (routes.containsKey(route)) {
                String[] valueArray = routes.getProperty(route).split(",");
                routeColor = valueArray[1];
            }
        } catch (Exception e) {
            Log.e("LiveUtilities", "getRouteColor", e);
        }
        return routeColor;
    }

    /**
     * Clears the checked state of each top-level item in the drawer menu.
     */
    public static void uncheckAllMenuItems(NavigationView navigationView) {
        final Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
    }

    /**
     * A null context gives false rather than throwing; route favourites live as keys in the
     * FavoriteRoutes preferences.
     */
    public static boolean isFavoriteRoute(String route, Context context) {
        boolean result = false;
        if (context != null) {
            SharedPreferences favoriteSettings = context.getSharedPreferences("FavoriteRoutes",
                    Context.MODE_PRIVATE);
            result = favoriteSettings.contains(route);
        }
        return result;
    }

    /**
     * Reads the same FavoriteRoutes store as isFavoriteRoute and toggleFavoriteRoute, so the box
     * matches the stored state.
     */
    public static void updateRouteCheckBox(String route, CheckBox existingCheckBox, Context context) {
        SharedPreferences favoriteSettings = context.getSharedPreferences("FavoriteRoutes",
                Context.MODE_PRIVATE);
        existingCheckBox.setChecked(favoriteSettings.contains(route));
    }

    /**
     * Shows the filled star when the given preferences hold the stop number as a key; a null
     * button is ignored.
     */
    public static void updateFavoriteButton(String stopNumber, SharedPreferences preferences, ImageButton imageButton) {
        if (imageButton != null) {
            imageButton.setImageResource(preferences.contains(stopNumber) ? android.R.drawable.btn_star_big_on
                    : android.R.drawable.btn_star_big_off);
        }
    }

    /**
     * Adds the stop to the rememberFavorites store if absent, otherwise removes it, then logs the
     * change and shows a message. On the first call ever it also shows an explanation dialog; the
     * toggle runs either way.
     */
    public static void toggleFavoriteStop(Context context, String stopNumber, String favoriteName) {
        SharedPreferences dialog = context.getSharedPreferences("FavoriteStopDialog", Context.MODE_PRIVATE);
        boolean showDialog = dialog.getBoolean("FavoriteStopDialogStatus", true);
        if (showDialog) {
            //First time only, explain what favourite stops do
            dialog.edit().putBoolean("FavoriteStopDialogStatus", false).apply();
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setMessage("A favourite stop will be selected before other closer stops, so you can see the stops you care about faster!"); // Alert dialog description...
            alertBuilder.setIcon(R.drawable.ic_notification_alert);
            alertBuilder.setTitle("Favourite Stops"); //Title
            alertBuilder.setPositiveButton("OK", new OkClickListener());
            // Not cancelable, so back presses and outside taps do not close the dialog.
            alertBuilder.setCancelable(false);
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
        }
        //Save it to preferences
        SharedPreferences favoriteSettings = context.getSharedPreferences("rememberFavorites",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = favoriteSettings.edit();
        if (!favoriteSettings.contains(stopNumber)) {
            //Log content select
            logSelectContent(FirebaseAnalytics.getInstance(context), "Favorite Stop Added");
            // Keyed by the stop number, with the value combining number and name, for example
            // "1234 @ Main St".
            editor.putString(stopNumber, stopNumber + " @ " + favoriteName).apply();
            e_2.c(context, "Saved to favourite stops!", Toast.LENGTH_SHORT, true).show();
        } else {
            //Log content select
            logSelectContent(FirebaseAnalytics.getInstance(context), "Favorite Stop Removed");
            editor.remove(stopNumber).apply();
            e_2.d(context, "Removed from favourite stops!", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Toggles the route's presence in FavoriteRoutes, storing the route as both key and value,
     * then logs the change and shows a message.
     */
    public static void toggleFavoriteRoute(String favorite, Context context) {
        SharedPreferences favoriteSettings = context.getSharedPreferences("FavoriteRoutes",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = favoriteSettings.edit();
        if (!favoriteSettings.contains(favorite)) {
            editor.putString(favorite, favorite).apply();
            //Log content select
            logSelectContent(FirebaseAnalytics.getInstance(context), "Favorite Route Added");
            e_2.c(context, "Saved to favourite routes!", Toast.LENGTH_SHORT, true).show();
        } else {
            editor.remove(favorite).apply();
            //Log content select
            logSelectContent(FirebaseAnalytics.getInstance(context), "Favorite Route Removed");
            e_2.d(context, "Removed from favourite routes!", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Tags are looked up in the order listed for the route, so stops come back in that order.
     * Unknown tags and entries with fewer than four fields are skipped.
     */
    public static List<StopInfo> getStopsForRoute(String route) {
        // A coordinate that fails to parse throws inside the loop, ending the scan with the stops
        // gathered so far.
        List<StopInfo> stopInfoList = new ArrayList<>();
        try {
            if (stopsForRoute.containsKey(route)) { //lookup the route value over ALL routes
                String[] stopTags = stopsForRoute.getProperty(route).split(",");
                for (String tag : stopTags) { //Lookup the stop tag over ALL stops
                    if (stops.containsKey(tag)) {
                        String[] stopInfo = stops.getProperty(tag).split(",");
                        if (stopInfo.length > 3) {
                            StopInfo info = new StopInfo();
                            info.setStopName(stopInfo[0]);
                            Location location = new Location("");
                            location.setLatitude(Double.valueOf(stopInfo[1])); // 43.67
                            location.setLongitude(Double.valueOf(stopInfo[2])); // -79.41
                            info.setLocation(location);
                            info.setStopNumber(stopInfo[3]);
                            stopInfoList.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LiveUtilities", "getStopsForRoute", e);
        }
        return stopInfoList;
    }

    /**
     * Falls back to a fixed coordinate pair when the stop number maps to no known tag. This method
     * catches nothing, so an entry with fewer than three fields, or unparsable coordinates, throws
     * to the caller.
     */
    public static LatLng getStopLatLng(String stopNumber) {
        String[] stopInfo = {"43.7184038", "-79.5181406"};
        String stopTag = getStopTagFromNumber(stopNumber);
        if (stops.containsKey(stopTag)) {
            String[] stopData = stops.getProperty(stopTag).split(",");
            stopInfo[0] = stopData[1];
            stopInfo[1] = stopData[2];
        }
        return new LatLng(Double.valueOf(stopInfo[0]), Double.valueOf(stopInfo[1]));
    }

    /**
     * Only integer route keys up to 300 are listed, with route holding the number and description the
     * name. A non-numeric key throws and ends the scan, returning the partial list unsorted.
     */
    public static List<Trip> getBusRoutes() {
        List<Trip> routeData = new ArrayList<>();
        try {
            Trip trip;
            String[] valueArray;
            //iterate through all the elements of this Properties object
            Enumeration<?> propertyNames = routes.propertyNames(); // List of routes NOT stops...
            while (propertyNames.hasMoreElements()) {
                // get next key name
                String key = (String) propertyNames.nextElement();
                // parseInt throws on a non-numeric key; the catch below turns that into the early
                // end described above.
                int number = Integer.parseInt(key);
                if (number <= 300) {
                    valueArray = routes.getProperty(key).split(",");
                    trip = new Trip();
                    trip.setRoute(key); //route number
                    trip.setDescription(valueArray[0]); //route name
                    routeData.add(trip);
                }
            }
            Collections.sort(routeData, new NumberComparator());
        } catch (Exception e) {
            Log.e("LiveUtilities", "getRouteData", e);
        }
        return routeData;
    }

    /**
     * Each marker is first reset to the plain stop icon, then switched to the favourite icon if
     * any key in the given preferences equals its map key, ignoring case. The preferences are read
     * in full once per marker.
     */
    public static void updateMarkerIcons(Map<String, Marker> markersOnMap, SharedPreferences preferences) {
        try {
            //Update icons colors
            for (String key : markersOnMap.keySet()) {
                //Default state, not a favorite marker
                markersOnMap.get(key).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.busstop));
                for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                    if (key.equalsIgnoreCase(entry.getKey())) { //current is a favorite marker
                        markersOnMap.get(key).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.busstop_fav));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LiveUtilities", "updateMarkerFavoriteStatus", e);
        }
    }

    /**
     * Records the same event name in two places: as a custom Answers event, and as the content
     * type of a Firebase select-content event.
     */
    public static void logSelectContent(FirebaseAnalytics firebaseAnalytics, String event) {
        Answers.getInstance().logCustom(new CustomEvent(event));
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Picks a bundled style by the user's pref_key_map_style value, ignoring case; any
     * unrecognised value, including "default", loads the default style.
     */
    public static void setMapStyle(GoogleMap mGoogleMap, Context context) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String mapStyle = mPrefs.getString("pref_key_map_style", "default");
        if (mapStyle.equalsIgnoreCase("retro")) {
            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.retro_map_style));
        } else if (mapStyle.equalsIgnoreCase("night")) {
            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.night_map_style));
        } else if (mapStyle.equalsIgnoreCase("aubergine")) {
            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.aubergine_map_style));
        } else if (mapStyle.equalsIgnoreCase("low_detail")) {
            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.low_detail_map_style));
        } else {
            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.default_map_style));
        }
    }

    /**
     * Slides the search box vertically over 250 ms by a fifth of the screen height; visibility
     * changes at once while the animation plays.
     */
    public static void animateSearchView(final boolean show, MultiAutoCompleteTextView searchView, Context context, Window window) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (show) { //Display the search box
            // The offset uses integer division, so a 1920-pixel-high screen gives -384 and a
            // 1921-pixel screen also gives -384.
            TranslateAnimation animate = new TranslateAnimation(
                    0,//fromXDelta
                    0,//toXDelta
                    -metrics.heightPixels / 5,//fromYDelta
                    0);//toYDelta
            animate.setDuration(250);
            // Keeping the end state holds the shown box in its final position; the hide animation
            // below does not keep it.
            animate.setFillAfter(true);
            searchView.setAnimation(animate);
            searchView.animate();
            searchView.setVisibility(View.VISIBLE);
        } else { //Hide the search box
            //Prevent the soft keyboard from changing the map layout
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            TranslateAnimation animate = new TranslateAnimation(
                    0,//fromXDelta
                    0,//toXDelta
                    0,//fromYDelta
                    -metrics.heightPixels / 5);//toYDelta
            animate.setDuration(250);
            animate.setFillAfter(false);
            searchView.setAnimation(animate);
            searchView.animate();
            searchView.setVisibility(View.GONE);
            // After 100 ms the window is handed to SoftInputRestorer.
            searchView.postDelayed(new SoftInputRestorer(window), 100);
        }
    }

    /**
     * Lists integer route keys above 300, the same boundary getPredictions uses for streetcars,
     * with route holding the number and description the name. As in getBusRoutes, a non-numeric
     * key throws and ends the scan, returning the partial list unsorted.
     */
    public static List<Trip> getStreetcarRoutes() {
        List<Trip> routeData = new ArrayList<>();
        try {
            Trip trip;
            String[] valueArray;
            //iterate through all the elements of this Properties object
            Enumeration<?> propertyNames = routes.propertyNames(); // List of routes NOT stops...
            while (propertyNames.hasMoreElements()) {
                // get next key name
                String key = (String) propertyNames.nextElement();
                int number = Integer.parseInt(key);
                if (number > 300) {
                    valueArray = routes.getProperty(key).split(",");
                    trip = new Trip();
                    trip.setRoute(key); //route number
                    trip.setDescription(valueArray[0]); //route name
                    routeData.add(trip);
                }
            }
            Collections.sort(routeData, new NumberComparator());
        } catch (Exception e) {
            Log.e("LiveUtilities", "getStreetcarRouteData", e);
        }
        return routeData;
    }

    /**
     * Same slide-in and slide-out as animateSearchView, but with no soft-input handling.
     */
    public static void animateLayout(final boolean show, LinearLayout view, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (show) { //Display the layout
            TranslateAnimation animate = new TranslateAnimation(
                    0,//fromXDelta
                    0,//toXDelta
                    -metrics.heightPixels / 5,//fromYDelta
                    0);//toYDelta
            animate.setDuration(250);
            animate.setFillAfter(true);
            view.setAnimation(animate);
            view.animate();
            view.setVisibility(View.VISIBLE);
        } else { //Hide the layout
            TranslateAnimation animate = new TranslateAnimation(
                    0,//fromXDelta
                    0,//toXDelta
                    0,//fromYDelta
                    -metrics.heightPixels / 5);//toYDelta
            animate.setDuration(250);
            animate.setFillAfter(false);
            view.setAnimation(animate);
            view.animate();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Adds only options whose key is not already on the map and never removes markers, so calling
     * it repeatedly does not create duplicates. A null map makes it a no-op.
     */
    public static void addMarkers(Map<String, MarkerOptions> markerList, Map<String, Marker> markersOnMap, GoogleMap mGoogleMap) {
        if (mGoogleMap != null) {
            for (String key : markerList.keySet()) {
                if (!markersOnMap.containsKey(key)) {
                    // Storing the returned Marker under the key is what makes later calls skip
                    // this stop.
                    markersOnMap.put(key, mGoogleMap.addMarker(markerList.get(key)));
                }
            }
        }
    }

    /**
     * Returns the stop number first in ScoreComparator order among stops within 500 metres, and
     * records a marker option for each of them, or returns an empty string. A null location or
     * empty result leaves markerList untouched.
     */
    public static String getClosestStops(Location location,
                                         SharedPreferences preferences,
                                         Map<String, MarkerOptions> markerList,
                                         Context context) {
        String foundStop = "";
        try {
            List<StopInfo> nearbyStops = new ArrayList<>();
            if (location != null) { // Get distance to all bus stops from last known location
                if (!stopList.isEmpty()) {
                    for (StopInfo stopInfo : stopList) {
                        // Distances in metres are written into the shared StopInfo objects, so
                        // they remain on stopList after this call.
                        stopInfo.setDistance(location.distanceTo(stopInfo.getLocation())); // meters
                        if (stopInfo.getDistance() < 500.0F) {
                            nearbyStops.add(stopInfo);
                        }
                    }
                    Collections.sort(nearbyStops, new ScoreComparator());
                } else {
                    // An empty stopList triggers a load, but this call still finds no nearby stops
                    // and returns an empty string; the next call can use the loaded list.
                    loadPropertyLists(context);
                }
            }
            if (!nearbyStops.isEmpty()) {
                foundStop = nearbyStops.get(0).getStopNumber();
                for (int i = 0; i < nearbyStops.size(); i++) {
                    // The favourite icon is chosen when the caller's preferences contain the stop
                    // number as a key.
                    com.google.android.gms.maps.model.BitmapDescriptor iconID = preferences.contains(nearbyStops.get(i).getStopNumber())
                            ? BitmapDescriptorFactory.fromResource(R.drawable.busstop_fav)
                            : BitmapDescriptorFactory.fromResource(R.drawable.busstop);
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.title(nearbyStops.get(i).getStopNumber());
                    markerOption.icon(iconID);
                    markerOption.position(new LatLng(nearbyStops.get(i).getLocation().getLatitude(),
                            nearbyStops.get(i).getLocation().getLongitude()));
                    markerOption.snippet(nearbyStops.get(i).getStopName());
                    // Markers are keyed by the stop number. Entries from
                    // earlier calls stay in markerList even when their stop is now out of range.
                    markerList.put(nearbyStops.get(i).getStopNumber(), markerOption);
                }
            }
        } catch (Exception e) {
            Log.e("LiveUtilities", "getClosestStops", e);
        }
        return foundStop;
    }

    /**
     * Returns each route whose stop-tag list contains the stop's tag, ignoring case. Results
     * follow the table's enumeration order, which is undefined, and the list is empty when the
     * tables are not loaded.
     */
    public static List<String> getRoutesForStop(String stopNumber) {
        List<String> routesForStop = new ArrayList<>();
        try {
            String stopValue = getStopTagFromNumber(stopNumber); // Internal NextBus Id
            Enumeration<?> propertyNames = stopsForRoute.propertyNames(); // List of routes NOT stops...
            while (propertyNames.hasMoreElements()) {
                // get next key name
                String route = (String) propertyNames.nextElement();
                String[] valueArray = stopsForRoute.getProperty(route).split(",");
                for (String stop : valueArray) {
                    if (stop.equalsIgnoreCase(stopValue)) {
                        routesForStop.add(route);
                        // Stops scanning this route after the first match, so a route that lists
                        // the stop twice is still added once.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LiveUtilities", "getBusesForStopNumber", e);
        }
        return routesForStop;
    }

    /**
     * Requests each route's configuration and turns every path element into one RouteStep whose
     * points keep document order, giving one RouteResult per route that answered.
     */
    public static List<RouteResult> getRoutePolylines(List<String> routeNumbers) {
        List<RouteResult> routePolylines = new ArrayList<>();
        try {
            for (String route : routeNumbers) {
                RouteResult result = new RouteResult();
                result.setDuration(route);
                String url = System.getProperty("feed.url", "https://webservices.nextbus.com/service/publicXMLFeed") + "?command=routeConfig&a=ttc&r=" + route;
                Element document;
                try {
                    document = Jsoup.connect(url).get();
                } catch (HttpStatusException hse) {
                    Log.e("LiveUtilities", "HttpStatusException", hse);
                    continue; //go to the next route
                }
                Elements pathData = document.select("path");
                for (int j = 0; j < pathData.size(); j++) {
                    Elements pointData = pathData.get(j).select("point");
                    RouteStep step = new RouteStep();
                    for (int k = 0; k < pointData.size(); k++) {
                        double latitude = Double.valueOf(pointData.get(k).attr("lat"));
                        double longitude = Double.valueOf(pointData.get(k).attr("lon"));
                        LatLng latLng = new LatLng(latitude, longitude);
                        step.getPath().add(latLng);
                    }
                    result.getSteps().add(step); //one step for each path
                }
                routePolylines.add(result);
            }
        } catch (Exception e) {
            Log.e("LiveUtilities", "getRoutePolylines", e);
        }
        return routePolylines;
    }

    /**
     * Reads each alert block from the advisory page into a Landmark: the alert text as address,
     * its update text as name and a route key or "Service wide" as place id. Any failure returns
     * the alerts gathered so far.
     */
    public static List<Landmark> getServiceAlerts() {
        List<Landmark> serviceAlerts = new ArrayList<>();
        try {
            // The alerts.url system property, when set, replaces the default page address.
            for (Element element : Jsoup.connect(System.getProperty("alerts.url", "https://www.ttc.ca/Service_Advisories/all_service_alerts.jsp")).get()
                    .select(".alert-content")) {
                Landmark landmark = new Landmark();
                String description = element.select(".veh-replace").text();
                landmark.setAddress(description);
                // The first space-separated word is tried as a route key; for "12 Kingston Rd
                // delays" it is "12", kept only if the routes table has that key.
                String routeId = description.split(" ")[0].trim();
                //look up the id in the route list
                if (routes.containsKey(routeId)) {
                    landmark.setPlaceId(routeId);
                } else { //System wide alert by default
                    landmark.setPlaceId("Service wide");
                }
                landmark.setName(element.select(".alert-updated").text());
                // Blocks without alert text are built but dropped here.
                if (!landmark.getAddress().isEmpty()) {
                    serviceAlerts.add(landmark);
                }
            }
        } catch (Exception e) {
            Log.e("LiveUtilities", "getRouteAlerts", e);
        }
        return serviceAlerts;
    }

    /**
     * Fetches transit directions as XML and turns each walking or transit step into display steps
     * with start or end points, decoded paths and HTML-tagged instructions. The result holds the
     * server's status text, and steps only when that status is OK.
     */
    public static RouteResult getDirections(String startAddress, String endAddress, String arrivalTime, String departureTime) throws IOException {
        RouteResult routeResult = new RouteResult();
        String url;
        // A non-empty arrival time takes precedence, and a departure time is used only without
        // one; with neither, the request leaves timing to the server.
        if (arrivalTime != null && !arrivalTime.isEmpty()) {
            url = System.getProperty("directions.url", "https://maps.googleapis.com/maps/api/directions/xml") + "?origin=" +
                    startAddress + "&destination=" + endAddress + "&mode=transit&arrival_time=" +
                    arrivalTime + "&key=YOUR_API_KEY";
        } else if (departureTime != null && !departureTime.isEmpty()) {
            url = System.getProperty("directions.url", "https://maps.googleapis.com/maps/api/directions/xml") + "?origin=" +
                    startAddress + "&destination=" + endAddress + "&mode=transit&departure_time=" +
                    departureTime + "&key=YOUR_API_KEY";
        } else { //not specified
            url = System.getProperty("directions.url", "https://maps.googleapis.com/maps/api/directions/xml") + "?origin=" +
                    startAddress + "&destination=" + endAddress + "&mode=transit&key=YOUR_API_KEY";
        }
        // Network or HTTP failures from jsoup propagate as IOException.
        Element document = Jsoup.connect(url).get();
        if (document.select("status") != null) {
            if (document.select("status").text() == null) {
                routeResult.setStatus(""); //No data from server
            } else if (document.select("status").text().equalsIgnoreCase("OK")) {
                routeResult.setStatus(document.select("status").text()); // status = OK
                //Break the route down into 'Walk', 'Bus' and 'Walk' instructions
                Elements departureData = document.select("DirectionsResponse")
                        .select("route")
                        .select("leg")
                        .select("departure_time")
                        .select("text");
                if (departureData.size() > 0) {
                    // The last departure_time text in the response is used when several routes or
                    // legs are returned; arrival time below follows the same rule.
                    routeResult.setDepartureTime(departureData.get(departureData.size() - 1).text());
                }
                Elements arrivalData = document.select("arrival_time")
                        .select("text");
                if (arrivalData.size() > 0) {
                    routeResult.setArrivalTime(arrivalData.get(arrivalData.size() - 1).text());
                }
                // select matches step elements at any depth, so steps nested inside other steps
                // are also visited, each by its own index.
                Elements stepData = document.select("step"); //found all steps
                for (int i = 0; i < stepData.size(); i++) {
                    // Walking steps are handled by position alone: index 1 is checked first and
                    // yields a walk step plus an arrival step, the last index yields the final
                    // step, and every other index, including 0, yields a single middle walking
                    // step.
                    if (stepData.get(i).select("travel_mode").text().equalsIgnoreCase("WALKING")) {
                        if (i == 1) { //2nd element: first real instruction
                            RouteStep step = new RouteStep();
                            step.setBus(false);
                            // The encoded polyline text is decoded into the step's path; the other
                            // walking and transit branches decode theirs the same way.
                            step.setPath(PolylineDecoder.decodePolyline(stepData.get(i).select("polyline").select("points").text()));
                            Elements startLocationData = stepData.get(i).select("start_location");
                            String walkDuration = stepData.get(i).select("duration").select("text").text();
                            step.setStopName("Walk for " + walkDuration);
                            String walkInstructions = stepData.get(i).select("html_instructions").text();
                            if (departureData.size() > 0) {
                                // Departure time and instruction are escaped before being placed
                                // in the HTML, for example "At <b>9:15am</b> Walk to Main St".
                                step.setInstruction("At <b>" + Entities.escape(departureData.get(departureData.size() - 1).text()) + "</b> " + Entities.escape(walkInstructions));
                            } else {
                                step.setInstruction(walkInstructions);
                            }
                            double latitude = Double.valueOf(startLocationData.select("lat").text());
                            double longitude = Double.valueOf(startLocationData.select("lng").text());
                            //Start point for walking route steps
                            step.setStart(new LatLng(latitude, longitude));
                            routeResult.getSteps().add(step);

                            // This second step marks where the first walk ends, carrying the end
                            // location and the walk distance but no path.
                            RouteStep endStep = new RouteStep();
                            endStep.setBus(false);
                            String instruction = "Stop walking";
                            endStep.setInstruction(instruction);
                            Elements stopLocationData = stepData.get(i).select("end_location");
                            double latitudeEnd = Double.valueOf(stopLocationData.select("lat").text());
                            double longitudeEnd = Double.valueOf(stopLocationData.select("lng").text());
                            String walkDistance = stepData.get(i).select("distance").select("text").text();
                            endStep.setStopName("Arrive after " + walkDistance);
                            endStep.setEnd(new LatLng(latitudeEnd, longitudeEnd));
                            routeResult.getSteps().add(endStep);
                        } else if (i == stepData.size() - 1) { //final step
                            RouteStep step = new RouteStep();
                            step.setBus(false);
                            String routeHistory = stepData.get(i).select("polyline").select("points").text();
                            step.setPath(PolylineDecoder.decodePolyline(routeHistory));
                            if (arrivalData.size() > 0) {
                                // With no arrival time the stop name is left empty rather than
                                // omitted.
                                step.setStopName("Arrive at <b> " + Entities.escape(arrivalData.get(arrivalData.size() - 1).text()) + "</b>");
                            } else {
                                step.setStopName("");
                            }
                            // The final step's instruction is the trip's overall end address, not
                            // the step's own text.
                            step.setInstruction(document.select("end_address").text());
                            Elements endLocationData = stepData.get(i).select("end_location");
                            double latitude = Double.valueOf(endLocationData.select("lat").text());
                            double longitude = Double.valueOf(endLocationData.select("lng").text());
                            step.setEnd(new LatLng(latitude, longitude));
                            routeResult.getSteps().add(step);
                        } else { //middle walking step
                            RouteStep step = new RouteStep();
                            step.setBus(false);
                            step.setPath(PolylineDecoder.decodePolyline(stepData.get(i).select("polyline").select("points").text()));
                            Elements startLocationData = stepData.get(i).select("start_location");
                            String walkDuration = stepData.get(i).select("duration").select("text").text();
                            step.setStopName("Walk for " + walkDuration);
                            // Unlike the walk at index 1, this instruction is the plain text of
                            // html_instructions, with no departure time in front.
                            step.setInstruction(stepData.get(i).select("html_instructions").text());
                            double latitude = Double.valueOf(startLocationData.select("lat").text());
                            double longitude = Double.valueOf(startLocationData.select("lng").text());
                            step.setStart(new LatLng(latitude, longitude));
                            routeResult.getSteps().add(step);
                        }
                    } else if (stepData.get(i).select("travel_mode").text().equalsIgnoreCase("TRANSIT")) {
                        // Each transit step becomes two RouteSteps: a boarding step at the
                        // departure stop and an alighting step at the arrival stop, both with the
                        // same decoded path.
                        RouteStep step = new RouteStep();
                        step.setBus(true);
                        Elements poly = stepData.get(i).select("polyline").select("points");
                        step.setPath(PolylineDecoder.decodePolyline(poly.text()));
                        Elements departureStopData = stepData.get(i).select("transit_details").select("departure_stop");
                        double latitude = Double.valueOf(departureStopData.select("location").select("lat").text());
                        double longitude = Double.valueOf(departureStopData.select("location").select("lng").text());
                        String shortName = stepData.get(i).select("transit_details").select("line").select("short_name").text();
                        String longName = stepData.get(i).select("transit_details").select("line").select("name").text();
                        String departureTimeText = stepData.get(i).select("transit_details").select("departure_time").select("text").text();
                        step.setStopName("Arriving @ " + departureTimeText);
                        // Line short name, line name and stop name are escaped before going
                        // between the bold tags, for example "Catch <b>29 Dufferin</b> at Main
                        // St".
                        String instruction = "Catch <b>" + Entities.escape(shortName) + " " + Entities.escape(longName) + "</b> at " + Entities.escape(departureStopData.select("name").text());
                        step.setInstruction(instruction);
                        step.setStart(new LatLng(latitude, longitude));
                        routeResult.getSteps().add(step);

                        RouteStep secondaryStep = new RouteStep();
                        secondaryStep.setBus(true);
                        secondaryStep.setPath(PolylineDecoder.decodePolyline(poly.text()));
                        Elements arrivalStopData = stepData.get(i).select("transit_details").select("arrival_stop");
                        String stopName = arrivalStopData.select("name").text();
                        double latStop = Double.valueOf(arrivalStopData.select("location").select("lat").text());
                        double lngStop = Double.valueOf(arrivalStopData.select("location").select("lng").text());
                        String arrivalTimeText = stepData.get(i).select("transit_details").select("arrival_time").select("text").text();
                        secondaryStep.setStopName("You should arrive @ approximately " + arrivalTimeText);
                        String secondaryInstruction = "Get off at <b>" + Entities.escape(stopName) + "</b>";
                        secondaryStep.setInstruction(secondaryInstruction);
                        secondaryStep.setEnd(new LatLng(latStop, lngStop));
                        routeResult.getSteps().add(secondaryStep);
                    }
                }
            } else {
                //Not ok status, failed, error
                routeResult.setStatus(document.select("status").text());
            }
        } else {
            routeResult.setStatus(""); //No data from server
        }
        return routeResult;
    }

}
