/*
 * Plain holder for a place's name, address and id string; every field starts null, and the setters
 * replace values without checks.
 */
package app.model;

public class Landmark {

    private String placeId;
    private String address;
    private String name;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
