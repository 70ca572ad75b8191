// Stand-in for the transit agency's public XML feed (publicXMLFeed with the commands
// predictions, vehicleLocations and routeConfig), computed from the app's stop and route data
// and the clock: the vehicles simulated by Network, their positions and arrival times.
package servers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FeedServer {
    /** The answer to an unknown route or a stop not on it: the real feed's Error element is not read. */
    private static final String NOTHING = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<body>\n</body>\n";

    private FeedServer() {
    }

    static String answer(Map<String, String> query) {
        Network network = Network.load();
        String command = query.getOrDefault("command", "");
        String route = query.getOrDefault("r", "");
        long now = Network.now();
        if (!network.hasRoute(route) || network.line(route, 0).tags.size() < 2) {
            return NOTHING;
        }
        if (command.equals("predictions")) {
            return predictions(network, route, query.getOrDefault("s", ""), now);
        }
        return command.equals("vehicleLocations") ? vehicles(network, route, now) : routeConfig(network, route);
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
            return NOTHING;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<body>\n");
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
                        .append(attr("minutes", (long) Math.ceil(millis / 60000.0)))
                        .append(attr("branch", route))
                        .append(attr("vehicle", line.vehicleId((int) arrival[1])))
                        .append("/>\n");
            }
            xml.append("  </direction>\n");
        }
        return xml.append("</body>\n").toString();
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
                        .append(attr("lat", coordinate(point[0])))
                        .append(attr("lon", coordinate(point[1])))
                        .append("/>\n");
            }
        }
        return xml.append("</body>\n").toString();
    }

    /** One path through the route's stops in travel order. */
    private static String routeConfig(Network network, String route) {
        StringBuilder path = new StringBuilder("  <path>\n");
        for (String tag : network.line(route, 0).tags) {
            String[] stop = network.stop(tag);
            path.append("    <point").append(attr("lat", stop[1])).append(attr("lon", stop[2])).append("/>\n");
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<body>\n" + path + "  </path>\n</body>\n";
    }
}
