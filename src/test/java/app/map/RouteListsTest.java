/*
 * Opens the bus and streetcar route lists from the navigation drawer and checks their rows, the
 * search-box filter, and what choosing a route does. Each test launches a fresh activity through
 * openFromDrawer. shown turns the list into one string of route numbers, so a filter result is a
 * single comparison. chooseAndTapAStop then checks that the Home fragment is back with one marker
 * per stop of the chosen route, and that tapping one marker fills the panel with that stop's title
 * and arrivals.
 */
package app.map;

import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Touch;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.obremex.ttclive.activities.MainActivity;
import com.obremex.ttclive.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

import app.model.Trip;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer's bus and streetcar route lists: list, filter, choose a route, open one of its stops. */
@RunWith(RobolectricTestRunner.class)
public class RouteListsTest {

    /**
     * Uses Host.device(false), then hands the drawer item straight to onNavigationItemSelected
     * instead of tapping it, and settles so the route screen is showing before the caller reads
     * it.
     */
    private static MainActivity openFromDrawer(int itemId) {
        Host.device(false);
        Host.openedBefore();
        MainActivity activity = Host.launch().get();
        MenuItem item = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(itemId);
        activity.onNavigationItemSelected(item);
        Host.settle();
        return activity;
    }

    /** The route numbers the list shows, in order. */
    private static String shown(MainActivity activity) {
        // Reads the list with id listView on whichever route screen is showing; an empty list
        // yields "", which the no-match checks compare against.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            numbers.append(((Trip) adapter.getItem(i)).getRoute()).append(' ');
        }
        return numbers.toString().trim();
    }

    /** Picks the first row: the map shows the route's stops; tapping one opens its arrivals. */
    private static void chooseAndTapAStop(MainActivity activity, String stops) {
        ListView list = activity.findViewById(R.id.listView);
        // A row view built by the adapter is passed, so the click does not depend on the list
        // having laid out children.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.settle();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("Home");
        assertTrue(home.isResumed());
        GoogleMap map = activity.getMap();
        // A TreeSet sorts the titles as strings and drops repeats, so stops must be given sorted
        // and space-separated.
        TreeSet<String> titles = new TreeSet<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals(stops, String.join(" ", titles));

        // Taps the marker last in the map's list; it must then be the selected marker, and the
        // panel title must be its title and snippet joined by " @ ".
        Marker top = map.getMarkers().get(map.getMarkers().size() - 1);
        Touch.tap(map, top.getPosition());
        Host.settle();
        assertEquals(top, home.selectedMarker);
        assertEquals(top.getTitle() + " @ " + top.getSnippet(),
                ((TextView) activity.findViewById(R.id.titleTV)).getText().toString());
        assertTrue(((ListView) activity.findViewById(R.id.slider_listView)).getAdapter().getCount() > 0);
    }

    /**
     * Opens Bus Route with four routes and filters by two words: "yonge 97" keeps 97, "yonge 6"
     * keeps nothing, and an empty box shows all four again.
     */
    @Test
    public void busRoutesFilterByTwoWordsAndOpenTheChosenRoutesStops() {
        MainActivity activity = openFromDrawer(R.id.nav_map_schedules);
        assertEquals("Bus Route", activity.getTitle().toString());
        assertEquals("6 75 94 97", shown(activity));

        RouteSelectionFragment routes = (RouteSelectionFragment) activity.getSupportFragmentManager().findFragmentByTag("Routes Map");
        routes.searchBox.setText("yonge 97");
        assertEquals("97", shown(activity));
        routes.searchBox.setText("yonge 6");
        assertEquals("", shown(activity));
        routes.searchBox.setText("");
        assertEquals("6 75 94 97", shown(activity));

        // With "yonge" typed, route 97 is the first row, which chooseAndTapAStop picks.
        routes.searchBox.setText("yonge");
        // Route 97 Yonge's eight stops.
        chooseAndTapAStop(activity, "1542 2330 4485 5293 9205 9211 9217 9224");
    }

    /**
     * Opens Streetcar Route with five routes: "50" keeps 501 to 506 but not 510, and upper-case
     * "SPAD" still matches 510, so the match ignores case.
     */
    @Test
    public void streetcarRoutesLoadFilterByNumberOrNameAndOpenTheChosenRoutesStops() {
        MainActivity activity = openFromDrawer(R.id.nav_map_tram_schedules);
        assertEquals("Streetcar Route", activity.getTitle().toString());
        assertEquals("501 504 505 506 510", shown(activity));

        StreetcarSelectionFragment streetcars = (StreetcarSelectionFragment) activity.getSupportFragmentManager().findFragmentByTag("Streetcar Routes Map");
        streetcars.searchBox.setText("50");
        assertEquals("501 504 505 506", shown(activity));
        streetcars.searchBox.setText("SPAD");
        assertEquals("510", shown(activity));
        streetcars.searchBox.setText("");
        Host.settle();
        assertEquals("501 504 505 506 510", shown(activity));

        streetcars.searchBox.setText("queen");
        // Route 501 Queen's eight stops.
        chooseAndTapAStop(activity, "5240 5244 5248 5283 5287 5289 5291 5293");
    }
}
