package app.sort;

import app.model.Trip;

import java.util.Comparator;

// sorts trips by id
public class IdComparator implements Comparator<Trip> {

    @Override
    public int compare(Trip m, Trip n) {
        if (m.getId() != null && n.getId() != null)
            return m.getId().compareTo(n.getId());

        // A null id ranks after every id, and two nulls as equal.
        return m.getId() == null ? (n.getId() == null ? 0 : 1) : -1;
    }
}
