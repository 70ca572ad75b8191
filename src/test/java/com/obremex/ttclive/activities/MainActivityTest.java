/*
 * Launches MainActivity as on a first open and checks the Home screen, the open drawer, the
 * location request, the drawer and toolbar menus, and the stop markers that the map shows without
 * location permission.
 */
package com.obremex.ttclive.activities;

import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.obremex.ttclive.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstOpenShowsHomeWithDrawerAndToolbarMenus() {
        // Only Host.device(false) is called, with no Host.openedBefore(), so the launch takes the
        // first-open path.
        Host.device(false);
        MainActivity activity = Host.launch().get();

        assertEquals("Home", activity.getTitle().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Home"));
        assertNotNull(activity.getMap());
        // The first open asks for the location and shows the drawer.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // The location permission is requested with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Settings is the drawer's fourth item and Favourite Stops its sixth, and that submenu
        // shows a placeholder while no favourite is stored.
        assertEquals(R.id.nav_settings, drawer.getItem(3).getItemId());
        assertEquals("Favourite Stops", drawer.getItem(5).getTitle().toString());
        assertEquals("No favourites yet!", drawer.getItem(5).getSubMenu().getItem(0).getTitle().toString());

        Menu toolbar = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(toolbar.findItem(R.id.action_search));
        // The update action is present and visible in the toolbar from the start.
        assertTrue(toolbar.findItem(R.id.action_update).isVisible());

        // Without the permission the map starts downtown and the nearest stops are shown.
        assertFalse(activity.getMap().getMarkers().isEmpty());
    }
}
