/*
 * List adapter that shows stops by reusing the Trip type. The Trip's route fills the stop-number
 * view, and its description fills the stop-name view. Rows are reused when one is passed in;
 * otherwise they are inflated from the layout given to the constructor.
 */
package transit.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obremex.ttclive.main.R;

import app.model.Trip;

import java.util.List;

/**
 * Displays a list of stops by name and number.
 */
public class StopListAdapter extends ArrayAdapter<Trip> {

    private final List<Trip> stops;
    private final int itemLayout;

    public StopListAdapter(Context context, int textViewResourceId, List<Trip> stops) {
        super(context, textViewResourceId, stops);
        this.stops = stops;
        this.itemLayout = textViewResourceId;
    }

    @Override
    public int getPosition(Trip stop) {
        // Only delegates to ArrayAdapter, which searches the same list passed to the constructor.
        return super.getPosition(stop);
    }

    @Override
    public int getCount() {
        return stops.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        try {
            // Any failure here, such as a position past the end, is logged, and the row is
            // returned as it was.
            Trip stop = getItem(position);
            if (v == null) {
                LayoutInflater vi;
                vi = LayoutInflater.from(getContext());
                v = vi.inflate(itemLayout, parent, false);
            }
            TextView t1 = v.findViewById(R.id.stopName);
            TextView t2 = v.findViewById(R.id.stopNumber);
            if (stop != null) {
                t2.setText(stop.getRoute());
                t1.setText(stop.getDescription());
            }
        } catch (Exception e) {
            Log.e("GenericDisplayListAdptr", "getView", e);
        }

        return v;
    }

    @Override
    public Trip getItem(int position) {
        return stops.get(position);
    }

}
