// Stand-in for the transit agency's public XML feed (publicXMLFeed with the commands
// predictions, vehicleLocations and routeConfig), computed from the app's stop and route data
// and the clock: the vehicles simulated by Network, their positions and arrival times.
package servers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FeedServer {
    private FeedServer() {
    }

    static String answer(Map<String, String> query) {
        Network network = Network.load();
        String command = query.getOrDefault("command", "");
        String route = query.getOrDefault("r", "");
        long now = Network.now();
        if (!command.equals("predictions") && !command.equals("vehicleLocations") && !command.equals("routeConfig")) {
            return error("Command \"" + command + "\" is not valid.");
        }
        if (!network.hasRoute(route) || network.line(route, 0).tags.size() < 2) {
            return error("Could not get route for tag \"" + route + "\".");
        }
        if (command.equals("predictions")) {
            return predictions(network, route, query.getOrDefault("s", ""), now);
        }
        return command.equals("vehicleLocations") ? vehicles(network, route, now) : routeConfig(network, route);
    }

    private static String error(String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<body>\n<Error shouldRetry=\"false\">"
                + StandInServers.escape(message) + "</Error>\n</body>\n";
    }

    private static String attr(String name, Object value) {
        return " " + name + "=\"" + StandInServers.escape(String.valueOf(value)) + "\"";
    }

    private static String coordinate(double value) {
        return String.format(Locale.ROOT, "%.6f", value);
    }

    /** Both directions of the route at stop tag, each with every vehicle's next arrival. */
    private static String predictions(Network network, String route, String stopTag, long now) {
        if (!network.line(route, 0).tags.contains(stopTag)) {
            return error("Stop s=" + stopTag + " on route r=" + route + " is not valid.");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<body>\n<predictions")
                .append(attr("routeTitle", route + " " + network.routeName(route))).append(attr("routeTag", route))
                .append(attr("stopTitle", network.stop(stopTag)[0])).append(attr("stopTag", stopTag)).append(">\n");
        for (int direction = 0; direction < 2; direction++) {
            Network.Line line = network.line(route, direction);
            double at = line.along[line.tags.indexOf(stopTag)];
            List<double[]> arrivals = new ArrayList<>(); // {millis until arrival, vehicle}
            for (int k = 0; k < Network.VEHICLES_PER_DIRECTION; k++) {
                arrivals.add(new double[]{line.millisUntil(k, at, now), k});
            }
            arrivals.sort((a, b) -> Double.compare(a[0], b[0]));
            xml.append("  <direction").append(attr("title", line.title())).append(">\n");
            for (double[] arrival : arrivals) {
                long millis = Math.round(arrival[0]);
                xml.append("    <prediction")
                        .append(attr("epochTime", now + millis))
                        .append(attr("seconds", millis / 1000))
                        .append(attr("minutes", (long) Math.ceil(millis / 60000.0)))
                        .append(attr("isDeparture", "false"))
                        .append(attr("branch", route))
                        .append(attr("dirTag", line.dirTag()))
                        .append(attr("vehicle", line.vehicleId((int) arrival[1])))
                        .append("/>\n");
            }
            xml.append("  </direction>\n");
        }
        return xml.append("</predictions>\n</body>\n").toString();
    }

    /** Every simulated vehicle of the route, at its last report (every 15 s). */
    private static String vehicles(Network network, String route, long now) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<body>\n");
        for (int direction = 0; direction < 2; direction++) {
            Network.Line line = network.line(route, direction);
            for (int k = 0; k < Network.VEHICLES_PER_DIRECTION; k++) {
                long secsSinceReport = (now / 1000 + 5L * k + 2L * direction) % 15;
                double[] point = line.point(line.position(k, now - secsSinceReport * 1000));
                xml.append("  <vehicle")
                        .append(attr("id", line.vehicleId(k)))
                        .append(attr("routeTag", route))
                        .append(attr("dirTag", line.dirTag()))
                        .append(attr("lat", coordinate(point[0])))
                        .append(attr("lon", coordinate(point[1])))
                        .append(attr("secsSinceReport", secsSinceReport))
                        .append(attr("predictable", "true"))
                        .append(attr("heading", Math.round(point[2]) % 360))
                        .append(attr("speedKmHr", Math.round(Network.VEHICLE_METRES_PER_MINUTE * 60 / 1000)))
                        .append("/>\n");
            }
        }
        return xml.append("  <lastTime").append(attr("time", now)).append("/>\n</body>\n").toString();
    }

    /** The route's stops and one path through them in travel order. */
    private static String routeConfig(Network network, String route) {
        Network.Line line = network.line(route, 0);
        StringBuilder stops = new StringBuilder();
        StringBuilder path = new StringBuilder("  <path>\n");
        double latMin = 90, latMax = -90, lonMin = 180, lonMax = -180;
        for (String tag : line.tags) {
            String[] stop = network.stop(tag);
            double lat = Double.parseDouble(stop[1]);
            double lon = Double.parseDouble(stop[2]);
            latMin = Math.min(latMin, lat);
            latMax = Math.max(latMax, lat);
            lonMin = Math.min(lonMin, lon);
            lonMax = Math.max(lonMax, lon);
            stops.append("  <stop").append(attr("tag", tag)).append(attr("title", stop[0]))
                    .append(attr("lat", stop[1])).append(attr("lon", stop[2]))
                    .append(attr("stopId", stop.length > 3 ? stop[3] : "")).append("/>\n");
            path.append("    <point").append(attr("lat", stop[1])).append(attr("lon", stop[2])).append("/>\n");
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<body>\n<route"
                + attr("tag", route) + attr("title", route + " " + network.routeName(route))
                + attr("color", network.routeColor(route)) + attr("oppositeColor", "ffffff")
                + attr("latMin", coordinate(latMin)) + attr("latMax", coordinate(latMax))
                + attr("lonMin", coordinate(lonMin)) + attr("lonMax", coordinate(lonMax)) + ">\n"
                + stops + path + "  </path>\n</route>\n</body>\n";
    }
}
