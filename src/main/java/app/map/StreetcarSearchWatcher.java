package app.map;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import app.model.Trip;

/**
 * Listener for when input is added to search box, filter results
 */
class StreetcarSearchWatcher implements TextWatcher {
    final StreetcarSelectionFragment fragment;

    StreetcarSearchWatcher(StreetcarSelectionFragment f)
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
        // Emptied on every edit; each branch rebuilds the list from streetcars.
        fragment.streetcarAdapter.clear();
        String input = fragment.searchBox.getText().toString().toLowerCase();
        // Splits only on a space after the first character: "spadina 5" gives one "spadina" and
        // two "5". A leading space goes to the one-word branch.
        int space = input.indexOf(" ");

        if (space > 0) { // Two words, filter by the first and then by the second
            ArrayList<Trip> domains = new ArrayList<>();
            String one = input.substring(0, space);
            String two = input.substring(space + 1);
            /* First word, collect matching routes */
            if (fragment.streetcars != null && !fragment.streetcars.isEmpty()) {

                // Origin is tried first and time text second; the else-if adds each trip at most
                // once.
                for (Trip trip : fragment.streetcars) {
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
                    fragment.streetcarAdapter.add(trip);
                } else if (!(trip.getDescription() == null) && trip.getDescription().toLowerCase().contains(two.toLowerCase())) {
                    fragment.streetcarAdapter.add(trip);
                }
            }

        } else { // One word, simply fill in with relevant routes
            if (input.length() > 0) {
                if (fragment.streetcars != null && !fragment.streetcars.isEmpty()) {
                    for (Trip trip : fragment.streetcars) {
                        if (!(trip.getRoute() == null) && trip.getRoute().contains(input)) {
                            fragment.streetcarAdapter.add(trip);
                        } else if (!(trip.getDescription() == null) && trip.getDescription().toLowerCase().contains(input.toLowerCase())) {
                            fragment.streetcarAdapter.add(trip);
                        }
                    }
                }
            } else if (fragment.streetcars != null) {
                // An emptied box reloads through a new task, which replaces loadTask and hides the
                // list until it finishes. This is skipped while streetcars is null, which is also
                // its state after a failed load.
                fragment.loadTask = fragment.new StreetcarLoadTask();
                fragment.loadTask.execute();
            }
        }
    }
}
