/*
 * Checks the LiveUtilities calls that the home screen uses: the nearby stops around a location,
 * the routes that serve a stop, and the grouping of a live feed's predictions into trips with
 * their vehicles. Before each test, load() runs LiveUtilities.loadPropertyLists with the app, so
 * the lists are loaded before any lookup. The prediction test serves fixed XML from a local HTTP
 * server reached through the feed.url system property, then calls StandInServers.start() when it
 * is done.
 */
package app.transit.live;

import android.content.SharedPreferences;
import android.location.Location;

import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model.Step;
import app.model.Trip;
import host.Host;
import servers.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the home screen rests on: nearby stops, a stop's routes and the grouping of predictions. */
@RunWith(RobolectricTestRunner.class)
public class LiveUtilitiesHomeTest {

    @Before
    public void load() {
        LiveUtilities.loadPropertyLists(Host.app());
    }

    /**
     * Builds a Location with an empty provider name and only its latitude and longitude set.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static Set<String> set(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    @Test
    public void closestStopsAreThoseWithin500mNearestFirst() {
        SharedPreferences favourites = Host.app().getSharedPreferences("rememberFavorites", 0);
        Map<String, MarkerOptions> markers = new HashMap<>();
        // 5291 lies 490 m away, 1538 and 5293 about 540 m; 2326 is the nearest but not the first by number.
        assertEquals("2326", LiveUtilities.getClosestStops(at(Host.LATITUDE, Host.LONGITUDE), favourites, markers, Host.app()));
        // Each stop within range gets a marker keyed by its stop number, with the stop's name as
        // the snippet.
        assertEquals(set("2326", "2330", "2322", "2274", "3617", "3622", "9217", "5291"), markers.keySet());
        assertEquals("Dundas St West At Bay St", markers.get("2326").getSnippet());

        Map<String, MarkerOptions> none = new HashMap<>();
        // A point with no stop in range and a null location both return an empty string and add no
        // marker.
        assertEquals("", LiveUtilities.getClosestStops(at(43.70, -79.30), favourites, none, Host.app()));
        assertEquals("", LiveUtilities.getClosestStops(null, favourites, none, Host.app()));
        assertTrue(none.isEmpty());
    }

    @Test
    public void routesForStopAreTheRoutesListingItsTag() {
        // A stop's routes are the routes that list its tag; an unknown tag gives an empty list,
        // not null.
        assertEquals(set("505", "6"), new HashSet<>(LiveUtilities.getRoutesForStop("2326")));
        assertEquals(set("501", "510"), new HashSet<>(LiveUtilities.getRoutesForStop("5283")));
        assertTrue(LiveUtilities.getRoutesForStop("9999").isEmpty());
    }

    /**
     * Route 505 at one stop: the East direction has one 505A prediction and two unbranched ones,
     * and the West direction has a single unbranched one.
     */
    private static final String PREDICTIONS = "<body><predictions routeTag=\"505\" stopTag=\"8283\">"
            + "<direction title=\"East - 505 Dundas towards Sherbourne St\">"
            + "<prediction epochTime=\"1700000000000\" minutes=\"1\" branch=\"505A\" vehicle=\"51\"/>"
            + "<prediction epochTime=\"1700000180000\" minutes=\"4\" branch=\"\" vehicle=\"52\"/>"
            + "<prediction epochTime=\"1700000480000\" minutes=\"9\" branch=\"\" vehicle=\"53\"/>"
            + "</direction><direction title=\"West - 505 Dundas towards Spadina Ave\">"
            + "<prediction epochTime=\"1700000120000\" minutes=\"3\" branch=\"\" vehicle=\"54\"/>"
            + "</direction></predictions></body>";
    /**
     * Vehicles 51, 53 and 54 appear in the predictions while 99 does not, and vehicle 52 has no
     * location here.
     */
    private static final String VEHICLES = "<body>"
            + "<vehicle id=\"51\" lat=\"43.6556\" lon=\"-79.3900\"/><vehicle id=\"53\" lat=\"43.6540\" lon=\"-79.3950\"/>"
            + "<vehicle id=\"54\" lat=\"43.6570\" lon=\"-79.3760\"/><vehicle id=\"99\" lat=\"43.6530\" lon=\"-79.3970\"/>"
            + "</body>";

    @Test
    public void predictionsMakeOneTripPerBranchAndDirection() throws Exception {
        // A feed that knows route 505 only: one direction with three predictions, one with a single one.
        HttpServer feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers by query prefix: predictions and vehicle locations for route 505 get the XML
        // above, and any other query gets an empty body.
        feed.createContext("/feed", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String body = query.startsWith("command=predictions&a=ttc&r=505&") ? PREDICTIONS
                    : query.startsWith("command=vehicleLocations&a=ttc&r=505&") ? VEHICLES : "<body></body>";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        feed.start();
        // Points the feed lookups at this server.
        System.setProperty("feed.url", "http://127.0.0.1:" + feed.getAddress().getPort() + "/feed");
        try {
            List<Trip> trips = LiveUtilities.getPredictions("2326");
            // There are three trips: the 505A branch, the West direction and the unbranched East
            // predictions, in that order.
            assertEquals(3, trips.size());
            assertEquals("505A", trips.get(0).getRoute());
            assertEquals(Long.valueOf(1), trips.get(0).getId());
            // The description drops the leading "West - 505 " from the direction title.
            assertEquals("Dundas towards Spadina Ave", trips.get(1).getDescription());
            assertEquals(1, trips.get(1).getTags().size());
            assertEquals("505", trips.get(2).getRoute());
            assertEquals("Dundas towards Sherbourne St", trips.get(2).getDescription());
            assertEquals(Long.valueOf(4), trips.get(2).getId());
            // The two unbranched East predictions, at 4 and 9 minutes, merge into one trip with
            // two tags, and its id is the first of those minutes.
            assertEquals(2, trips.get(2).getTags().size());
            assertEquals("streetcar", trips.get(2).getMode());

            Set<String> vehicles = new HashSet<>();
            // Vehicles located for the route are attached as steps; vehicle 99, which no
            // prediction names, is left out.
            for (Step step : trips.get(0).getVehicles()) {
                assertEquals("505", step.getRoute());
                vehicles.add(step.getVehicleId());
            }
            assertEquals(set("51", "53", "54"), vehicles);
        } finally {
            // The feed is stopped in finally, so it is shut even when an assertion fails.
            feed.stop(0);
            StandInServers.start();
        }
    }
}
