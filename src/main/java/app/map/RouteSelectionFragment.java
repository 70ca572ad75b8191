/*
 * Shows the bus routes as a list that can be filtered by typing and tapped to open a route.
 * onCreateView inflates the layout, checks a navigation item and grabs the search box and list.
 * onViewCreated runs after it: it builds the adapter, attaches RouteItemClickListener and
 * RouteSearchWatcher, and fills the list from LiveUtilities.getBusRoutes() on the calling thread.
 * Both helpers reach straight into the package-private fields, so those fields are shared state.
 */
package app.map;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
 * routes
 */

public class RouteSelectionFragment extends Fragment {

    EditText searchBox;
    /**
     * Cleared and refilled by the search watcher; the click listener reads trips from it by list
     * position.
     */
    StopListAdapter routeAdapter;
    private ListView listView;

    /**
     * Full route list that the watcher filters; it replaces this list with a fresh fetch when the
     * box is emptied.
     */
    List<Trip> routes;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.route_selection_fragment, container, false);
        getActivity().setTitle("Bus Route");
        NavigationView nav = (NavigationView) getActivity().findViewById(R.id.nav_view);
        // Which navigation item is checked depends on getParentFragment(): index 1 when it returns null, index 3
        // otherwise.
        if (getParentFragment() == null) {
            nav.getMenu().getItem(1).setChecked(true);
        } else {
            nav.getMenu().getItem(3).setChecked(true);
        }
        searchBox = view.findViewById(R.id.editText);
        listView = view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)  {
        super.onViewCreated(view, savedInstanceState);

        routeAdapter = new StopListAdapter(view.getContext(), R.layout.display_general_row, new ArrayList<>());
        listView.setAdapter(routeAdapter);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Height is in pixels; with a transparent divider it only adds a gap between rows.
        listView.setDividerHeight(10);

        /* Set up if item from list clicked */

        listView.setOnItemClickListener(new RouteItemClickListener(this));

        searchBox.addTextChangedListener(new RouteSearchWatcher(this));

        routes = LiveUtilities.getBusRoutes();
        routeAdapter.clear();
        for (Trip trip : routes) {
            routeAdapter.add(trip);
        }
    }
}
