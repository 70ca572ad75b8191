package com.obremex.ttclive.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obremex.ttclive.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The toolbar's About, Privacy policy and Remove ads items, and the ad banner they hide. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarMenuTest {

    /**
     * permitted decides only whether the fine-location permission is granted; the simulated
     * downtown fix is placed either way.
     */
    private static MainActivity launch(boolean permitted) {
        Host.device(permitted);
        Host.openedBefore();
        return Host.launch().get();
    }

    /**
     * True while the Remove ads item (action_update) is still shown in the toolbar menu.
     */
    private static boolean removeAdsOffered(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_update).isVisible();
    }

    /**
     * Scans every analytics event logged so far for one whose content type equals the given text.
     */
    private static boolean logged(MainActivity activity, String content) {
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(activity).getLoggedEvents()) {
            if (content.equals(event.second.getString(FirebaseAnalytics.Param.CONTENT_TYPE))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bannerLoadsWithTheLastLocationOrWithoutOneWhenNotPermitted() {
        // With the permission granted, the banner's single load carries the simulated downtown
        // position, matched to within 1e-6 degrees.
        AdView banner = launch(true).findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getLoadCount());
        assertEquals(Host.LATITUDE, banner.getLastRequest().getLocation().getLatitude(), 1e-6);
        assertEquals(Host.LONGITUDE, banner.getLastRequest().getLocation().getLongitude(), 1e-6);

        // After the permission is revoked, a second launched activity gets a fresh banner whose
        // single load has no location.
        shadowOf(Host.app()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        banner = Host.launch().get().findViewById(R.id.adView);
        assertEquals(1, banner.getLoadCount());
        assertNull(banner.getLastRequest().getLocation());
    }

    @Test
    public void aboutShowsTheSnackbarAndPrivacyPolicyOpensTheBrowser() {
        MainActivity activity = launch(false);

        shadowOf(activity).clickMenuItem(R.id.action_about);
        Host.settle();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar shows the current year, so the expected text is built from today's date
        // rather than fixed.
        String year = new SimpleDateFormat("yyyy", Locale.US).format(new Date());
        assertEquals("Developed by Alex Morgan \u00A9 " + year + "\nv 2.7.1", snackbar.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.privacy_policy);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy.example/ttc", browser.getDataString());
    }

    @Test
    public void removeAdsUnpaidLeavesTheAds() {
        MainActivity activity = launch(false);

        // With payment off, the stub answers USER_CANCELED, so the banner, the menu item and the
        // saved flag all stay as they were.
        shadowOf(activity).clickMenuItem(R.id.action_update);
        Host.settle();
        assertEquals("Transaction not completed!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(removeAdsOffered(activity));
        assertFalse(activity.getSharedPreferences("upgrade", 0).getBoolean("upgradeStatus", false));
    }

    @Test
    public void removeAdsPaidHidesTheAdsAndTheItemForGood() {
        MainActivity activity = launch(false);

        // The finally block turns payment off again because the flag is static and would otherwise
        // carry into later tests.
        BillingClient.setPaysForTests(true);
        try {
            shadowOf(activity).clickMenuItem(R.id.action_update);
            Host.settle();
        } finally {
            BillingClient.setPaysForTests(false);
        }
        assertEquals("Transaction completed!", ShadowToast.getTextOfLatestToast());
        // The stub acknowledges only tokens it issued itself, so an OK code here shows the
        // purchase it just made was found.
        assertTrue(logged(activity, "Purchase acknowledged: " + BillingClient.BillingResponseCode.OK));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // A later start keeps the upgrade: no banner loaded or shown, no remove-ads item.
        MainActivity restarted = Host.launch().get();
        AdView banner = restarted.findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getLoadCount());
        assertFalse(removeAdsOffered(restarted));
    }
}
