/*
 * Checks how LiveUtilities.getDirections turns a directions XML answer into a RouteResult and how
 * it builds the request query. Before each test, serve() starts an HTTP server on a free loopback
 * port, points the directions.url system property at it and remembers the property's old value.
 * Its handler records each request's query and replies with whatever the test has put in answer,
 * so answer must be set before getDirections is called. stop() shuts the server and then either
 * puts the property back or clears it. The XML constants build one trip made of a walk, a ride and
 * a last walk.
 */
package app.transit.live;

import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.model.RouteResult;
import app.model.RouteStep;
import map.polyline.PolylineDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LiveUtilities.getDirections against a directions service that answers a fixed document. */
@RunWith(RobolectricTestRunner.class)
public class LiveUtilitiesDirectionsTest {

    /**
     * A walk step with a start, end, path, duration, distance and instruction; TRIP nests it
     * inside an outer walk step.
     */
    private static final String WALK = "<step><travel_mode>WALKING</travel_mode>"
            + "<start_location><lat>43.1</lat><lng>-79.1</lng></start_location>"
            + "<end_location><lat>43.2</lat><lng>-79.2</lng></end_location>"
            + "<polyline><points>_p~iF~ps|U</points></polyline><duration><text>4 mins</text></duration>"
            + "<html_instructions>Head north</html_instructions><distance><text>300 m</text></distance></step>";
    /**
     * A transit step whose stops, times and line supply the boarding and alighting steps; the
     * escaped ampersand in the stop name is kept as written.
     */
    private static final String RIDE = "<step><travel_mode>TRANSIT</travel_mode><polyline><points>_ulLnnqC</points></polyline>"
            + "<transit_details><departure_stop><name>Bay &amp; Queen</name><location><lat>43.2</lat><lng>-79.2</lng></location></departure_stop>"
            + "<arrival_stop><name>Bloor</name><location><lat>43.3</lat><lng>-79.3</lng></location></arrival_stop>"
            + "<departure_time><text>5:05pm</text></departure_time><arrival_time><text>5:20pm</text></arrival_time>"
            + "<line><name>Bay</name><short_name>6</short_name></line></transit_details></step>";
    /**
     * A final walk with an empty path and only an end location, which becomes the arrival step.
     */
    private static final String LAST = "<step><travel_mode>WALKING</travel_mode><polyline><points>??</points></polyline>"
            + "<end_location><lat>43.4</lat><lng>-79.4</lng></end_location></step>";
    /** A walk with one nested turn-by-turn step, a ride, a last walk; the leg's own times come last. */
    private static final String TRIP = "<DirectionsResponse><status>OK</status><route><leg>"
            + "<step><travel_mode>WALKING</travel_mode><html_instructions>Walk to Bay</html_instructions>" + WALK + "</step>"
            + RIDE + LAST + "<end_address>100 Queens Park</end_address>"
            + "<departure_time><text>5:00pm</text></departure_time><arrival_time><text>5:25pm</text></arrival_time>"
            + "</leg></route></DirectionsResponse>";

    private HttpServer server;
    /**
     * answer is set by each test, query holds the latest request's query string, and url holds the
     * property value from before the test.
     */
    private String answer, query, url;

    @Before
    public void serve() throws Exception {
        url = System.getProperty("directions.url");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("directions.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/xml");
    }

    @After
    public void stop() {
        server.stop(0);
        // A property that was absent before is removed rather than set to null, which
        // System.setProperty would reject.
        if (url == null) {
            System.clearProperty("directions.url");
        } else {
            System.setProperty("directions.url", url);
        }
    }

    @Test
    public void stepsBecomeWalkBoardAlightAndArriveRouteSteps() throws Exception {
        answer = TRIP;
        // Both times are null here, so the query carries neither time.
        RouteResult result = LiveUtilities.getDirections("place_id:a", "place_id:b", null, null);
        assertEquals("OK", result.getStatus());
        // Of several departure and arrival times, the last (the leg's own) is used.
        assertEquals("5:00pm", result.getDepartureTime());
        assertEquals("5:25pm", result.getArrivalTime());
        List<RouteStep> steps = result.getSteps();
        // The outer walk, holding its nested step, gives nothing itself.
        assertEquals(5, steps.size());

        // The walk's first step is named by its duration text and starts at the walk's start
        // location, with the leg's departure time placed before the instruction.
        check(steps.get(0), false, "Walk for 4 mins", "At <b>5:00pm</b> Head north", new LatLng(43.1, -79.1), null);
        assertEquals(PolylineDecoder.decodePolyline("_p~iF~ps|U"), steps.get(0).getPath());
        // The second step is named by the walk's distance, ends at the walk's end location and has
        // an empty path.
        check(steps.get(1), false, "Arrive after 300 m", "Stop walking", null, new LatLng(43.2, -79.2));
        assertTrue(steps.get(1).getPath().isEmpty());
        // The boarding and alighting steps are both bus steps and share the ride's decoded path;
        // the stop name keeps "&amp;".
        check(steps.get(2), true, "Arriving @ 5:05pm", "Catch <b>6 Bay</b> at Bay &amp; Queen", new LatLng(43.2, -79.2), null);
        check(steps.get(3), true, "You should arrive @ approximately 5:20pm", "Get off at <b>Bloor</b>", null, new LatLng(43.3, -79.3));
        assertEquals(PolylineDecoder.decodePolyline("_ulLnnqC"), steps.get(2).getPath());
        assertEquals(steps.get(2).getPath(), steps.get(3).getPath());
        // The last step ends at the final walk's end location and uses the leg's arrival time and
        // end address.
        check(steps.get(4), false, "Arrive at <b> 5:25pm</b>", "100 Queens Park", null, new LatLng(43.4, -79.4));
    }

    @Test
    public void otherStatusesGiveNoStepsAndArrivalTimeWinsInTheQuery() throws Exception {
        answer = "<DirectionsResponse><status>ZERO_RESULTS</status></DirectionsResponse>";
        // With both an arrival time and a departure time given, only arrival_time reaches the
        // query.
        RouteResult none = LiveUtilities.getDirections("place_id:a", "place_id:b", "1700000100", "1700000200");
        assertEquals("ZERO_RESULTS", none.getStatus());
        assertTrue(none.getSteps().isEmpty());
        assertTrue(query.contains("&mode=transit&arrival_time=1700000100&"));
        assertFalse(query.contains("departure_time"));

        // A non-OK status followed by a complete route still gives no steps, so steps are read
        // only when the status is OK.
        answer = "<DirectionsResponse><status>REQUEST_DENIED</status>" + TRIP.substring(TRIP.indexOf("<route>"));
        // An empty arrival time counts as none, so the departure time is sent instead.
        RouteResult denied = LiveUtilities.getDirections("place_id:a", "place_id:b", "", "1700000200");
        assertEquals("REQUEST_DENIED", denied.getStatus());
        assertTrue(denied.getSteps().isEmpty());
        assertTrue(query.contains("&mode=transit&departure_time=1700000200&"));

        LiveUtilities.getDirections("place_id:a", "place_id:b", null, null);
        // With neither time given, the query holds only origin, destination, mode and key, in that
        // order.
        assertEquals("origin=place_id:a&destination=place_id:b&mode=transit&key=YOUR_API_KEY", query);
    }

    /**
     * Compares one step's bus flag, name, instruction and endpoints; a null start or end means the
     * step has none.
     */
    private static void check(RouteStep step, boolean bus, String name, String instruction, LatLng start, LatLng end) {
        assertEquals(bus, step.isBus());
        assertEquals(name, step.getStopName());
        assertEquals(instruction, step.getInstruction());
        assertEquals(start, step.getStart());
        assertEquals(end, step.getEnd());
    }
}
