package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Trip record. The id is a boxed Long, so IdComparator can meet null, and origin must be numeric
 * for NumberComparator.
 */
public class Trip {

    private String origin;
    private String destination;
    private String time;
    private String mode;

    private Long id;

    /**
     * Steps starts null, unlike tags and waypoints, which start empty.
     */
    private List<Step> steps;

    /**
     * Final and handed out live; add tags in place.
     */
    private final List<String> tags = new ArrayList<>();

    private List<Landmark> waypoints = new ArrayList<>();

    public List<Step> getSteps() {
        return steps;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTime() {
        return time;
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
        return this.getOrigin() + " @ " + this.getDestination();
    }

    public void setWaypoints(List<Landmark> waypoints) {
        this.waypoints = waypoints;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrigin() {
        return origin;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
