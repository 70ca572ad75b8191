/*
 * List adapter for the routes at a stop. It binds each Trip into a row with a route number, a
 * description, next-arrival text, up to four stop times and a favourite star. Each bind resizes
 * the text by its length and attaches a new star listener. It also asks LiveUtilities to set the
 * star from stored favourites, using the route plus the description as the key. Any exception
 * during binding is logged, and the row is returned as far as binding got.
 */
package transit.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obremex.ttclive.main.R;

import app.model.Trip;
import app.transit.live.LiveUtilities;

import java.util.List;

/**
 * Displays the routes at a stop with their upcoming times.
 */
public class ScheduleListAdapter extends ArrayAdapter<Trip> {

    private final List<Trip> routes;
    private final int itemLayout;
    /**
     * Package-visible so that FavoriteRouteClickListener can use it for preferences, dialogs and
     * favourite toggling.
     */
    final Context context;

    public ScheduleListAdapter(Context context, int textViewResourceId, List<Trip> routesAtStop) {
        super(context, textViewResourceId, routesAtStop);
        this.itemLayout = textViewResourceId;
        this.routes = routesAtStop;
        this.context = context;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Trip trip;
        try {
            // Reads the routes list directly, so a position past the end throws into the catch and
            // convertView is returned.
            trip = getItem(position);
            if (v == null) {
                LayoutInflater vi;
                vi = LayoutInflater.from(getContext());
                v = vi.inflate(itemLayout, parent, false);
            }

            TextView routeNumber = v.findViewById(R.id.routeNumber);
            TextView busTripDescription = v.findViewById(R.id.busTripDescription);
            TextView nextActualBus = v.findViewById(R.id.nextActualBus);
            TextView stopTimes1 = v.findViewById(R.id.stopTimes1);
            TextView stopTimes2 = v.findViewById(R.id.stopTimes2);
            TextView stopTimes3 = v.findViewById(R.id.stopTimes3);
            TextView stopTimes4 = v.findViewById(R.id.stopTimes4);
            CheckBox star = v.findViewById(R.id.favouriteRouteButton);

            if (trip != null) {

                star.setOnClickListener(new FavoriteRouteClickListener(this, trip));

                //use the custom font for the route labels unless another font is chosen
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // A missing font setting counts as default.
                String fontValue = sharedPreferences.getString("pref_key_map_font", "default");

                if (fontValue.equalsIgnoreCase("default")) {
                    // The typeface is loaded from assets again on every bind of a row.
                    Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Unibody8Pro-Regular.otf");
                    routeNumber.setTypeface(custom_font);
                    busTripDescription.setTypeface(custom_font);
                }

                String name = trip.getRoute() + trip.getDescription();
                //set for the first time, and for every scroll
                LiveUtilities.updateRouteCheckBox(name, star, context);

                // A single-character route is padded, so route 7 shows as 07.
                if (trip.getRoute().length() == 1) {
                    routeNumber.setText("0" + trip.getRoute());
                } else {
                    routeNumber.setText(trip.getRoute());
                }
                // The size is picked from the unpadded length: 7 or 52 gives 26, 504 gives 24, and
                // 1001 gives 22.
                if (trip.getRoute().length() >= 4) {
                    routeNumber.setTextSize(22);
                } else if (trip.getRoute().length() == 3) {
                    routeNumber.setTextSize(24);
                } else {
                    routeNumber.setTextSize(26);
                }
                busTripDescription.setText(trip.getDescription().toUpperCase());
                // Description size: 32 or more characters gives 14, 17 to 31 characters gives 16,
                // and 16 or fewer gives 18.
                if (trip.getDescription().length() >= 32) {
                    busTripDescription.setTextSize(14);
                } else if (trip.getDescription().length() > 16) {
                    busTripDescription.setTextSize(16);
                } else {
                    busTripDescription.setTextSize(18);
                }

                // The id holds the minutes to the next vehicle. A value above 1 gives text such as
                // Next <mode> in 5 minutes!, while 1, 0 or less reads as coming now. With a null
                // id the text is left unchanged.
                if (trip.getId() != null) {
                    if (trip.getId() > 1) {
                        nextActualBus.setText("Next " + trip.getMode() + " in " + trip.getId() + " minutes!");
                    } else {
                        nextActualBus.setText("Next " + trip.getMode() + " is coming now!");
                    }
                }
                TextView[] stopTimesArray = new TextView[]{stopTimes1, stopTimes2, stopTimes3, stopTimes4};
                // All four time views are cleared first, so a recycled row shows no leftover times
                // when this trip has fewer tags.
                for (TextView stopTimes : stopTimesArray) {
                    stopTimes.setText("");
                }
                // At most four tags are shown. Six tags fill all four views, and two tags leave
                // the last two views blank.
                for (int i = 0; i < trip.getTags().size() && i < stopTimesArray.length; i++) {
                    stopTimesArray[i].setText(trip.getTags().get(i));
                }
            }
        } catch (Exception e) {
            Log.e("ScheduleDisplayLstAdptr", "getView", e);
        }
        return v;
    }

    @Override
    public int getPosition(Trip trip) {
        // Only delegates to ArrayAdapter, which searches the same list.
        return super.getPosition(trip);
    }

    @Override
    public Trip getItem(int position) {
        return routes.get(position);
    }

}
