package app.map;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import app.model.Trip;
import app.transit.live.LiveUtilities;

/**
 * Listener for when input is added to search box, filter results
 */
class RouteSearchWatcher implements TextWatcher {
    final RouteSelectionFragment fragment;

    RouteSearchWatcher(RouteSelectionFragment f)
    {
        fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not being used, but interface needs these
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not being used, but interface needs these
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The adapter is emptied on every edit, so each branch below rebuilds it from routes, not
        // from what was shown before.
        fragment.routeAdapter.clear();
        String input = fragment.searchBox.getText().toString().toLowerCase();
        // Only a space after the first character splits the query: "king 504" gives one "king" and
        // two "504". A leading space falls to the one-word branch.
        int space = input.indexOf(" ");

        if (space > 0) { // Two words, filter by the first and then by the second
            ArrayList<Trip> domains = new ArrayList<>();
            String one = input.substring(0, space);
            String two = input.substring(space + 1);
            /* First word, collect matching routes */
            if (fragment.routes != null && !fragment.routes.isEmpty()) {

                // A trip matches if its origin contains the word, else if its time text does; the
                // else-if stops a trip from being added twice.
                for (Trip trip : fragment.routes) {
                    if (!(trip.getRoute() == null) && trip.getRoute().contains(one)) {
                        domains.add(trip);
                    } else if (!(trip.getDescription() == null) && trip.getDescription().toLowerCase().contains(one.toLowerCase())) {
                        domains.add(trip);
                    }
                }

            }
            /* Second word, add the first-word matches that also match it */
            for (Trip trip :  domains) {
                if (!(trip.getRoute() == null) && trip.getRoute().contains(two)) {
                    fragment.routeAdapter.add(trip);
                } else if (!(trip.getDescription() == null) && trip.getDescription().toLowerCase().contains(two.toLowerCase())) {
                    fragment.routeAdapter.add(trip);
                }
            }

        } else { // One word, simply fill in with relevant routes
            if (input.length() > 0) {
                if (fragment.routes != null && !fragment.routes.isEmpty()) {
                    for (Trip trip : fragment.routes) {
                        if (!(trip.getRoute() == null) && trip.getRoute().contains(input)) {
                            fragment.routeAdapter.add(trip);
                        } else if (!(trip.getDescription() == null) && trip.getDescription().toLowerCase().contains(input.toLowerCase())) {
                            fragment.routeAdapter.add(trip);
                        }
                    }
                }
            } else if (fragment.routes != null) {
                // An emptied box fetches routes again and shows the full list, but only when
                // routes is already non-null.
                fragment.routes = LiveUtilities.getBusRoutes();
                fragment.routeAdapter.clear();
                for (Trip trip : fragment.routes) {
                    fragment.routeAdapter.add(trip);
                }
            }
        }

    }
}
