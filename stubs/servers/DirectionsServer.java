// Stand-in for the transit directions web service (XML output). Origin and destination are
// "place_id:ID" (looked up in the classpath resource /places.tsv), "lat,lng" or a place name.
// The trip rides the one route that serves a stop near each end with the least walking in all:
// walk to the boarding stop, ride the next simulated vehicle (Network), walk on from the
// alighting stop. ZERO_RESULTS when no route has stops within reach of both ends.
package servers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class DirectionsServer {
    static final double MAX_WALK_METRES = 1000;

    private DirectionsServer() {
    }

    /** A resolved end of the trip: address, latitude, longitude. */
    private static final class Place {
        final String address;
        final double lat;
        final double lng;

        Place(String address, double lat, double lng) {
            this.address = address;
            this.lat = lat;
            this.lng = lng;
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
        String[] parts = end.split(",");
        if (parts.length == 2) {
            try {
                return new Place(end, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            } catch (NumberFormatException notCoordinates) {
                // an address with one comma: look it up below
            }
        }
        String id = end.startsWith("place_id:") ? end.substring("place_id:".length()) : null;
        for (String[] row : StandInServers.readTsv("/places.tsv")) {
            if (row.length > 4 && (row[0].equals(id) || (id == null && (row[1].equalsIgnoreCase(end) || row[2].equalsIgnoreCase(end))))) {
                return new Place(row[2], Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            }
        }
        return null;
    }

    private static double walk(Place place, Network network, String tag) {
        return Network.distance(place.lat, place.lng, network.lat(tag), network.lng(tag));
    }

    private static double walkMillis(double metres) {
        return metres / Network.WALK_METRES_PER_MINUTE * 60000;
    }

    private static String trip(Network network, Network.Line line, int board, int alight, Place from, Place to,
                               Map<String, String> query) {
        String boardTag = line.tags.get(board);
        String alightTag = line.tags.get(alight);
        double[] start = {from.lat, from.lng};
        double[] boardAt = {network.lat(boardTag), network.lng(boardTag)};
        double[] alightAt = {network.lat(alightTag), network.lng(alightTag)};
        double[] end = {to.lat, to.lng};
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
        String lastName = network.stop(line.tags.get(line.tags.size() - 1))[0];
        List<double[]> ridePath = new ArrayList<>();
        for (int i = board; i <= alight; i++) {
            ridePath.add(new double[]{network.lat(line.tags.get(i)), network.lng(line.tags.get(i))});
        }
        String mode = line.route.matches("\\d+") && Integer.parseInt(line.route) > 300 ? "Streetcar" : "Bus";

        // The first walk nests one sub-step, as the real service nests turn-by-turn steps.
        String firstWalk = walkStep(start, boardAt, walk1, "Walk to " + boardName,
                walkStep(start, boardAt, walk1, "Head " + compass(start, boardAt) + " toward " + boardName, ""));
        String ride = "   <step>\n    <travel_mode>TRANSIT</travel_mode>\n"
                + location("start_location", boardAt) + location("end_location", alightAt)
                + "    <polyline><points>" + StandInServers.escape(encode(ridePath)) + "</points></polyline>\n"
                + duration(rideMillis)
                + "    <html_instructions>" + StandInServers.escape(mode + " towards " + lastName) + "</html_instructions>\n"
                + distance(line.along[alight] - line.along[board])
                + "    <transit_details>\n"
                + stop("departure_stop", boardName, boardAt) + stop("arrival_stop", alightName, alightAt)
                + time("     ", "departure_time", boardTime) + time("     ", "arrival_time", alightTime)
                + "     <headsign>" + StandInServers.escape(lastName) + "</headsign>\n"
                + "     <num_stops>" + (alight - board) + "</num_stops>\n"
                + "     <line><name>" + StandInServers.escape(network.routeName(line.route)) + "</name>"
                + "<short_name>" + StandInServers.escape(line.route) + "</short_name>"
                + "<color>#" + StandInServers.escape(network.routeColor(line.route)) + "</color>"
                + "<vehicle><type>" + (mode.equals("Bus") ? "BUS" : "TRAM") + "</type></vehicle></line>\n"
                + "    </transit_details>\n   </step>\n";
        String lastWalk = walkStep(alightAt, end, walk2, "Walk to " + to.address, "");

        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n <status>OK</status>\n <route>\n"
                + "  <summary>" + StandInServers.escape(line.route + " " + network.routeName(line.route)) + "</summary>\n"
                + "  <leg>\n" + firstWalk + ride + lastWalk
                + duration(arrive - leave) + distance(walk1 + walk2 + line.along[alight] - line.along[board])
                + location("start_location", start) + location("end_location", end)
                + "   <start_address>" + StandInServers.escape(from.address) + "</start_address>\n"
                + "   <end_address>" + StandInServers.escape(to.address) + "</end_address>\n"
                + time("   ", "departure_time", leave) + time("   ", "arrival_time", arrive)
                + "  </leg>\n </route>\n</DirectionsResponse>\n";
    }

    private static String walkStep(double[] a, double[] b, double metres, String instructions, String subStep) {
        List<double[]> path = new ArrayList<>();
        path.add(a);
        path.add(b);
        return "   <step>\n    <travel_mode>WALKING</travel_mode>\n"
                + location("start_location", a) + location("end_location", b)
                + "    <polyline><points>" + StandInServers.escape(encode(path)) + "</points></polyline>\n"
                + duration(walkMillis(metres))
                + "    <html_instructions>" + StandInServers.escape(instructions) + "</html_instructions>\n"
                + distance(metres) + subStep + "   </step>\n";
    }

    private static String compass(double[] a, double[] b) {
        String[] names = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
        return names[(int) Math.round(Network.bearing(a[0], a[1], b[0], b[1]) / 45) % 8];
    }

    private static String location(String name, double[] point) {
        return String.format(Locale.ROOT, "    <%s><lat>%.7f</lat><lng>%.7f</lng></%s>\n", name, point[0], point[1], name);
    }

    private static String stop(String name, String title, double[] point) {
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
        return "    <duration><value>" + Math.round(millis / 1000) + "</value><text>" + text + "</text></duration>\n";
    }

    /** Like "450 m" or "1.2 km". */
    private static String distance(double metres) {
        String text = metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000);
        return "    <distance><value>" + Math.round(metres) + "</value><text>" + text + "</text></distance>\n";
    }

    /**
     * Epoch seconds and a clock text like "5:07pm" in the default time zone, the one in which
     * the app shows prediction times and reads the times picked for a trip.
     */
    private static String time(String indent, String name, double millis) {
        SimpleDateFormat format = new SimpleDateFormat("h:mma", Locale.US);
        String text = format.format(new Date(Math.round(millis))).toLowerCase(Locale.US);
        return indent + "<" + name + "><value>" + Math.round(millis / 1000) + "</value><text>" + text
                + "</text><time_zone>" + TimeZone.getDefault().getID() + "</time_zone></" + name + ">\n";
    }

    /** The standard encoded polyline format: 1e-5 degree deltas in 5-bit chunks offset by 63. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long delta, StringBuilder out) {
        long value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }
}
