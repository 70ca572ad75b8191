package app.sort;

import app.model.StopInfo;

import java.util.Comparator;

// sorts stops by distance (shortest first)
public class ScoreComparator implements Comparator<StopInfo> {

    @Override
    public int compare(StopInfo m, StopInfo n) {
        // Both distances must be set; a null distance throws here.
        return m.getDistance().compareTo(n.getDistance());
    }
}
