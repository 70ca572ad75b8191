package app.sort;

import app.model.Trip;

import java.util.Comparator;

// sorts trips by origin, read as a number
public class NumberComparator implements Comparator<Trip> {

    @Override
    public int compare(Trip m, Trip n) {
        // Origins must parse as integers; a null origin leaves the pair equal.
        if (m.getOrigin() != null && n.getOrigin() != null)
            return Integer.valueOf(m.getOrigin()).compareTo(Integer.valueOf(n.getOrigin()));

        return 0;
    }
}
