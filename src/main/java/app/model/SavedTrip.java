/*
 * Favourite trip entry with origin and destination text, a display name and two string ids that
 * TripLoadListener copies into the fragment.
 */
package app.model;

public class SavedTrip {

    private String origin;
    private String destination;
    private String name;

    /**
     * TripLoadListener reads this as the destination's place id.
     */
    private String mode;
    /**
     * TripLoadListener reads this as the origin's place id.
     */
    private String placeId;

    public String getOrigin() {
        return origin;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getDestination() {
        return destination;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Name plus destination, e.g. "Home" and "B Ave" give "Home B Ave"; a null destination
        // gives the name alone.
        if (this.getDestination() != null)
            return this.getName() + " " + this.getDestination();
        else
            return this.getName();
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
