/*
 * Drives the home screen through a launched MainActivity under Robolectric. Each test calls start,
 * then acts as a user would, through taps on map markers, button clicks, menu items and back
 * presses. It then checks the markers, the sliding panel's title and arrival rows, dialogs and
 * toasts, calling Host.settle after each action before checking. Two tests change where data comes
 * from, by stopping StandInServers or by pointing assets.dir at edited copies. restoreServers
 * undoes both after every test, so each test begins with the usual data.
 */
package app.map;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Touch;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.navigation.NavigationView;
import com.obremex.ttclive.activities.MainActivity;
import com.obremex.ttclive.main.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.model.Trip;
import host.Host;
import servers.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs, driven as a user would on the stand-in map and servers. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * These three are null until start runs, so every test must call start before using a helper.
     */
    private MainActivity activity;
    private HomeFragment home;
    private GoogleMap map;

    /**
     * JUnit runs this after every test, passing or failing, so a cleared assets.dir and restarted
     * servers never leak into the next test.
     */
    @After
    public void restoreServers() {
        System.clearProperty("assets.dir");
        StandInServers.start();
    }

    /**
     * Applies Host.device(true) and Host.openedBefore before launching, then finds the Home
     * fragment by its tag and takes the map from the activity.
     */
    private void start() {
        Host.device(true);
        Host.openedBefore();
        activity = Host.launch().get();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("Home");
        map = activity.getMap();
    }

    /**
     * Returns the first marker with the given title; a missing title fails the test with that
     * title in the message instead of a later NullPointerException.
     */
    private Marker marker(String title) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals(title)) return marker;
        }
        throw new AssertionError("no marker " + title);
    }

    /**
     * Taps the map at the marker's position, so the map's own tap handling chooses the marker,
     * then settles before the caller checks the panel.
     */
    private void tapStop(String number) {
        Touch.tap(map, marker(number).getPosition());
        Host.settle();
    }

    /**
     * Any view at this id that is not a TextView makes the cast throw ClassCastException.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The sliding panel's arrival list; its adapter items are Trip objects.
     */
    private ListView rows() {
        return activity.findViewById(R.id.slider_listView);
    }

    /** Lets the sliding views animate: the clock moves on and they compute each frame, as drawing does. */
    private void frames() {
        // 40 steps of 16 ms move the clock 640 ms in all, and the callers expect the drawer and
        // panel to have stopped moving by then.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.findViewById(R.id.drawer_layout).computeScroll();
            activity.findViewById(R.id.sliding_layout).computeScroll();
        }
    }

    /** The info window view the stand-in map shows (it has no public getter). */
    private View infoWindow() throws Exception {
        // setAccessible is needed because the field is private; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field field = GoogleMap.class.getDeclaredField("infoView");
        field.setAccessible(true);
        return (View) field.get(map);
    }

    /**
     * At launch, markers exist for stops near the device but not for 2319, stop 2326 is selected,
     * and the search-area button is hidden until the camera moves.
     */
    @Test
    public void nearbyStopsFollowTheCameraAndMyLocation() {
        start();
        // stopMarkers is keyed by stop number, the same string the markers use as titles.
        assertTrue(home.stopMarkers.keySet().containsAll(Arrays.asList("2326", "2330", "5291", "3617")));
        assertFalse(home.stopMarkers.containsKey("2319"));
        assertEquals("2326", home.selectedMarker.getTitle());
        assertNotEquals(View.VISIBLE, home.searchArea.getVisibility());

        // Dragging the map eastwards moves the camera about 700 m west, towards McCaul St.
        Touch.drag(map, 400, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the camera shows the search-area button; clicking it loads stops for the new
        // view, so 2319 gets a marker, and stopMarkers holds that same object.
        assertEquals(View.VISIBLE, home.searchArea.getVisibility());
        home.searchArea.performClick();
        assertSame(home.stopMarkers.get("2319"), marker("2319"));

        // The my-location button brings the camera back to Host.LATITUDE and Host.LONGITUDE,
        // within 1e-6 degrees, and selects 2326 again.
        activity.findViewById(R.id.fabMyLocation).performClick();
        Host.settle();
        LatLng target = map.getCameraPosition().target;
        assertEquals(Host.LATITUDE, target.latitude, 1e-6);
        assertEquals(Host.LONGITUDE, target.longitude, 1e-6);
        assertEquals("2326", home.selectedMarker.getTitle());
    }

    /**
     * Covers three states of the panel for a tapped stop: arrivals listed, no vehicles once route
     * 97 is taken out of the asset files, and a server error once StandInServers is stopped.
     */
    @Test
    public void tappedStopShowsItsArrivalsEmptyMessageAndServerError() throws Exception {
        start();
        tapStop("9217");
        assertEquals("9217 @ Yonge St At Gerrard St", text(R.id.titleTV));
        ListView rows = rows();
        assertEquals(2, rows.getAdapter().getCount());
        // Each row's text must be "Next bus in N minutes!" with N equal to the trip id; when the
        // id is 1 or less, "Next bus is coming now!" also passes.
        for (int i = 0; i < 2; i++) {
            Trip trip = (Trip) rows.getAdapter().getItem(i);
            assertEquals("97", trip.getRoute());
            assertEquals(3, trip.getTags().size());
            View row = rows.getAdapter().getView(i, null, rows);
            String next = ((TextView) row.findViewById(R.id.nextActualBus)).getText().toString();
            assertTrue(next, next.equals("Next bus in " + trip.getId() + " minutes!")
                    || trip.getId() <= 1 && next.equals("Next bus is coming now!"));
        }
        assertTrue(text(R.id.slider_lastUpdatedTV).startsWith("Prediction last updated @ "));

        // The feed no longer knows route 97: a refresh from the info window finds no vehicles.
        Path assets = Files.createTempDirectory("assets");
        for (String name : new String[]{"stops", "routes", "stops_for_route"}) {
            List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("src/main/assets", name + ".properties")));
            lines.removeIf(line -> line.startsWith("97="));
            Files.write(assets.resolve(name + ".properties"), lines);
        }
        System.setProperty("assets.dir", assets.toString());
        // Tapping the info window refreshes the selected stop, 9217, which now has no route to
        // list.
        Touch.tapInfoWindow(map);
        Host.settle();
        assertEquals("No further vehicles scheduled!", text(R.id.slider_lastUpdatedTV));
        assertEquals(0, rows.getAdapter().getCount());

        // With StandInServers stopped, choosing 2326 still sets its title from local data, but the
        // panel shows the server error and no rows.
        StandInServers.stop();
        tapStop("2326");
        assertEquals("2326 @ Dundas St West At Bay St", text(R.id.titleTV));
        assertEquals("Error retrieving data from TTC servers!", text(R.id.slider_lastUpdatedTV));
        assertEquals(0, rows.getAdapter().getCount());
    }

    /**
     * The selected stop 2326 draws route lines and vehicle markers; vehicles are told apart by
     * titles starting "Vehicle # ", and their snippets name the route.
     */
    @Test
    public void selectedStopDrawsItsRoutesAndVehiclesAndBackClearsInOrder() {
        start();
        Set<Integer> colours = new HashSet<>();
        for (Polyline polyline : map.getPolylines()) colours.add(polyline.getColor());
        // Exactly two distinct line colours, compared as ARGB ints with full alpha.
        assertEquals(new HashSet<>(Arrays.asList(0xFFF4511E, 0xFF1E88E5)), colours);
        Set<String> vehicles = new HashSet<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().startsWith("Vehicle # ")) vehicles.add(marker.getSnippet());
        }
        assertEquals(new HashSet<>(Arrays.asList("Dundas", "Bay")), vehicles);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        View searchBox = activity.findViewById(R.id.searchBoxET);
        // Opens the search box, expands the panel and opens the drawer, so each back press has one
        // layer to close: the drawer, then the panel, then the search box.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        drawer.openDrawer(GravityCompat.START);
        frames();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // frames runs after each press because the drawer and panel animate, while the search box
        // hides at once.
        activity.onBackPressed();
        frames();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        activity.onBackPressed();
        frames();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(View.VISIBLE, searchBox.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, searchBox.getVisibility());
        assertFalse(activity.isFinishing());
        // Only the fourth press, with nothing left open, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Checks suggestion counts for words that match nothing, for part of a stop number, and for
     * two street words joined by "and" or "at", then picks a suggestion.
     */
    @Test
    public void searchSuggestsStopsAndSelectsTheChosenOne() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, home.searchBox.getVisibility());

        home.searchBox.setText("zzz");
        assertEquals(0, home.searchBox.getAdapter().getCount());
        home.searchBox.setText("zzz Bay");
        assertEquals(0, home.searchBox.getAdapter().getCount());
        home.searchBox.setText("at and");
        // Clearing the box must leave no popup showing, even right after other text was typed.
        home.searchBox.setText("");
        assertFalse(home.searchBox.isPopupShowing());
        // Part of a stop number is enough: "762" gives the single suggestion 7620.
        home.searchBox.setText("762");
        assertEquals("7620", ((app.model.StopInfo) home.searchBox.getAdapter().getItem(0)).getStopNumber());
        assertEquals(1, home.searchBox.getAdapter().getCount());
        home.searchBox.setText("Queen and Bay");
        assertEquals(1, home.searchBox.getAdapter().getCount());
        home.searchBox.setText("spadina at front");
        assertEquals(1, home.searchBox.getAdapter().getCount());

        // Idling the main looper lets the popup show; clicking its first row selects 7620, hides
        // the search box and loads its arrivals, route 510 first.
        shadowOf(Looper.getMainLooper()).idle();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        Host.settle();
        assertEquals("7620", home.selectedMarker.getTitle());
        assertSame(home.selectedMarker, marker("7620"));
        assertEquals("7620 @ Spadina Ave At Front St West", text(R.id.titleTV));
        assertEquals(View.GONE, home.searchBox.getVisibility());
        assertEquals("510", ((Trip) rows().getAdapter().getItem(0)).getRoute());
    }

    /**
     * The star saves the selected stop 2326 and shows an explanation dialog and a toast; the
     * drawer then lists the stop, and choosing it there selects 2326 again after 9217 was tapped.
     */
    @Test
    public void favouriteStopFromThePanelIsListedInTheDrawerAndOpensFromIt() {
        start();
        View star = activity.findViewById(R.id.favouriteButton);
        star.performClick();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) explanation.findViewById(android.R.id.message)).getText().toString()
                .startsWith("A favourite stop will be selected before other closer stops"));
        assertEquals("Saved to favourite stops!", ShadowToast.getTextOfLatestToast());
        ((AlertDialog) explanation).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // getItem(5) is the sixth drawer entry, whose submenu lists the favourite stops, so adding
        // or moving entries above it changes this index.
        Menu favourites = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().getItem(5).getSubMenu();
        assertEquals("2326 @ Dundas St West At Bay St", favourites.getItem(0).getTitle().toString());

        tapStop("9217");
        activity.onNavigationItemSelected(favourites.getItem(0));
        Host.settle();
        assertEquals("2326", home.selectedMarker.getTitle());
        assertEquals("2326 @ Dundas St West At Bay St", text(R.id.titleTV));

        // A second click removes the favourite with a toast and no new dialog, and the emptied
        // submenu shows a placeholder row.
        star.performClick();
        assertEquals("Removed from favourite stops!", ShadowToast.getTextOfLatestToast());
        assertSame(explanation, ShadowDialog.getLatestDialog());
        assertEquals("No favourites yet!", favourites.getItem(0).getTitle().toString());
    }

    /**
     * Starring the last arrival row's route puts that route first after a refresh; after choosing
     * another stop and coming back, only rows of that route show a checked star.
     */
    @Test
    public void favouriteRouteIsListedFirstAndStaysStarred() {
        start();
        ListView rows = rows();
        int last = rows.getAdapter().getCount() - 1;
        Trip trip = (Trip) rows.getAdapter().getItem(last);
        // A route is keyed by number plus description, so two rows with one number and different
        // descriptions count as separate routes.
        String route = trip.getRoute() + trip.getDescription();
        CheckBox star = rows.getAdapter().getView(last, null, rows).findViewById(R.id.favouriteRouteButton);
        star.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Saved to favourite routes!", ShadowToast.getTextOfLatestToast());

        Touch.tapInfoWindow(map);
        Host.settle();
        Trip first = (Trip) rows.getAdapter().getItem(0);
        assertEquals(route, first.getRoute() + first.getDescription());

        // Choosing 9217 and then 2326 rebuilds every row, so the checked boxes must come from
        // stored favourites and not from the view just clicked.
        tapStop("9217");
        tapStop("2326");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Trip row = (Trip) rows.getAdapter().getItem(i);
            CheckBox box = rows.getAdapter().getView(i, null, rows).findViewById(R.id.favouriteRouteButton);
            assertEquals(route.equals(row.getRoute() + row.getDescription()), box.isChecked());
        }
    }

    /**
     * The alerts dialog groups messages under "Route N:" headings and then "Service wide:"; the
     * button icon shows the on drawable at 2326 and the off drawable at 9217.
     */
    @Test
    public void alertsButtonListsRouteAndServiceWideAlerts() {
        start();
        activity.findViewById(R.id.alertButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Route 504:\n504 King: Streetcars diverting"));
        assertTrue(message, message.contains("Route 6:"));
        assertTrue(message, message.contains("Service wide:\nElevator out of service"));
        ImageButton alertButton = activity.findViewById(R.id.alertButton);
        // getCreatedFromResId tells which drawable resource the button's current image was built
        // from.
        assertEquals(R.drawable.ic_dialog_alert_material, shadowOf(alertButton.getDrawable()).getCreatedFromResId());
        tapStop("9217");
        assertEquals(R.drawable.ic_dialog_alert_material_off, shadowOf(alertButton.getDrawable()).getCreatedFromResId());

        // After the servers stop and the stop refreshes, the button shows a toast instead of a
        // dialog; the latest dialog is still the first one, so no new one opened.
        StandInServers.stop();
        Touch.tapInfoWindow(map);
        Host.settle();
        activity.findViewById(R.id.alertButton).performClick();
        assertEquals("No TTC Service Alerts reported!", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * At launch the selected stop's info window is shown with its title; after a vehicle is
     * tapped, that window shows the vehicle's snippet in the title view and its title in the
     * snippet view.
     */
    @Test
    public void infoWindowsShowStopAndVehicle() throws Exception {
        start();
        assertTrue(marker("2326").isInfoWindowShown());
        assertEquals("2326 @ Dundas St West At Bay St",
                ((TextView) infoWindow().findViewById(R.id.info_windowTitleTV)).getText().toString());

        // The vehicle farthest from the stop, clear of the stop's info window.
        Marker vehicle = null;
        LatLng stop = marker("2326").getPosition();
        double farthest = 0;
        for (Marker marker : map.getMarkers()) {
            LatLng at = marker.getPosition();
            // A plain distance in degrees, used only to compare markers, not as metres.
            double away = Math.hypot(at.latitude - stop.latitude, at.longitude - stop.longitude);
            if (marker.getTitle().startsWith("Vehicle # ") && away > farthest) {
                vehicle = marker;
                farthest = away;
            }
        }
        // If there is no vehicle marker, vehicle is still null here and this line throws
        // NullPointerException.
        Touch.tap(map, vehicle.getPosition());
        Marker shown = null;
        // If several info windows were shown, the last one in marker order would be taken.
        for (Marker marker : map.getMarkers()) {
            if (marker.isInfoWindowShown()) shown = marker;
        }
        assertTrue(shown.getTitle().startsWith("Vehicle # "));
        // infoWindow reads the view again after the tap, since the map may have replaced it.
        assertEquals(shown.getSnippet(), ((TextView) infoWindow().findViewById(R.id.info_windowTitleTV)).getText().toString());
        assertEquals(shown.getTitle(), ((TextView) infoWindow().findViewById(R.id.info_windowSnippetTV)).getText().toString());
    }

    /**
     * Stores 5291 and 3622 in rememberFavorites, stop number to title, before launch; with them
     * saved, 3622 is selected instead of 2326, which launch picks in the other tests.
     */
    @Test
    public void favouriteStopWithin500mIsSelectedBeforeCloserStops() {
        Host.app().getSharedPreferences("rememberFavorites", 0).edit()
                .putString("5291", "5291 @ Queen St West At Bay St")
                .putString("3622", "3622 @ Bay St At Albert St").commit();
        start();
        assertEquals("3622", home.selectedMarker.getTitle());
    }
}
