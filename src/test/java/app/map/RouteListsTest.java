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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.model.Trip;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer's bus and streetcar route lists: list, filter, choose a route, open one of its stops. */
@RunWith(RobolectricTestRunner.class)
public class RouteListsTest {

    private static MainActivity openFromDrawer(int itemId) {
        Host.device(false);
        Host.openedBefore();
        MainActivity activity = Host.launch().get();
        MenuItem item = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(itemId);
        activity.onNavigationItemSelected(item);
        Host.settle();
        return activity;
    }

    private static List<String> shown(MainActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            numbers.add(((Trip) adapter.getItem(i)).getOrigin());
        }
        return numbers;
    }

    /** Picks the row, then taps the topmost of the route's stops on the map. */
    private static void chooseAndTapAStop(MainActivity activity, int position, List<String> stops) {
        ListView list = activity.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("Home");
        assertTrue(home.isResumed());
        GoogleMap map = activity.getMap();
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        Collections.sort(titles);
        List<String> expected = new ArrayList<>(stops);
        Collections.sort(expected);
        assertEquals(expected, titles);

        Marker top = map.getMarkers().get(map.getMarkers().size() - 1);
        Touch.tap(map, top.getPosition());
        Host.settle();
        assertEquals(top, home.selectedMarker);
        assertEquals(top.getTitle() + " @ " + top.getSnippet(),
                ((TextView) activity.findViewById(R.id.titleTV)).getText().toString());
        assertTrue(((ListView) activity.findViewById(R.id.slider_listView)).getAdapter().getCount() > 0);
    }

    @Test
    public void busRoutesFilterByTwoWordsAndOpenTheChosenRoutesStops() {
        MainActivity activity = openFromDrawer(R.id.nav_map_schedules);
        assertEquals("Bus Route", activity.getTitle().toString());
        assertEquals(Arrays.asList("6", "75", "94", "97"), shown(activity));

        RouteSelectionFragment routes = (RouteSelectionFragment) activity.getSupportFragmentManager().findFragmentByTag("Routes Map");
        routes.searchBox.setText("yonge 97");
        assertEquals(Arrays.asList("97"), shown(activity));
        routes.searchBox.setText("yonge 6");
        assertEquals(Collections.emptyList(), shown(activity));
        routes.searchBox.setText("");
        assertEquals(Arrays.asList("6", "75", "94", "97"), shown(activity));

        routes.searchBox.setText("yonge");
        // Route 97 Yonge: its eight stops, by stop number.
        chooseAndTapAStop(activity, 0, Arrays.asList("9224", "9211", "9205", "1542", "9217", "4485", "2330", "5293"));
    }

    @Test
    public void streetcarRoutesLoadFilterByNumberOrNameAndOpenTheChosenRoutesStops() {
        MainActivity activity = openFromDrawer(R.id.nav_map_tram_schedules);
        assertEquals("Streetcar Route", activity.getTitle().toString());
        List<String> all = Arrays.asList("501", "504", "505", "506", "510");
        assertEquals(all, shown(activity));

        StreetcarSelectionFragment streetcars = (StreetcarSelectionFragment) activity.getSupportFragmentManager().findFragmentByTag("Streetcar Routes Map");
        streetcars.searchBox.setText("50");
        assertEquals(Arrays.asList("501", "504", "505", "506"), shown(activity));
        streetcars.searchBox.setText("SPAD");
        assertEquals(Arrays.asList("510"), shown(activity));
        streetcars.searchBox.setText("");
        Host.settle();
        assertEquals(all, shown(activity));

        streetcars.searchBox.setText("queen");
        // Route 501 Queen: its eight stops, by stop number.
        chooseAndTapAStop(activity, 0, Arrays.asList("5283", "5287", "5289", "5291", "5293", "5240", "5244", "5248"));
    }
}
