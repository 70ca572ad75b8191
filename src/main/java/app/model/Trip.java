/*
 * Data holder for a route's trip: route, destination, description and mode strings, an id, and
 * lists of vehicles, tags and waypoints. IdComparator and NumberComparator sort it.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Trip record. The id is a boxed Long, so IdComparator can meet null, and route must be numeric
 * for NumberComparator.
 */
public class Trip {

    private String route;
    private String destination;
    private String description;
    private String mode;

    private Long id;

    /**
     * Vehicles starts null, unlike tags and waypoints, which start empty.
     */
    private List<Step> vehicles;

    /**
     * Final, so the list itself never changes; tags are added through the list getTags returns.
     */
    private final List<String> tags = new ArrayList<>();

    /**
     * setWaypoints swaps in the given list itself, null included.
     */
    private List<Landmark> waypoints = new ArrayList<>();

    public List<Step> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<Step> vehicles) {
        this.vehicles = vehicles;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDescription() {
        return description;
    }

    public String getDestination() {
        return destination;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getMode() {
        return mode;
    }

    @Override
    public String toString() {
        // Route and destination joined, e.g. route "10" and "Main St" give "10 @ Main St"; nulls
        // print as "null".
        return this.getRoute() + " @ " + this.getDestination();
    }

    public void setWaypoints(List<Landmark> waypoints) {
        this.waypoints = waypoints;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRoute() {
        return route;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
