/*
 * Launches MainActivity on a 411x891dp screen with native graphics and waits for the map. It then
 * counts the map's markers and route lines by kind and prints the bottom panel's title, its
 * last-updated text and its list rows, before saving a PNG of the whole window.
 */
package host;

import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.obremex.ttclive.activities.MainActivity;
import com.obremex.ttclive.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): MainActivity under Robolectric, its host, with the stand-in
 * servers up and the device downtown. It prints what the screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        Host.device(true);
        Host.openedBefore();
        MainActivity activity = Host.launch().get();

        SupportMapFragment mapFragment = (SupportMapFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.main_map);
        // A one-element array lets the callback hand the map out, because a lambda can only
        // capture effectively final locals; settle() below runs the callback before map[0] is
        // read.
        final GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        Host.settle();
        int stops = 0, vehicles = 0;
        for (Marker marker : map[0].getMarkers()) {
            // A marker whose title starts with "Vehicle" counts as a vehicle, and every other
            // marker counts as a stop.
            if (marker.getTitle().startsWith("Vehicle")) vehicles++; else stops++;
        }
        ListView rows = activity.findViewById(R.id.slider_listView);
        System.out.println("Title:          " + activity.getTitle());
        System.out.println("Stop markers:   " + stops);
        System.out.println("Vehicles:       " + vehicles);
        System.out.println("Route shapes:   " + map[0].getPolylines().size());
        System.out.println("Panel:          " + ((TextView) activity.findViewById(R.id.titleTV)).getText()
                + " | " + ((TextView) activity.findViewById(R.id.slider_lastUpdatedTV)).getText());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            System.out.println("  row " + i + ": " + rows.getAdapter().getItem(i));
        }
        // FileOutputStream throws FileNotFoundException if the target directory does not exist.
        Host.screenshot(activity.getWindow().getDecorView(), "target/screenshot.png");
        System.out.println("Screenshot:     target/screenshot.png");
    }
}
