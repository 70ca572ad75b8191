/*
 * Drives MainActivity under Robolectric with simulated GPS fixes, then reads the "rating"
 * preferences, the latest dialog and the logged analytics events to check when the prompt shows
 * and what each button does. launch seeds openCount before the activity starts, so a test can
 * begin just below a multiple of 100. move sends one fix and lets the app's work settle before
 * anything is asserted. The tests also rewrite openCount mid-test to jump ahead, and they switch
 * screens to check that fixes off the home screen leave the count alone.
 */
package com.obremex.ttclive.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obremex.ttclive.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rating prompt: every 100th location update on the home screen, until the user answers SURE or NOT EVER. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    /**
     * Fixes sent so far in this test; JUnit makes a new instance for each test, so it starts at
     * zero every time.
     */
    private int fixes;

    /**
     * Seeds openCount before start: with 98, the first move brings it to 99 and the second to 100,
     * which shows the prompt.
     */
    private MainActivity launch(int openCount) {
        Host.device(true);
        Host.openedBefore();
        Host.app().getSharedPreferences("rating", 0).edit().putInt("openCount", openCount).commit();
        return Host.launch().get();
    }

    /** One location update from the device, a minute after the one before. */
    private void move() {
        fixes++;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Host.LATITUDE);
        // Each fix moves 0.0001 degrees further east and one more minute in elapsed time, so fix 3
        // sits at LONGITUDE + 0.0003 at 3 minutes, and no two fixes in a test share a position or
        // a time.
        location.setLongitude(Host.LONGITUDE + fixes * 0.0001);
        location.setElapsedRealtimeNanos(TimeUnit.MINUTES.toNanos(fixes));
        shadowOf(Host.app().getSystemService(LocationManager.class)).simulateLocation(location);
        Host.settle();
    }

    private static SharedPreferences rating() {
        return Host.app().getSharedPreferences("rating", 0);
    }

    /**
     * Null when no dialog has been shown or the latest one is dismissed; the cast assumes the
     * latest dialog is an AlertDialog.
     */
    private static AlertDialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static void answer(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        Host.settle();
    }

    /**
     * Content type of the most recent analytics event; this throws an index error if nothing has
     * been logged yet.
     */
    private static String lastLogged(MainActivity activity) {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        return events.get(events.size() - 1).second.getString(FirebaseAnalytics.Param.CONTENT_TYPE);
    }

    @Test
    public void hundredthUpdateAsksAndSureOpensTheStoreAndStopsAsking() {
        MainActivity activity = launch(98);
        move();
        assertEquals(99, rating().getInt("openCount", 0));
        assertNull(prompt());

        move();
        AlertDialog prompt = prompt();
        assertEquals(100, rating().getInt("openCount", 0));
        answer(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertFalse(rating().getBoolean("askForRating", true));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void notNowAsksAgainNotEverStopsAndOtherScreensDoNotCount() {
        // Starting at 99, the first fix makes 100 and shows the prompt.
        MainActivity activity = launch(99);
        move();
        answer(prompt(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Rating: NOT NOW", lastLogged(activity));
        assertTrue(rating().getBoolean("askForRating", true));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Off the home screen the updates are not counted.
        MenuItem routes = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_map_schedules);
        activity.onNavigationItemSelected(routes);
        Host.settle();
        // Set to 199 while on the routes screen, so a counted fix would reach 200; the 199 still
        // there afterwards shows the fix was not counted.
        rating().edit().putInt("openCount", 199).commit();
        move();
        assertEquals(199, rating().getInt("openCount", 0));
        activity.onBackPressed();
        Host.settle();

        // Back on the home screen, this fix takes 199 to 200 and the prompt returns, because NOT
        // NOW left askForRating true.
        move();
        answer(prompt(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Rating: NOT EVER", lastLogged(activity));
        assertFalse(rating().getBoolean("askForRating", true));

        // After NOT EVER, even a would-be 300th fix neither shows the prompt nor advances the
        // count.
        rating().edit().putInt("openCount", 299).commit();
        move();
        assertNull(prompt());
        assertEquals(299, rating().getInt("openCount", 0));
    }
}
