/*
 * Settings screen backed by AndroidX preferences. onCreatePreferences loads the settings XML, then
 * binds the map style and map font preferences to one shared SettingsChangeListener. It replays
 * each stored value through that listener, so a list preference shows its current choice as
 * summary before any change. onCreateView paints the list white, and onActivityCreated sets the
 * title and the checked navigation item once the activity exists.
 */
package app.map;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.android.material.navigation.NavigationView;
import com.obremex.ttclive.main.R;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat {

    /**
     * One listener instance serves every bound preference.
     */
    private Preference.OnPreferenceChangeListener changeListener = new SettingsChangeListener(this);

    /**
     * Both branches register the listener and feed it the saved value; list preferences read a
     * string and others a boolean, which the listener accepts without touching the summary.
     */
    private void bindPreference(Preference preference) {

        if (preference instanceof ListPreference) {
            preference.setOnPreferenceChangeListener(changeListener);

            /* Fetch saved value and apply choice to preference */
            changeListener.onPreferenceChange(preference,
                    androidx.preference.PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getString(preference.getKey(), ""));
        } else {
            preference.setOnPreferenceChangeListener(changeListener);

            /* Fetch saved value and apply choice to preference */
            changeListener.onPreferenceChange(preference,
                    androidx.preference.PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getBoolean(preference.getKey(), false));
        }
    }
    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.settings_fragment);

        // These keys must exist in the XML loaded above, so the resource has to be added first.
        bindPreference(findPreference("pref_key_map_style"));
        bindPreference(findPreference("pref_key_map_font"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // super.onCreateView may return null, so the background is set only when a view exists.
        if (view != null) {
            view.setBackgroundColor(Color.WHITE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstances) {
        super.onActivityCreated(savedInstances);
        getActivity().setTitle("Settings");
        NavigationView nav = (NavigationView) getActivity().findViewById(R.id.nav_view);
        // Item 3 is checked, the same index RouteSelectionFragment uses when getParentFragment() is not null.
        nav.getMenu().getItem(3).setChecked(true);
    }
}
