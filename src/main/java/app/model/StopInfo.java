package app.model;

import android.location.Location;

/**
 * Holder for one stop. Distance is boxed, so it can stay null, but ScoreComparator cannot sort a
 * null distance.
 */
public class StopInfo {

    private String stopName;
    private String stopId;
    private Float distance;

    private String time;
    private String note;

    public void setTime(String time) {
        this.time = time;
    }

    public void setNote(String note) {
        this.note = note;
    }

    private Location location;

    public String getStopId() {
        return stopId;
    }

    public String getStopName() {
        return stopName;
    }

    @Override
    public String toString() {
        // Fields never set print as "null @ null".
        return this.getStopName() + " @ " + this.getStopId();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return this.location;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }
}
