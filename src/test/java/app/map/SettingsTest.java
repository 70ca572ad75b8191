/*
 * Changes settings through the Settings screen and checks their effect back on the home screen.
 * The map style is read from the colour the map view paints its background with, and the font from
 * the typeface family of the first arrival row. The second test stores preferences before launch,
 * then calls LiveUtilities.setMapStyle directly for each style value and compares the backgrounds.
 * Each test launches its own activity through Host.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.gms.maps.Touch;
import com.google.android.material.navigation.NavigationView;
import com.obremex.ttclive.activities.MainActivity;
import com.obremex.ttclive.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import app.transit.live.LiveUtilities;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings: map style and font applied when the home screen comes back, the location switch stored. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The family name the first row uses at launch with default settings; later checks only
     * compare against it.
     */
    private static final String ASSET_FONT = "Unibody8Pro-Regular.otf";

    private static MainActivity launch() {
        Host.device(false);
        Host.openedBefore();
        return Host.launch().get();
    }

    /**
     * Hands the drawer item to onNavigationItemSelected, then settles before looking the fragment
     * up by its "Settings" tag.
     */
    private static SettingsFragment openSettings(MainActivity activity) {
        MenuItem item = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings);
        activity.onNavigationItemSelected(item);
        Host.settle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("Settings");
    }

    /** Opens the list's dialog and picks the entry at index. */
    private static void pick(ListPreference preference, int index) {
        // Clicking the preference opens its choice dialog; the row at index is clicked through
        // that dialog's list with a view from its adapter, as a user's choice would be.
        preference.performClick();
        Host.settle();
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        entries.performItemClick(entries.getAdapter().getView(index, null, entries), index, index);
        Host.settle();
    }

    /** The colour the map view paints its background with. */
    private static int mapBackground(MainActivity activity) {
        // Draws the map fragment's view onto a bitmap of its size with a Canvas that records the
        // drawColor argument instead of painting; each call overwrites the last, and 0 is returned
        // if drawColor is never called.
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.main_map).getView();
        // An array, because the anonymous Canvas subclass can only capture effectively final
        // locals and must write the colour back.
        int[] color = {0};
        // createBitmap rejects a width or height of 0, so the map view must already be laid out.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawColor(int c) {
                color[0] = c;
            }
        });
        return color[0];
    }

    /** The font family of the first arrivals row's route number. */
    private static String rowFont(MainActivity activity) {
        ListView rows = activity.findViewById(R.id.slider_listView);
        // getChildAt(0) needs at least one row laid out; the typeface is read through
        // Robolectric's legacy shadow, whose font description holds the family name.
        TextView number = rows.getChildAt(0).findViewById(R.id.routeNumber);
        return ((ShadowLegacyTypeface) shadowOf(number.getTypeface())).getFontDescription().getFamilyName();
    }

    /**
     * Default settings give a #f5f5f5 background and ASSET_FONT; picking index 2 (Night) and index
     * 1 (System font), then turning the location switch off, changes each one.
     */
    @Test
    public void nightStyleAndSystemFontApplyBackHomeAndTheLocationSwitchIsStored() {
        MainActivity activity = launch();
        assertEquals(Color.parseColor("#f5f5f5"), mapBackground(activity));
        assertEquals(ASSET_FONT, rowFont(activity));

        SettingsFragment settings = openSettings(activity);
        assertEquals("Settings", activity.getTitle().toString());
        ListPreference style = settings.findPreference("pref_key_map_style");
        ListPreference font = settings.findPreference("pref_key_map_font");
        assertEquals("Default", style.getSummary().toString());
        pick(style, 2);
        assertEquals("Night", style.getSummary().toString());
        pick(font, 1);
        assertEquals("System font", font.getSummary().toString());
        SwitchPreferenceCompat current = settings.findPreference("pref_key_set_current_location");
        current.performClick();
        // The read defaults to true, so false proves the click stored a value.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_key_set_current_location", true));

        // Back returns to Home, where the new style is applied at once; the font only shows in
        // rows built afterwards.
        activity.onBackPressed();
        Host.settle();
        assertEquals("Home", activity.getTitle().toString());
        assertEquals(Color.parseColor("#242f3e"), mapBackground(activity));
        // Tapping the selected stop's info window loads its arrivals again, in the system font.
        Touch.tapInfoWindow(activity.getMap());
        Host.settle();
        // Any family other than ASSET_FONT passes.
        assertFalse(ASSET_FONT.equals(rowFont(activity)));
    }

    @Test
    public void eachStyleHasItsOwnLookAndAnUnknownValueFallsBackToDefault() {
        // Stores "silver", which the style list lacks, and "system" for the font before launch;
        // the map still opens with the default #f5f5f5 background.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putString("pref_key_map_style", "silver").putString("pref_key_map_font", "system").commit();
        MainActivity activity = launch();
        assertEquals(Color.parseColor("#f5f5f5"), mapBackground(activity));
        // A stored value that the list lacks leaves no summary; a known one shows its entry.
        SettingsFragment settings = openSettings(activity);
        assertNull(((ListPreference) settings.findPreference("pref_key_map_style")).getSummary());
        assertEquals("System font", ((ListPreference) settings.findPreference("pref_key_map_font")).getSummary().toString());

        // Each pair is a stored value and the background it must produce; "NIGHT" in capitals
        // gives the same colour as the night choice in the first test, and "default" comes last.
        String[][] styles = {{"retro", "#ebe3cd"}, {"NIGHT", "#242f3e"}, {"aubergine", "#1d2c4d"}, {"low_detail", "#ffffff"}, {"default", "#f5f5f5"}};
        for (String[] style : styles) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_key_map_style", style[0]).commit();
            LiveUtilities.setMapStyle(activity.getMap(), activity);
            // style[0] is the assertion message, so a failure names the value being tried.
            assertEquals(style[0], Color.parseColor(style[1]), mapBackground(activity));
        }
    }
}
