/*
 * Shows streetcar routes as a filterable, tappable list whose data is fetched off the main thread
 * by the inner StreetcarLoadTask. onViewCreated builds the adapter and attaches
 * StreetcarItemClickListener and StreetcarSearchWatcher, which use the package-private fields
 * directly; it does not fill the list itself. onResume starts a load every time the fragment
 * resumes, onPause cancels one still running, and the watcher also starts one when the box is
 * emptied.
 */
package app.map;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.obremex.ttclive.main.R;

import java.util.ArrayList;
import java.util.List;

import transit.ui.adapter.StopListAdapter;
import app.model.Trip;
import app.transit.live.LiveUtilities;

/**
 * Fragment that contains list of selectable options for
 * streetcar
 */

public class StreetcarSelectionFragment extends Fragment {

    EditText searchBox;
    StopListAdapter streetcarAdapter;
    private ListView listView;
    /**
     * Set by each finished load and used by the watcher as its filter source; null until the first
     * load completes or after a failed one.
     */
    List<Trip> streetcars;
    StreetcarLoadTask loadTask;

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled AsyncTask skips onPostExecute, so the list stays cleared and hidden as
        // onPreExecute left it.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each call starts a fresh load and replaces loadTask, so onPause() can cancel only the latest
        // one.
        loadTask = new StreetcarSelectionFragment.StreetcarLoadTask();
        loadTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.route_selection_fragment, container, false);
        getActivity().setTitle("Streetcar Route");
        NavigationView nav = (NavigationView) getActivity().findViewById(R.id.nav_view);
        if (getParentFragment() == null) {
            // Indices 2 and 4 here, where the bus route screen uses 1 and 3.
            nav.getMenu().getItem(2).setChecked(true);
        } else {
            nav.getMenu().getItem(4).setChecked(true);
        }
        searchBox = view.findViewById(R.id.editText);
        listView = view.findViewById(R.id.listView);
        return view;
    }

    /**
     * Asynchronously load streetcar routes
     */
    class StreetcarLoadTask extends AsyncTask<Void, Void, List<Trip>> {
        /**
         * Set only when the fetch throws; onPostExecute then leaves the list empty.
         */
        private Exception error;

        @Override
        protected List<Trip> doInBackground(Void... voids) {
            List<Trip> streetcars = null; // Will hold all streetcar routes
            try {
                /* Fetch streetcar routes */
                streetcars = LiveUtilities.getStreetcarRoutes();

            } catch (Exception e) {
                // Appending "" turns a null message into the text "null".
                Log.e(getTag() + "::doInBackground", e.getMessage() + "");
                error = e;
            }
            return streetcars;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch, so stale rows vanish and the list stays
            // hidden until results arrive.
            streetcarAdapter.clear();
            listView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(List<Trip> route) {
            try {
                // Stored even when null, so after a failed load the watcher neither filters nor
                // reloads until onResume fetches again.
                streetcars = route;
                if (error == null) {
                    for (Trip trip : streetcars) {
                        streetcarAdapter.add(trip);
                    }
                }
                listView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(getTag() + "::onPostExecute", e.getMessage() + "");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)  {
        super.onViewCreated(view, savedInstanceState);

        // The adapter exists before onResume starts the first task, whose onPreExecute clears it.
        streetcarAdapter = new StopListAdapter(view.getContext(), R.layout.display_general_row, new ArrayList<>());
        listView.setAdapter(streetcarAdapter);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(10);

        /* Set up if item from list clicked */

        listView.setOnItemClickListener(new StreetcarItemClickListener(this));

        searchBox.addTextChangedListener(new StreetcarSearchWatcher(this));
    }
}
