package app.map;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;

import com.obremex.ttclive.main.R;

import app.model.Trip;

/**
 * Listener for when a route is selected from a list, loads up home page with routes
 */
class RouteItemClickListener implements AdapterView.OnItemClickListener {
    final RouteSelectionFragment fragment;

    RouteItemClickListener(RouteSelectionFragment f)
    {
        fragment = f;
    }

    /**
     * Item from the displayed list clicked on
     * @param parent - Adapter view
     * @param view - Clicked item view
     * @param position - Position of item clicked
     * @param id - Id of item clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes routeAdapter, which holds the filtered list rather than routes, so the
        // trip is read from the adapter.
        Trip trip = fragment.routeAdapter.getItem(position);
        String t = trip.getRoute();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        // Navigation happens only when getParentFragment() returns null and a fragment tagged "Home" is found;
        // otherwise only the keyboard is hidden.
        if (fragment.getParentFragment() == null) {
            HomeFragment sf =  (HomeFragment) fragment.getFragmentManager().findFragmentByTag("Home");
            if (sf != null) {
                sf.showRouteStops(t);
                ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                ft.replace(R.id.content_frame, sf, "Home");
                ft.addToBackStack(null);
                ft.commit();
            }
        }
        // Runs whether or not navigation happened, using the clicked row's window token to hide
        // the soft keyboard.
        InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
