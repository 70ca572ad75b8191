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

public class SettingsFragment extends androidx.preference.r {

    /**
     * One listener instance serves every bound preference.
     */
    private Preference.c_2 changeListener = new SettingsChangeListener(this);

    /**
     * Registers the shared listener, then calls it once with the stored value so the preference
     * matches it before any change. A missing list value is read as "", any other as false.
     */
    private void bindPreference(Preference preference) {

        if (preference instanceof ListPreference) {
            preference.a(changeListener);

            /* Fetch saved value and apply choice to preference */
            changeListener.a(preference,
                    androidx.preference.y.a(preference.b())
                            .getString(preference.g(), ""));
        } else {
            preference.a(changeListener);

            /* Fetch saved value and apply choice to preference */
            changeListener.a(preference,
                    androidx.preference.y.a(preference.b())
                            .getBoolean(preference.g(), false));
        }
    }
    @Override
    public void a(Bundle bundle, String s) {
        c(R.xml.settings_fragment);

        bindPreference(a("pref_key_map_style"));
        bindPreference(a("pref_key_map_font"));

    }

    @Override
    public View a(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View view =  super.a(inflater, container, savedInstanceState);
        // super.a may return null, so the background is set only when a view exists.
        if (view != null) {
            view.setBackgroundColor(Color.WHITE);
        }
        return view;
    }

    @Override
    public void c(Bundle savedInstances) {
        super.c(savedInstances);
        e().setTitle("Settings");
        NavigationView nav = (NavigationView) e().findViewById(R.id.nav_view);
        // Item 3 is checked, the same index RouteSelectionFragment uses when j() is not null.
        nav.getMenu().getItem(3).setChecked(true);
    }
}
