package app.sort;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.StopInfo;
import app.model.Trip;

import static org.junit.Assert.assertEquals;

/**
 * The orders the user sees: route lists by route number, arrivals by minutes away, the stop list
 * by stop number, nearby stops nearest first.
 */
public class ComparatorsTest {

    private static Trip trip(String origin, Long minutes) {
        Trip trip = new Trip();
        trip.setRoute(origin);
        trip.setId(minutes);
        return trip;
    }

    private static StopInfo stop(String number, Float distance) {
        StopInfo stop = new StopInfo();
        stop.setStopNumber(number);
        stop.setDistance(distance);
        return stop;
    }

    private static String origins(List<Trip> trips) {
        StringBuilder out = new StringBuilder();
        trips.forEach(trip -> out.append(trip.getRoute()).append(' '));
        return out.toString().trim();
    }

    private static String names(List<StopInfo> stops) {
        StringBuilder out = new StringBuilder();
        stops.forEach(stop -> out.append(stop.getStopNumber()).append(' '));
        return out.toString().trim();
    }

    @Test
    public void listsAreOrderedByValueNotByText() {
        // Route numbers as numbers: 6 before 75 before 501, though "501" < "6" < "75" as text.
        List<Trip> routes = new ArrayList<>(Arrays.asList(trip("75", null), trip("501", null), trip("6", null)));
        routes.sort(new NumberComparator());
        assertEquals("6 75 501", origins(routes));
        assertEquals(0, new NumberComparator().compare(trip(null, null), trip("6", null)));

        // Arrivals soonest first: 3 minutes before 12 before 45; a missing time ranks last.
        List<Trip> arrivals = new ArrayList<>(Arrays.asList(trip("a", 45L), trip("d", null), trip("b", 3L), trip("c", 12L)));
        arrivals.sort(new IdComparator());
        assertEquals("b c a d", origins(arrivals));

        // Stop numbers as numbers: 987 before 5283 before 14036.
        List<StopInfo> stops = new ArrayList<>(Arrays.asList(stop("14036", null), stop("987", null), stop("5283", null)));
        stops.sort(new IndexComparator());
        assertEquals("987 5283 14036", names(stops));

        // Nearby stops nearest first.
        List<StopInfo> nearby = new ArrayList<>(Arrays.asList(stop("far", 420f), stop("near", 35.5f), stop("mid", 120f)));
        nearby.sort(new ScoreComparator());
        assertEquals("near mid far", names(nearby));
    }
}
