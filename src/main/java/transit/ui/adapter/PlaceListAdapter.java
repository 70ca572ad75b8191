/*
 * List adapter for place suggestions that picks one of two row layouts for each item. Items with
 * an address get a row with the name, the address and a favourite marker. Items without an address
 * get a row with the name only. The marker is shown when any stored value under rememberFavorites
 * equals the place name, ignoring case. convertView is never reused, so every call inflates a
 * fresh row of the matching layout.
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

import app.model.PlaceSuggestion;

import java.util.ArrayList;
import java.util.Map;

public class PlaceListAdapter extends ArrayAdapter<PlaceSuggestion> {

    private ArrayList<PlaceSuggestion> places;
    private Context context;

    public PlaceListAdapter(Context context, ArrayList<PlaceSuggestion> places) {
        super(context, R.layout.display_places_row, places);
        this.context = context;
        this.places = places;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        if (places.get(position).getAddress() != null) { // a place with an address gets the full row
            row = LayoutInflater.from(context).inflate(R.layout.display_places_row, parent, false);

            TextView placeName = row.findViewById(R.id.placeNameTV);
            TextView placeAddress = row.findViewById(R.id.placeAddressTV);
            ImageView favourite = row.findViewById(R.id.imageViewFavorite);
            // The marker starts hidden and is revealed only by a match in the scan below.
            favourite.setVisibility(View.GONE);

            SharedPreferences settings1 = context.getSharedPreferences("rememberFavorites", 0);

            Map<String, ?> keys2 = settings1.getAll();
            for (Map.Entry<String, ?> entry : keys2.entrySet()) {
                // Stored values, not keys, are compared with the place name, and the scan stops at
                // the first match.
                String savedPlace = entry.getValue().toString();
                if (savedPlace.equalsIgnoreCase(places.get(position).getName())) {
                    favourite.setVisibility(View.VISIBLE);
                    break;
                }
            }

            placeName.setText(places.get(position).getName());
            placeAddress.setText(places.get(position).getAddress());
        } else { // must be a favourite place
            row = LayoutInflater.from(context).inflate(R.layout.display_places_favs_row, parent, false);
            TextView placeName = row.findViewById(R.id.placeNameTV);
            placeName.setText(places.get(position).getName());
        }

        return row;
    }

    @Override
    public PlaceSuggestion getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift.
        return position;
    }
}
