package app.sort;

import app.model.Trip;

import java.util.Comparator;

// sorts trips by route, read as a number
public class NumberComparator implements Comparator<Trip> {

    @Override
    public int compare(Trip m, Trip n) {
        // Routes must parse as integers; a null route leaves the pair equal.
        if (m.getRoute() != null && n.getRoute() != null)
            return Integer.valueOf(m.getRoute()).compareTo(Integer.valueOf(n.getRoute()));

        return 0;
    }
}
