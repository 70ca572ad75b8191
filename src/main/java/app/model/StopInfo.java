/*
 * A transit stop's number, name, distance and location, plus time and note strings;
 * IndexComparator sorts stops by number and ScoreComparator by distance.
 */
package app.model;

import android.location.Location;

public class StopInfo {

    /**
     * Kept as a string but parsed as an integer by IndexComparator, so it must hold digits when
     * stops are sorted that way.
     */
    private String stopNumber;
    private String stopName;
    /**
     * Boxed, so it starts null; ScoreComparator unboxes it and needs it set on every stop it
     * sorts.
     */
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

    public String getStopName() {
        return stopName;
    }

    public String getStopNumber() {
        return stopNumber;
    }

    @Override
    public String toString() {
        // A stop numbered "12" named "Main St" prints as "12 @ Main St".
        return this.getStopNumber() + " @ " + this.getStopName();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return this.location;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public void setStopNumber(String stopNumber) {
        this.stopNumber = stopNumber;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }
}
