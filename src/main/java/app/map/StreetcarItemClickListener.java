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
class StreetcarItemClickListener implements AdapterView.OnItemClickListener {
    final StreetcarSelectionFragment fragment;

    StreetcarItemClickListener(StreetcarSelectionFragment f)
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
        // position indexes streetcarAdapter, which holds the filtered list, not streetcars.
        Trip trip = fragment.streetcarAdapter.getItem(position);
        String t = trip.getRoute();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        // Same flow as RouteItemClickListener, but without the fade_in/fade_out call on the
        // transaction.
        if (fragment.getParentFragment() == null) {
            HomeFragment hf = (HomeFragment) fragment.getFragmentManager().findFragmentByTag("Home");
            if (hf != null) {
                hf.showRouteStops(t);
                ft.replace(R.id.content_frame, hf, "Home");
                ft.addToBackStack(null);
                ft.commit();
            }
        }
        // The keyboard is hidden whether or not navigation happened.
        InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
