// Part of the stand-in servers (StandInServers) for the feed and directions services: the
// data they compute from, the app's own stops and routes read from its assets (directory in
// system property "assets.dir", default src/main/assets), and the vehicles simulated on them: on
// each direction of a route a fixed number of vehicles run through its stops at constant speed,
// evenly spaced, starting again from the first stop after the last.
package servers;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

final class Network {
    static final double VEHICLE_METRES_PER_MINUTE = 250;
    static final double WALK_METRES_PER_MINUTE = 80;
    static final int VEHICLES_PER_DIRECTION = 3;

    final Properties stops = new Properties();
    final Properties routes = new Properties();
    final Properties stopsForRoute = new Properties();

    /**
     * The wall clock in epoch milliseconds, read through java.time so that it stays the wall
     * clock even where Robolectric rewrites System.currentTimeMillis to its own paused clock.
     */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    /** Reads the data anew, so each answer follows the files as they are. */
    static Network load() {
        Network network = new Network();
        File dir = new File(System.getProperty("assets.dir", "src/main/assets"));
        read(network.stops, new File(dir, "stops.properties"));
        read(network.routes, new File(dir, "routes.properties"));
        read(network.stopsForRoute, new File(dir, "stops_for_route.properties"));
        return network;
    }

    private static void read(Properties properties, File file) {
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    /** Routes that have both a name and stops, in numeric order. */
    List<String> routeTags() {
        List<String> tags = new ArrayList<>();
        for (String route : stopsForRoute.stringPropertyNames()) {
            if (routes.containsKey(route)) {
                tags.add(route);
            }
        }
        tags.sort(Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder()));
        return tags;
    }

    boolean hasRoute(String route) {
        return route != null && routes.containsKey(route) && stopsForRoute.containsKey(route);
    }

    String routeName(String route) {
        return routes.getProperty(route).split(",")[0];
    }

    /** Stop fields title, lat, lng, number; null for an unknown tag. */
    String[] stop(String tag) {
        String value = stops.getProperty(tag);
        return value == null ? null : value.split(",");
    }

    double lat(String tag) {
        return Double.parseDouble(stop(tag)[1]);
    }

    double lng(String tag) {
        return Double.parseDouble(stop(tag)[2]);
    }

    LatLng latLng(String tag) {
        return new LatLng(lat(tag), lng(tag));
    }

    /** Direction 0 runs through the stops as listed, direction 1 in reverse. */
    Line line(String route, int direction) {
        List<String> tags = new ArrayList<>(Arrays.asList(stopsForRoute.getProperty(route).split(",")));
        tags.removeIf(tag -> stop(tag) == null);
        if (direction == 1) {
            Collections.reverse(tags);
        }
        return new Line(route, direction, tags);
    }

    static double mod(double a, double m) {
        double r = a % m;
        return r < 0 ? r + m : r;
    }

    /** One direction of a route: its stops, how far along each one lies, and its vehicles. */
    final class Line {
        final String route;
        final int direction;
        final List<String> tags;
        final double[] along;
        final double length;

        Line(String route, int direction, List<String> tags) {
            this.route = route;
            this.direction = direction;
            this.tags = tags;
            along = new double[tags.size()];
            for (int i = 1; i < tags.size(); i++) {
                along[i] = along[i - 1] + SphericalUtil.computeDistanceBetween(latLng(tags.get(i - 1)), latLng(tags.get(i)));
            }
            length = along.length == 0 ? 0 : along[along.length - 1];
        }

        /** "East", "West", "North" or "South", from the first stop to the last. */
        String heading() {
            double b = (SphericalUtil.computeHeading(latLng(tags.get(0)), latLng(tags.get(tags.size() - 1))) + 360) % 360;
            return b < 45 || b >= 315 ? "North" : b < 135 ? "East" : b < 225 ? "South" : "West";
        }

        /** Like "East - 504 King towards King St East At Sherbourne St". */
        String title() {
            return heading() + " - " + route + " " + routeName(route) + " towards " + stop(tags.get(tags.size() - 1))[0];
        }

        /** Vehicle ids: the route number followed by one digit, different in each direction. */
        String vehicleId(int k) {
            return route + (direction * VEHICLES_PER_DIRECTION + k);
        }

        private double metresPerMilli() {
            return VEHICLE_METRES_PER_MINUTE / 60000;
        }

        /** Metres along the line of vehicle k at epoch millisecond time. */
        double position(int k, double time) {
            return mod(time * metresPerMilli() + k * length / VEHICLES_PER_DIRECTION, length);
        }

        /** Milliseconds until vehicle k next reaches the point at metres along the line. */
        double millisUntil(int k, double at, double time) {
            return mod(at - position(k, time), length) / metresPerMilli();
        }

        double millisBetween(double from, double to) {
            return (to - from) / metresPerMilli();
        }

        private double headway() {
            return length / VEHICLES_PER_DIRECTION / metresPerMilli();
        }

        /** The first time at or after time that any vehicle of the line passes at. */
        double nextPass(double at, double time) {
            return time + mod(at / metresPerMilli() - time, headway());
        }

        /** The last time at or before time that any vehicle of the line passes at. */
        double lastPass(double at, double time) {
            return time - mod(time - at / metresPerMilli(), headway());
        }

        /** Latitude and longitude at metres along the line. */
        double[] point(double at) {
            int i = 0;
            while (i < along.length - 2 && along[i + 1] <= at) {
                i++;
            }
            String a = tags.get(i);
            String b = tags.get(i + 1);
            double span = along[i + 1] - along[i];
            double f = span <= 0 ? 0 : Math.min(1, (at - along[i]) / span);
            return new double[]{
                    lat(a) + f * (lat(b) - lat(a)),
                    lng(a) + f * (lng(b) - lng(a))};
        }
    }
}
