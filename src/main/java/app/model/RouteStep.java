/*
 * One leg of a route: its path points, start and end positions, stop name, instruction text and a
 * bus flag that RouteDrawTask uses to style it.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteStep {

    private LatLng start;
    /**
     * May stay null; RouteDrawTask then places the step's marker at start instead.
     */
    private LatLng end;

    private String stopName;
    private String instruction;

    private boolean bus;

    /**
     * Starts as an empty list; setPath swaps in the given list itself, and null is accepted.
     */
    private List<LatLng> path = new ArrayList<>();

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getInstruction() {
        return instruction;
    }

    public LatLng getEnd() {
        return end;
    }

    public String getStopName() {
        return stopName;
    }

    public LatLng getStart() {
        return start;
    }

    public boolean isBus() {
        return bus;
    }

    public void setEnd(LatLng end) {
        this.end = end;
    }

    public void setStart(LatLng start) {
        this.start = start;
    }

    public void setBus(boolean bus) {
        this.bus = bus;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public List<LatLng> getPath() {
        return path;
    }

    public void setPath(List<LatLng> path) {
        this.path = path;
    }
}
