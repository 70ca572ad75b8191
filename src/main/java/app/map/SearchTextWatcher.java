/*
 * Watches the home search box and, after each edit, turns the trimmed text into word terms and
 * asks HomeFragment.searchStops to filter stops; only afterTextChanged does any work. Empty text
 * closes the suggestion drop-down instead, and any exception is logged.
 */
package app.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import app.model.StopInfo;

import java.util.ArrayList;
import java.util.List;

class SearchTextWatcher implements TextWatcher {

    final HomeFragment owner;

    SearchTextWatcher(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // filter stops!
            String tst = owner.searchBox.getText().toString().trim();
            if (tst.isEmpty()) {
                owner.searchBox.dismissDropDown();
            } else {
                // Skipping while the view is performing a completion keeps a picked suggestion
                // from starting a new search.
                if (!owner.searchBox.isPerformingCompletion()) {
                    // drop the words "at" and "and"
                    List<String> q = new ArrayList<>();
                    // Splitting on single spaces, King and Queen gives the terms King and Queen;
                    // the first term is also passed on separately as query.
                    for (String item : tst.split(" ")) {
                        if (!item.equalsIgnoreCase("at") && !item.equalsIgnoreCase("and")) {
                            q.add(item);
                        }
                    }
                    final List<StopInfo> filtered = new ArrayList<>();
                    final String query = q.get(0);
                    owner.searchStops(q, query, filtered);
                }
            }
        } catch (Exception e) {
            Log.e(owner.getTag(), "afterTextChanged", e);
        }
    }
}
