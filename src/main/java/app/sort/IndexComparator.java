/*
 * Sorts stops ascending by stop number parsed as an int; stop numbers 7 and 12 return -5.
 */
package app.sort;

import app.model.StopInfo;

import java.util.Comparator;

// sorts stops by stop number
public class IndexComparator implements Comparator<StopInfo> {

    @Override
    public int compare(StopInfo m, StopInfo n) {
        return Integer.valueOf(m.getStopNumber()) - Integer.valueOf(n.getStopNumber());
    }
}
