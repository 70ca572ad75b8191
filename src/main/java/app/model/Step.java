package app.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Plain holder for one step of a trip. Every field starts null until set, and time and id are kept
 * as strings.
 */
public class Step {

    private String mode;
    private String time;
    private String name;
    private LatLng location;
    private String id;

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
