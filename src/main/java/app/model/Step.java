/*
 * Element type of Trip's vehicles list; each value goes in and out through a setter and getter
 * pair, with no checks or conversion.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Plain holder for one vehicle on a route. Every field starts null, and colour and route are kept
 * as strings.
 */
public class Step {

    private String vehicleId;
    /**
     * Colour is held exactly as set; nothing here checks its format.
     */
    private String color;
    private String description;
    private LatLng position;
    private String route;

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getRoute() {
        return route;
    }

    public String getDescription() {
        return description;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
