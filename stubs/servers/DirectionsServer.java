// Stand-in for the transit directions web service (XML output). Origin and destination are
// "place_id:ID" (looked up in the classpath resource /places.tsv) or "lat,lng".
// The trip rides the one route that serves a stop near each end with the least walking in all:
// walk to the boarding stop, ride the next simulated vehicle (Network), walk on from the
// alighting stop. ZERO_RESULTS when no route has stops within reach of both ends.
package servers;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * answer resolves both ends, then tries each route in both directions and each stop pair with
 * boarding before alighting. It keeps the pair whose two walks, each within MAX_WALK_METRES, sum
 * least, and settles sums within a metre of each other by the shorter ride. trip then times that
 * ride from Network's vehicles and writes one leg of three steps. Unlike the real service, a trip
 * never changes vehicles.
 */
final class DirectionsServer {
    static final double MAX_WALK_METRES = 1000;

    private DirectionsServer() {
    }

    /** A resolved end of the trip: address and point. */
    private static final class Place {
        final String address;
        final LatLng at;

        Place(String address, double lat, double lng) {
            this.address = address;
            this.at = new LatLng(lat, lng);
        }
    }

    static String answer(Map<String, String> query) {
        Place from = resolve(query.get("origin"));
        Place to = resolve(query.get("destination"));
        if (from == null || to == null) {
            return zeroResults();
        }
        Network network = Network.load();
        Network.Line line = null;
        int board = 0;
        int alight = 0;
        double bestWalk = 0;
        double bestRide = 0;
        for (String route : network.routeTags()) {
            for (int direction = 0; direction < 2; direction++) {
                Network.Line candidate = network.line(route, direction);
                for (int i = 0; i < candidate.tags.size(); i++) {
                    double walk1 = walk(from, network, candidate.tags.get(i));
                    for (int j = i + 1; j < candidate.tags.size() && walk1 <= MAX_WALK_METRES; j++) {
                        double walk2 = walk(to, network, candidate.tags.get(j));
                        double ride = candidate.along[j] - candidate.along[i];
                        boolean better = line == null || walk1 + walk2 < bestWalk - 1
                                || (walk1 + walk2 < bestWalk + 1 && ride < bestRide);
                        if (walk2 <= MAX_WALK_METRES && better) {
                            line = candidate;
                            board = i;
                            alight = j;
                            bestWalk = walk1 + walk2;
                            bestRide = ride;
                        }
                    }
                }
            }
        }
        if (line == null) {
            return zeroResults();
        }
        return trip(network, line, board, alight, from, to, query);
    }

    private static String zeroResults() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n <status>ZERO_RESULTS</status>\n</DirectionsResponse>\n";
    }

    private static Place resolve(String end) {
        if (end == null || end.isBlank()) {
            return null;
        }
        end = end.trim();
        if (!end.startsWith("place_id:")) {
            // A lat,lng end keeps its own text as the end address, where the real service gives a
            // looked-up street address.
            String[] parts = end.split(",");
            return new Place(end, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        }
        String id = end.substring("place_id:".length());
        for (String[] row : StandInServers.readTsv("/places.tsv")) {
            if (row.length > 4 && row[0].equals(id)) {
                return new Place(row[2], Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            }
        }
        return null;
    }

    private static double walk(Place place, Network network, String tag) {
        return SphericalUtil.computeDistanceBetween(place.at, network.latLng(tag));
    }

    private static double walkMillis(double metres) {
        return metres / Network.WALK_METRES_PER_MINUTE * 60000;
    }

    private static String trip(Network network, Network.Line line, int board, int alight, Place from, Place to,
                               Map<String, String> query) {
        String boardTag = line.tags.get(board);
        String alightTag = line.tags.get(alight);
        LatLng start = from.at;
        LatLng boardAt = network.latLng(boardTag);
        LatLng alightAt = network.latLng(alightTag);
        LatLng end = to.at;
        double walk1 = walk(from, network, boardTag);
        double walk2 = walk(to, network, alightTag);
        double rideMillis = line.millisBetween(line.along[board], line.along[alight]);

        // Times: arrive by arrival_time on the last vehicle that makes it, or leave at
        // departure_time (else now) and take the first vehicle after walking to the stop.
        double leave;
        double boardTime;
        String arrivalTime = query.get("arrival_time");
        if (arrivalTime != null && arrivalTime.matches("\\d+")) {
            double alightTime = line.lastPass(line.along[alight], Long.parseLong(arrivalTime) * 1000 - walkMillis(walk2));
            boardTime = alightTime - rideMillis;
            leave = boardTime - walkMillis(walk1);
        } else {
            String departureTime = query.get("departure_time");
            leave = departureTime != null && departureTime.matches("\\d+")
                    ? Long.parseLong(departureTime) * 1000 : Network.now();
            boardTime = line.nextPass(line.along[board], leave + walkMillis(walk1));
        }
        double alightTime = boardTime + rideMillis;
        double arrive = alightTime + walkMillis(walk2);

        String boardName = network.stop(boardTag)[0];
        String alightName = network.stop(alightTag)[0];
        List<LatLng> ridePath = new ArrayList<>();
        for (int i = board; i <= alight; i++) {
            ridePath.add(network.latLng(line.tags.get(i)));
        }

        // The first walk nests one sub-step, as the real service nests turn-by-turn steps; the
        // app reads the sub-step, and of the last walk its path and end.
        String firstWalk = "   <step>\n    <travel_mode>WALKING</travel_mode>\n"
                + walkStep(start, boardAt, location("start_location", start) + duration(walkMillis(walk1))
                        + "    <html_instructions>" + StandInServers.escape("Head " + compass(start, boardAt)
                        + " toward " + boardName) + "</html_instructions>\n" + distance(walk1))
                + "   </step>\n";
        String ride = "   <step>\n    <travel_mode>TRANSIT</travel_mode>\n"
                + "    <polyline><points>" + StandInServers.escape(PolyUtil.encode(ridePath)) + "</points></polyline>\n"
                + "    <transit_details>\n"
                + stop("departure_stop", boardName, boardAt) + stop("arrival_stop", alightName, alightAt)
                + time("     ", "departure_time", boardTime) + time("     ", "arrival_time", alightTime)
                + "     <line><name>" + StandInServers.escape(network.routeName(line.route)) + "</name>"
                + "<short_name>" + StandInServers.escape(line.route) + "</short_name></line>\n"
                + "    </transit_details>\n   </step>\n";
        String lastWalk = walkStep(alightAt, end, "");

        // The leg gives no start address, start or end location, duration or distance, all of
        // which the real service includes.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n <status>OK</status>\n <route>\n"
                + "  <leg>\n" + firstWalk + ride + lastWalk
                + "   <end_address>" + StandInServers.escape(to.address) + "</end_address>\n"
                + time("   ", "departure_time", leave) + time("   ", "arrival_time", arrive)
                + "  </leg>\n </route>\n</DirectionsResponse>\n";
    }

    private static String walkStep(LatLng a, LatLng b, String more) {
        return "   <step>\n    <travel_mode>WALKING</travel_mode>\n"
                + location("end_location", b)
                + "    <polyline><points>" + StandInServers.escape(PolyUtil.encode(Arrays.asList(a, b))) + "</points></polyline>\n"
                + more + "   </step>\n";
    }

    private static String compass(LatLng a, LatLng b) {
        String[] names = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
        return names[(int) Math.round((SphericalUtil.computeHeading(a, b) + 360) % 360 / 45) % 8];
    }

    private static String location(String name, LatLng point) {
        return String.format(Locale.ROOT, "    <%s><lat>%.7f</lat><lng>%.7f</lng></%s>\n", name, point.latitude, point.longitude, name);
    }

    private static String stop(String name, String title, LatLng point) {
        return "     <" + name + "><name>" + StandInServers.escape(title) + "</name>"
                + location("location", point).trim() + "</" + name + ">\n";
    }

    /** Like "6 mins", "1 min", "1 hour 5 mins" (rounded up to whole minutes). */
    private static String duration(double millis) {
        long minutes = Math.max(1, (long) Math.ceil(millis / 60000));
        String text = (minutes % 60 == 1 ? "1 min" : minutes % 60 + " mins");
        if (minutes >= 60) {
            text = minutes / 60 + (minutes >= 120 ? " hours" : " hour") + (minutes % 60 == 0 ? "" : " " + text);
        }
        // Only text is written here and in distance and time, where the real service's elements
        // also carry a value, and its times a time zone.
        return "    <duration><text>" + text + "</text></duration>\n";
    }

    /** Like "450 m" or "1.2 km". */
    private static String distance(double metres) {
        String text = metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000);
        return "    <distance><text>" + text + "</text></distance>\n";
    }

    /**
     * A clock text like "5:07pm" in the default time zone, the one in which the app shows
     * prediction times and reads the times picked for a trip.
     */
    private static String time(String indent, String name, double millis) {
        SimpleDateFormat format = new SimpleDateFormat("h:mma", Locale.US);
        String text = format.format(new Date(Math.round(millis))).toLowerCase(Locale.US);
        return indent + "<" + name + "><text>" + text + "</text></" + name + ">\n";
    }
}
