package app.map;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

/**
 * Listener for when option is changed
 */
class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment settings;
    SettingsChangeListener(SettingsFragment p)
    {
        settings = p;
    }

    /**
     * Run when listener receives a change to option
     * @param preference - Preference that listener was attached to
     * @param value - New value for preference
     * @return boolean - Always true, the new value is accepted
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // Preferences that are not a ListPreference are left unchanged but still accepted.
        if (preference instanceof ListPreference) {
            String stringValue = value.toString();

            //For list preferences, look up the correct display value in
            //the preference's 'entries' list (since they have separate labels/values).

            ListPreference listPreference = (ListPreference) preference;
            int prefIndex = listPreference.findIndexOfValue(stringValue);

            // A negative prefIndex passes null instead of indexing getEntries() out of range.
            preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);

        }

        return true; // Accept the new value
    }
}
