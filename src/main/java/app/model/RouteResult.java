/*
 * Parsed directions reply: a status string, arrival, departure and duration strings, and an
 * ordered list of steps that RouteDrawTask draws one by one.
 */
package app.model;

import java.util.ArrayList;

public class RouteResult {
    
    /**
     * FetchDirectionsTask compares this, ignoring case, against "OK" and "ZERO_RESULTS".
     */
    private String status;
    private String arrivalTime;
    private String departureTime;
    private String duration;

    /**
     * Final and starts empty; callers add steps through the list getSteps returns.
     */
    private final ArrayList<RouteStep> steps = new ArrayList<>();

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public ArrayList<RouteStep> getSteps() {
        return steps;
    }

    public String getDuration() {
        return duration;
    }
}
