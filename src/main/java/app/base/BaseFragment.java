package app.base;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;

/**
 * Base of the map screens. Their host activity owns the map and hears about their changes.
 */
public class BaseFragment extends Fragment {

    /**
     * Implemented by the host activity that owns the shared map.
     */
    public interface FragmentHost {
        GoogleMap getMap();
    }

    /**
     * Implemented by the host activity to hear about changes made inside a fragment.
     */
    public interface ActivityCallbacks {
        void onFavouritesChanged();
    }
}
