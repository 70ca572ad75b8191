/*
 * Holds a suggested place's name, address and place id; PlaceItemClickListener copies the id into
 * toPlaceId.
 */
package app.model;

public class PlaceSuggestion {

    private String name;
    private String address;
    private String placeId;

    public String getAddress() {
        return address;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // This is the text ArrayAdapter shows: name "A St" with address "City" reads "A St City",
        // and a null address gives the name alone.
        if (this.getAddress() != null)
            return this.getName() + " " + this.getAddress();
        else
            return this.getName();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
