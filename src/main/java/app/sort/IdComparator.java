package app.sort;

import app.model.Trip;

import java.util.Comparator;

// sorts trips by id
public class IdComparator implements Comparator<Trip> {

    @Override
    public int compare(Trip m, Trip n) {
        if (m.getId() != null && n.getId() != null)
            return m.getId().compareTo(n.getId());

        // A null id on either side ranks the pair as equal.
        return 0;
    }
}
