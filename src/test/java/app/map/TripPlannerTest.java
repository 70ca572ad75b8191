/*
 * Drives the trip planner through the running MainActivity under Robolectric. It opens the planner
 * from the drawer or from Home's button, picks places by tapping the first row of each box's
 * suggestion drop-down, and checks the markers and polylines a trip leaves on the map, the
 * saved-trips dialog, and the toasts for failed searches. The helpers at the bottom are shared by
 * all three tests: open() launches the activity, fromDrawer() and planner() reach the fragment by
 * its "Trip Planner" tag, and pick() and savedTrips() click or return list rows. Host.settle()
 * follows each action so queued work finishes before anything is asserted.
 */
package app.map;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Touch;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.navigation.NavigationView;
import com.obremex.ttclive.activities.MainActivity;
import com.obremex.ttclive.main.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.model.PlaceSuggestion;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripPlannerTest {

    @Test
    public void drawerPlansATripWithWalkAndTransitStepsOnTheMap() throws Exception {
        MainActivity activity = open();
        // Selects settings and then the trip planner, so the planner is opened from another drawer
        // page rather than from Home.
        TripPlannerFragment planner = fromDrawer(activity, R.id.nav_settings, R.id.nav_trip_planner);
        assertEquals("Trip Planner", activity.getTitle().toString());
        // The current place is the origin until it is cleared and another one chosen.
        assertEquals("place_id:pl_city_hall", planner.fromPlaceId);
        assertTrue(planner.fromInput.getText().toString().startsWith("100 Queen St W"));
        // Clearing the origin box empties fromPlaceId, so the next pick must set it afresh.
        activity.findViewById(R.id.fromClearButton).performClick();
        assertEquals("", planner.fromPlaceId);
        pick(planner.fromInput, "Union Station");
        assertEquals("place_id:pl_union_station", planner.fromPlaceId);
        // Once an origin is set, choosing a destination is enough to run the search; no button is
        // pressed before the map is read.
        pick(planner.toInput, "Royal Ontario");

        GoogleMap map = activity.getMap();
        List<Marker> markers = map.getMarkers();
        // This route gives five trip markers and one polyline per marker, and the polyline tags
        // show that both walking and bus legs were drawn.
        assertEquals(5, markers.size());
        assertEquals(markers.size(), map.getPolylines().size());
        List<Object> tags = new ArrayList<>();
        for (Polyline line : map.getPolylines()) {
            tags.add(line.getTag());
        }
        assertTrue(tags.contains("Walking") && tags.contains("Bus"));
        for (Marker marker : markers) {
            // Every trip marker's title starts with "~", and the last check in this test uses that
            // prefix to tell trip markers from the others.
            assertTrue(marker.getTitle().startsWith("~"));
        }
        // The first marker opens with its info window shown, and tapping that window moves on to
        // the next marker's window.
        assertTrue(markers.get(0).isInfoWindowShown());
        // Before any choice is made, the time label is in leave-at form.
        assertTrue(planner.adjustTimeView.getText().toString().startsWith("Leave @ "));
        Touch.tapInfoWindow(map);
        assertTrue(markers.get(1).isInfoWindowShown());

        // Arrive by a time picked later today: the local clock is set to about noon.
        TimeZone zone = TimeZone.getDefault();
        try {
            // The default zone's offset is set so that local time becomes noon: at 09:30 UTC,
            // minutes is 570 and the offset is (720 - 570) * 60000 ms, which is +2.5 h; at 20:00
            // UTC the offset is -8 h.
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            int minutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
            TimeZone.setDefault(new SimpleTimeZone((12 * 60 - minutes) * 60000, "Noon"));
            // Switching to arrive-by and then back to leave-at must leave the arrive-by button
            // unchecked, as in a radio group.
            activity.findViewById(R.id.arriveByRB).performClick();
            activity.findViewById(R.id.leaveAtRB).performClick();
            assertFalse(planner.arriveByButton.isChecked());
            activity.findViewById(R.id.arriveByRB).performClick();
            // Tapping the time label opens a TimePickerDialog, and 15:00 is set and confirmed,
            // three hours after the faked local noon.
            activity.findViewById(R.id.adjustTimeButtonTV).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(15, 0);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Settling lets the search for the new arrive-by time finish before the map is read
            // again.
            Host.settle();
        } finally {
            // The zone is restored in finally, so the fake clock cannot leak into later tests even
            // when an assertion fails.
            TimeZone.setDefault(zone);
        }
        markers = map.getMarkers();
        // The regex alternation deletes both "~Arrive at <b> " and "</b>", so a title such as
        // "~Arrive at <b> 3:05pm</b>" leaves "3:05pm".
        String arrival = markers.get(markers.size() - 1).getTitle().replaceAll("~Arrive at <b> |</b>", "");
        assertTrue(arrival.matches("\\d+:\\d\\dpm"));
        // The time label then quotes that same arrival time, prefixed with "Arrive @ ".
        assertEquals("Arrive @ " + arrival, planner.adjustTimeView.getText().toString());

        // Back home, the trip is gone from the map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.onBackPressed();
        Host.settle();
        assertEquals("Home", activity.getTitle().toString());
        // After going back to Home, no marker with the trip's "~" title prefix may remain;
        // String.valueOf guards against markers with no title.
        for (Marker marker : map.getMarkers()) {
            assertFalse(String.valueOf(marker.getTitle()).startsWith("~"));
        }
    }

    @Test
    public void savedTripIsListedRenamedLoadedAndDeleted() throws Exception {
        // A favourite stop is stored before launch so that the emptied boxes have something to
        // offer; commit() writes it synchronously.
        Host.app().getSharedPreferences("rememberFavorites", 0).edit()
                .putString("3622", "3622 @ Bay St At Albert St").commit();
        MainActivity activity = open();
        activity.findViewById(R.id.fabTripPlanner).performClick(); // Home's trip planner button
        Host.settle();
        TripPlannerFragment planner = planner(activity);
        // With the current place as the origin, choosing a destination is enough for the trip to
        // be saved.
        pick(planner.toInput, "Royal Ontario");
        SharedPreferences saved = activity.getSharedPreferences("SavedTrips", Context.MODE_PRIVATE);
        activity.findViewById(R.id.fabSaveTrip).performClick();
        // The saved key joins the two box texts with " TO ".
        assertEquals(Collections.singleton("100 Queen St W TO Royal Ontario Museum 100 Queens Park"), saved.getAll().keySet());
        // Saving the same trip a second time adds nothing and shows a toast instead.
        activity.findViewById(R.id.fabSaveTrip).performClick();
        assertEquals("This trip is already saved to favourite trips!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fromClearButton).performClick();
        activity.findViewById(R.id.toClearButton).performClick();
        // The empty boxes offer the favourite stops.
        for (AutoCompleteTextView box : new AutoCompleteTextView[] {planner.fromInput, planner.toInput}) {
            box.performClick();
            assertTrue(box.isPopupShowing());
            assertEquals("3622 @ Bay St At Albert St", ((PlaceSuggestion) box.getAdapter().getItem(0)).getName());
            box.dismissDropDown();
        }

        ListView rows = savedTrips(activity);
        assertEquals(1, rows.getCount());
        View row = rows.getChildAt(0);
        // The first tap on the edit icon shows the name field, and the second tap commits the new
        // name, which replaces the stored key rather than adding another.
        row.findViewById(R.id.imageViewEdit).performClick();
        EditText name = row.findViewById(R.id.tripNameEditET);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Museum");
        row.findViewById(R.id.imageViewEdit).performClick();
        assertEquals(Collections.singleton("Museum"), saved.getAll().keySet());
        Host.settle();
        // After settling, the row shows the new name.
        assertEquals("Museum", ((TextView) rows.getChildAt(0).findViewById(R.id.tripNameTV)).getText().toString());

        // A marker from the current map is kept so that the check below shows loading replaces the
        // map's markers rather than adding to them.
        Marker before = activity.getMap().getMarkers().get(0);
        // Clicking the row loads the trip back into both boxes, restores its place ids and redraws
        // five markers.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Host.settle();
        assertEquals("place_id:pl_city_hall", planner.fromPlaceId);
        assertEquals("place_id:pl_rom", planner.toPlaceId);
        assertTrue(planner.fromInput.getText().toString().startsWith("100 Queen St W"));
        assertTrue(planner.toInput.getText().toString().startsWith("Royal Ontario Museum"));
        assertEquals(5, activity.getMap().getMarkers().size());
        assertFalse(activity.getMap().getMarkers().contains(before));

        // The dialog is opened again to get fresh rows.
        rows = savedTrips(activity);
        rows.getChildAt(0).findViewById(R.id.imageViewEdit).performClick();
        rows.getChildAt(0).findViewById(R.id.imageViewDelete).performClick(); // cancels the edit
        // The trip is therefore still stored after that first delete tap.
        assertEquals(1, saved.getAll().size());
        // A delete tap outside edit mode removes the trip from storage and from the list at once.
        rows.getChildAt(0).findViewById(R.id.imageViewDelete).performClick();
        assertTrue(saved.getAll().isEmpty());
        assertEquals(0, rows.getCount());
        // The dialog is dismissed by hand; after that, tapping the load button with nothing saved
        // only shows a toast.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.fabLoadTrip).performClick();
        assertEquals("You have no saved trips!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchReportsMissingPlacesNoNetworkNoRouteAndErrors() throws Exception {
        MainActivity activity = open();
        TripPlannerFragment planner = fromDrawer(activity, R.id.nav_trip_planner);
        // Typed text alone chooses no destination, and typing over a picked one drops it.
        pick(planner.toInput, "Royal Ontario");
        planner.toInput.setText("Union Station");
        Host.settle();
        // In the planner this button runs the search, which stops at the missing destination and
        // shows a toast.
        activity.findViewById(R.id.fabTripPlanner).performClick();
        assertEquals("Missing origin/destination values!", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be put back after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the search that follows the next pick report that
        // there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        pick(planner.toInput, "Royal Ontario");
        assertEquals("No internet connection available!", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Picking Centre Island leads to a route search with no result, which is reported by its
        // own toast.
        pick(planner.toInput, "Centre Island");
        assertEquals("No directions found for this trip!", ShadowToast.getTextOfLatestToast());

        // Port 0 lets the system choose a free loopback port, which is read back from getAddress()
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every request gets a well-formed answer with HTTP 200 whose status is not OK.
            byte[] body = "<DirectionsResponse><status>OVER_QUERY_LIMIT</status></DirectionsResponse>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Points the directions lookup at this server through the directions.url system
            // property.
            System.setProperty("directions.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/xml");
            // Clearing the toasts first means the message checked must come from this search and
            // not from an earlier one.
            ShadowToast.reset();
            activity.findViewById(R.id.fabTripPlanner).performClick();
            Host.settle();
            assertEquals("Error fetching directions!", ShadowToast.getTextOfLatestToast());
            server.stop(0); // the service is down
            ShadowToast.reset();
            activity.findViewById(R.id.fabTripPlanner).performClick();
            Host.settle();
            // A refused connection ends in the same message as a non-OK status.
            assertEquals("Error fetching directions!", ShadowToast.getTextOfLatestToast());
        } finally {
            // These calls sit in finally, so the server is shut and StandInServers.start() runs
            // even when an assertion fails.
            server.stop(0);
            servers.StandInServers.start();
        }
    }

    private static MainActivity open() {
        // Host.device(true) and Host.openedBefore() are set before the launch; MainActivityTest
        // launches after Host.device(false) alone and sees the first-open drawer.
        Host.device(true);
        Host.openedBefore();
        return Host.launch().get();
    }

    /**
     * Selects each drawer item in turn and settles after each, so its screen is in place before
     * the next is chosen; for example, nav_settings followed by nav_trip_planner ends on the
     * planner.
     */
    private static TripPlannerFragment fromDrawer(MainActivity activity, int... items) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        for (int item : items) {
            activity.onNavigationItemSelected(drawer.getMenu().findItem(item));
            Host.settle();
        }
        return planner(activity);
    }

    private static TripPlannerFragment planner(MainActivity activity) {
        // Returns null when no fragment carries the "Trip Planner" tag, so a test then fails at
        // its first use of the planner.
        return (TripPlannerFragment) activity.getSupportFragmentManager().findFragmentByTag("Trip Planner");
    }

    /** Types into the box and taps the first place suggestion in its drop-down. */
    private static void pick(AutoCompleteTextView box, String text) throws Exception {
        box.requestFocus();
        box.setText(text);
        Host.settle();
        // The drop-down is opened only after settling, once the typed text has turned into
        // suggestions.
        box.showDropDown();
        Host.settle();
        // The drop-down's rows are held in AutoCompleteTextView's private mPopup field, which is
        // read here by reflection.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(box)).getListView();
        View first = list.getChildAt(0);
        // The first suggestion must begin with the typed text, so a wrong top match fails here
        // rather than in a later assertion.
        assertTrue(((TextView) first.findViewById(R.id.placeNameTV)).getText().toString().startsWith(text));
        list.performItemClick(first, 0, 0);
        // Settling lets whatever the pick starts, such as a search, finish before the caller
        // asserts.
        Host.settle();
    }

    private static ListView savedTrips(MainActivity activity) {
        // Each call taps the load button and returns the list of the newest dialog, so rows read
        // before another call may be stale.
        activity.findViewById(R.id.fabLoadTrip).performClick();
        Host.settle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }
}
