/*
 * List adapter for stop search results, binding each StopInfo into a reused or newly inflated row.
 * The row shows the stop name, the labelled stop number, and a favourite marker. The marker
 * appears when the stop number matches a key under rememberFavorites. It is hidden at the start of
 * every bind, so a recycled row never keeps another stop's marker.
 */
package transit.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obremex.ttclive.main.R;

import app.model.StopInfo;

import java.util.List;
import java.util.Map;

public class SearchResultsAdapter extends ArrayAdapter<StopInfo> {

    private List<StopInfo> results;
    private Context context;

    public SearchResultsAdapter(Context context, List<StopInfo> searchResults) {
        super(context, R.layout.display_search_row, searchResults);
        this.context = context;
        this.results = searchResults;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.display_search_row, parent, false);
        }

        TextView stopNext = row.findViewById(R.id.placeNameTV);
        TextView stopName = row.findViewById(R.id.placeAddressTV);
        ImageView favourites = row.findViewById(R.id.imageViewFavorite);
        favourites.setVisibility(View.GONE);

        // favourites
        SharedPreferences settings1 = context.getSharedPreferences("rememberFavorites", 0);

        // Unlike PlaceListAdapter, stop numbers are matched against the keys of rememberFavorites,
        // ignoring case. All entries are scanned on every bind.
        Map<String, ?> keys2 = settings1.getAll();
        for (Map.Entry<String, ?> entry : keys2.entrySet()) {
            String savedPlace = entry.getKey();
            // The whole string is compared, so stop 12 matches key 12 but not 0012, and the scan
            // stops at the first match.
            if (savedPlace.equalsIgnoreCase(results.get(position).getStopNumber())) {
                favourites.setVisibility(View.VISIBLE);
                break;
            }
        }

        // The name view holds the stop number, and the address view holds the stop name.
        stopNext.setText(results.get(position).getStopName());
        // The address view gets the labelled number, so 1234 shows as Stop # 1234, while the name
        // view above gets the stop name.
        stopName.setText("Stop # " + results.get(position).getStopNumber());

        return row;
    }

    @Override
    public StopInfo getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the stop number.
        return position;
    }
}
