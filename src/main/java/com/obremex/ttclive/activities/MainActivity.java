/*
 * Hosts the app's one screen: a navigation drawer, a sliding panel, a map fragment and a banner ad
 * around a content frame whose fragments are found again by tag ("Home", "Routes Map", "Streetcar
 * Routes Map", "Trip Planner", "Settings"). onCreate wires the parts in a fixed order: home
 * fragment, location, map, billing, ads, favourites, then the first-launch permission request.
 * Shared preferences carry state between the parts: "upgrade" hides ads after a purchase,
 * "rememberFavorites" fills the drawer's favourites submenu, and "rating" drives the rating
 * prompt. Package-private fields such as map, mAdView, locationClient and analytics are read by
 * the small listener classes in this package.
 */
package com.obremex.ttclive.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseFragment;
import app.map.HomeFragment;
import app.map.RouteSelectionFragment;
import app.map.SettingsFragment;
import app.map.StreetcarSelectionFragment;
import app.map.TripPlannerFragment;
import app.transit.live.LiveUtilities;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obremex.ttclive.main.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.fabric.sdk.android.Fabric;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself for drawer clicks, fragment host and activity callbacks, map readiness and
 * billing purchase updates.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BaseFragment.FragmentHost,
        BaseFragment.ActivityCallbacks, OnMapReadyCallback, PurchasesUpdatedListener {
    /**
     * Set in setupAds and used by the ad listeners, onResume, onPause and onPurchasesUpdated, so
     * setupAds must run before any of those.
     */
    AdView mAdView;
    /**
     * Null until onMapReady runs. The permission result path checks it before use and only creates
     * LocationFallbackListener once it is set.
     */
    GoogleMap map;
    /**
     * Created in setupLocation and shared with AdLoadTask for last-location lookups.
     */
    FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private DrawerLayout drawerLayout;
    private SlidingUpPanelLayout slidingPanel;
    private NavigationView navigationView;
    /**
     * Created in onCreate only when nav_view exists; loadFavourites clears and refills it, so it
     * relies on that view being in the layout.
     */
    private Menu favouritesMenu;
    FirebaseAnalytics analytics;
    BillingClient billingClient;
    /**
     * Product details handed to the billing flow by the "Remove Ads" item. It is package-private
     * and never assigned in this class, so it must be in place before a purchase starts.
     */
    SkuDetails billingParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        slidingPanel = findViewById(R.id.sliding_layout);
        // A color of 0 is fully transparent, so content behind the open panel is not dimmed.
        slidingPanel.setCoveredFadeColor(0);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        RelativeLayout relativePanel = findViewById(R.id.sliding_panel_layout);
        ViewGroup.LayoutParams params = relativePanel.getLayoutParams();
        // The panel gets half the screen height, e.g. a 1920 px tall display gives 960 px. This
        // runs before the first layout pass, so editing the existing params object is enough.
        params.height = displayMetrics.heightPixels / 2;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            // The submenu is appended at runtime after the inflated drawer items and kept so
            // loadFavourites can rebuild it.
            SubMenu allFavStops = navigationView.getMenu().addSubMenu("Favourite Stops");
            favouritesMenu = allFavStops;
        }

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        // Start Crashlytics through Fabric
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Other methods find this fragment by the "Home" tag. Because this first transaction is on
        // the back stack, onBackPressed finishes the activity when Home is showing instead of
        // popping it.
        ft.replace(R.id.content_frame, new HomeFragment(), "Home");
        ft.addToBackStack(null);
        ft.commit();

        // Set up trip related managers
        setupLocation();
        // setupLocation runs first so locationClient exists when onMapReady or AdLoadTask ask for
        // a location. loadFavourites needs favouritesMenu from above, and onResume later uses the
        // mAdView set by setupAds.
        setupMap();
        setupBilling();
        setupAds();
        loadFavourites();
        requestFirstOpenPermission();
    }

    /**
     * The flag defaults to true when absent, so a fresh install opens the drawer and asks once.
     * Storing false before the request means a denial is not asked about again at launch. The
     * answer comes back to onRequestPermissionsResult with request code 1.
     */
    private void requestFirstOpenPermission() {
        // On the first launch open the drawer and ask for the location permission
        SharedPreferences preferences = getSharedPreferences("firstOpen", MODE_PRIVATE);
        boolean firstOpenStatus = preferences.getBoolean("firstOpenStatus", true);

        if (firstOpenStatus) {
            drawerLayout.openDrawer(GravityCompat.START);
            preferences.edit().putBoolean("firstOpenStatus", false).apply();

            String[] locationPermission;
            locationPermission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(this, locationPermission, 1);
        }
    }

    /**
     * Configures the banner and, unless the upgrade flag is set, posts AdLoadTask to the view so
     * the first request runs later on the main thread rather than inside onCreate.
     */
    private void setupAds() {
        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));

        // Set up ads
        mAdView = findViewById(R.id.adView);
        // The ad size and unit id are set before the posted task can call loadAd.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        mAdView.setAdListener(new BannerAdListener(this));
        mAdView = findViewById(R.id.adView);

        //Load ads if necessary after some time
        SharedPreferences preferences = getSharedPreferences("upgrade", MODE_PRIVATE);
        // With no stored flag the default is false, so ads load until a purchase sets it.
        boolean upgradeStatus = preferences.getBoolean("upgradeStatus", false);
        if (!upgradeStatus) {
            mAdView.post(new AdLoadTask(this));
        }
    }

    /**
     * Builds a client with this activity as the purchase listener. The "Remove Ads" item calls
     * this again when the client is not ready, replacing billingClient with a fresh instance that
     * connects on its own.
     */
    private void setupBilling() {
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        // The Billing Library requires enablePendingPurchases before build, or build throws.
        builder.enablePendingPurchases();
        builder.setListener(this);
        // To get a list of in-app billing products from Google Play, you need an instance of BillingClient.
        billingClient = builder.build();

        // Connect BillingClient. When the setup is complete, your app can start interacting with Google Play Billing.
        billingClient.startConnection(new BillingSetupListener(this));
    }

    /**
     * getMapAsync later calls onMapReady on this activity; if the layout has no map fragment, the
     * map stays null.
     */
    private void setupMap() {
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.main_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Called from TripLocationCallback when the next count is a multiple of 100. It stores the
     * count itself, e.g. stored 99 becomes 100 here, so the callback carries on at 101 and the
     * next prompt comes at 200. The dialog cannot be cancelled, so one of its three buttons must
     * be chosen.
     */
    final void showRatingDialog() {
        // Set up a rating dialog box
        SharedPreferences ratingDialog = getSharedPreferences("rating", MODE_PRIVATE);
        int timesOpened = ratingDialog.getInt("openCount", 0) + 1;

        // Increase times opened by 1
        ratingDialog.edit().putInt("openCount", timesOpened).apply();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Bus not here yet? Please rate " + getResources().getString(R.string.app_name) + " while you wait!");
        builder.setIcon(R.drawable.ic_menu_share_material);
        builder.setTitle("Rate " + getResources().getString(R.string.app_name));
        builder.setPositiveButton("SURE", new RatingSureListener(this));
        builder.setNegativeButton("NOT NOW", new RatingNotNowListener(this));
        builder.setNeutralButton("NOT EVER", new RatingNeverListener(this));
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only prepares the client, the request and the callback. Updates start in onResume or after
     * permission is granted, and stop in onPause.
     */
    private void setupLocation() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        //Normally get updated every 20 seconds
        locationRequest.setInterval(20000);
        //No faster than every 5 seconds
        locationRequest.setFastestInterval(5000);

        // The callback forwards each fix to the trip planner or home fragment and advances the
        // rating counter.
        locationCallback = new TripLocationCallback(this);
    }

    /**
     * Rebuilds the favourites submenu from every entry in "rememberFavorites", with each value's
     * text as an item title. The keys are stop tags that onNavigationItemSelected finds again by
     * matching a clicked title to a value. It runs at startup and on each onFavouritesChanged.
     */
    private void loadFavourites() {
        // List of favorites
        SharedPreferences allFavList = getSharedPreferences("rememberFavorites", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = allFavList.getAll();

        // Clear menu
        favouritesMenu.clear();

        // Add to menu
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // getAll gives no defined order, so the items need not appear in the order they were
            // saved.
            String stopName = entry.getValue().toString();
            favouritesMenu.add(stopName);
        }

        // An empty store gets one placeholder item with no star. onNavigationItemSelected
        // recognises that exact title and ignores clicks on it.
        if (allEntries.isEmpty()) {
            favouritesMenu.add("No favourites yet!");
        }
        else {
            //Draw a star next to the item on the menu
            for (int i = 0; i < favouritesMenu.size(); i++) {
                // Stars are added to all items only when real favourites exist.
                favouritesMenu.getItem(i).setIcon(android.R.drawable.btn_star_big_on);
            }
        }
    }

    /**
     * Back is handled in priority order: close an open drawer; else collapse an expanded or
     * anchored panel; else hide a visible search box; else close the trip planner and pop; else
     * finish when Home is attached; else do the default pop.
     */
    @Override
    public void onBackPressed() {
        // Manage search view expanded state when back button is pressed
        MultiAutoCompleteTextView searchBox = findViewById(R.id.searchBoxET);
        LinearLayout tripBox = findViewById(R.id.tripPlannerContainer);
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("Home");

        //Close the drawer if opened
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (slidingPanel != null &&
                (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            // Collapse the panel
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            if (searchBox.getVisibility() == View.VISIBLE) {
                // Hiding the search box uses up the press without touching the back stack.
                LiveUtilities.animateSearchView(false, searchBox, this, getWindow());
            } else if (tripBox.getVisibility() == View.VISIBLE) {
                // Close the trip planner layout
                LiveUtilities.animateLayout(false, tripBox, this);
                // Closing the trip planner and popping the back stack happen in the same press.
                super.onBackPressed();
            } else if (homeFragment != null && homeFragment.isAdded()) {
                // Finishing instead of popping keeps the first Home transaction on the back stack,
                // so the content frame is never left empty.
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Hides the "Remove Ads" item when the upgrade flag is set, and refreshes the date label as
     * onResume also does.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        //Get the shared preference and check for upgrade permission
        SharedPreferences preferences = getSharedPreferences("upgrade", MODE_PRIVATE);
        boolean upgradeStatus = preferences.getBoolean("upgradeStatus", false);

        if (upgradeStatus) {
            menu.findItem(R.id.action_update).setVisible(false);
        }

        // Change the date
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd, MMMM, yyyy", Locale.US);
        TextView tvDate = findViewById(R.id.textViewDate);
        if (tvDate != null) {
            tvDate.setText(sdf.format(new Date()));
        }

        return true;
    }

    /**
     * Returns true for the four handled items, even when a branch does nothing, and false
     * otherwise so default handling still runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case R.id.action_search: {
                HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("Home");
                // Search only acts while Home is attached, but the click is used up either way.
                if (homeFragment != null && homeFragment.isAdded()) {
                    //Tracking event
                    LiveUtilities.logSelectContent(analytics, "Search");

                    //uncheck items
                    LiveUtilities.uncheckAllMenuItems(navigationView);
                    homeFragment.toggleSearchBox();
                }
                return true;
            }
            case R.id.action_about: {
                //Tracking event
                LiveUtilities.logSelectContent(analytics, "About");

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.US);
                Snackbar snackbar = Snackbar.make(findViewById(R.id.content_frame),
                        "Developed by Alex Morgan \u00A9 " + dateFormat.format(new Date()) +
                                "\nv 2.7.1", Snackbar.LENGTH_LONG);
                snackbar.setAction("About", null);
                snackbar.show();
                return true;
            }
            case R.id.action_update: {
                // Tracking event
                LiveUtilities.logSelectContent(analytics, "Remove Ads");

                //Check is billing is ok
                if (billingClient.isReady()) {
                    // The purchase flow needs billingParams already loaded; its outcome arrives in
                    // onPurchasesUpdated.
                    BillingFlowParams billingFLowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(billingParams)
                            .build();
                    billingClient.launchBillingFlow(this, billingFLowParams);
                }
                else {
                    // When the client is not connected, a new connection starts and the user is
                    // asked to try again; no purchase starts on this press.
                    setupBilling();
                    d.a.a.e_2.a(this, "Please try again!", Toast.LENGTH_LONG).show();
                }
                return true;
            }
            case R.id.privacy_policy: {
                // Tracking event
                LiveUtilities.logSelectContent(analytics, "Privacy Policy");

                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://policy.example/ttc"));
                // Opens the policy page in whichever app handles web links.
                startActivity(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Pauses the ad and stops location updates so the callback gets no fixes in the background;
     * onResume restarts both.
     */
    @Override
    protected void onPause() {
        mAdView.pause();

        locationClient.removeLocationUpdates(locationCallback);

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, sent by requestFirstOpenPermission, is handled.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                boolean permissionGranted = false;
                // Granted only when the array is non-empty and every entry is granted. The loop
                // stops at the first denial, so [GRANTED, DENIED] ends false, and a cancelled
                // request gives an empty array that stays false.
                if (grantResults.length > 0) {
                    for (int result: grantResults) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            permissionGranted = true;
                        } else {
                            permissionGranted = false;
                            break;
                        }
                    }
                }

                // The permission is checked again before the location calls below, which need it.
                if (permissionGranted) {
                    // Permission was granted
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Get location updates
                        locationClient.requestLocationUpdates(locationRequest, locationCallback, null);

                        // If the map is not ready yet, onMapReady will enable the location layer
                        // itself, because it checks the now-granted permission.
                        if (map != null) {
                            map.setMyLocationEnabled(true);
                            // Get the location of the user with permission
                            Task<Location> locationListener = locationClient.getLastLocation();
                            // LocationFallbackListener animates to the fix or jumps to the
                            // fallback point.
                            locationListener.addOnSuccessListener(this, new LocationFallbackListener(this));
                        }
                    }
                } else {
                    //Permission denied, send event
                    LiveUtilities.logSelectContent(analytics, "Location permission denied");
                }
                break;
            }
        }
    }

    /**
     * Applies the upgrade flag to the banner each time, starts location updates when permitted,
     * reloads stop lists that are missing or empty, and refreshes the date label.
     */
    @Override
    protected void onResume() {
        // Resume the ads
        SharedPreferences preferences = getSharedPreferences("upgrade", MODE_PRIVATE);
        boolean upgradeStatus = preferences.getBoolean("upgradeStatus", false);
        if (upgradeStatus) {
            mAdView.setVisibility(View.GONE);
            mAdView.pause();
        } else {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.resume();
        }

        // Request location updates if permitted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Passing this thread's looper, the main looper here, makes TripLocationCallback run
            // on the UI thread, where it can touch fragments and views.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }

        if (LiveUtilities.getStopList() == null || LiveUtilities.getStopList().isEmpty()) {
            // The reload runs only when the cached list is missing or empty, so a normal resume
            // skips it.
            LiveUtilities.loadPropertyLists(this);
        }

        // Change the date
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd, MMMM, yyyy", Locale.US);
        TextView tvDate = findViewById(R.id.textViewDate);
        if (tvDate != null) {
            tvDate.setText(sdf.format(new Date()));
        }

        super.onResume();
    }

    /**
     * Handles item selection in the navigation drawer *
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fade applies to whichever replace is committed below; branches that commit nothing
        // discard this transaction.
        ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);

        if (id == R.id.nav_home) {
            HomeFragment fragment = (HomeFragment) fragmentManager.findFragmentByTag("Home");

            // Home is reused by its tag, not recreated. If it is missing or already added, the
            // drawer just closes.
            if (fragment != null && !fragment.isAdded()) {
                ft.replace(R.id.content_frame, fragment, "Home");
                ft.addToBackStack(null);
                ft.commit();
            } else {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else if (id == R.id.nav_map_schedules) {
            // Logging event
            LiveUtilities.logSelectContent(analytics, "BusRoutes");

            RouteSelectionFragment fragment = (RouteSelectionFragment) fragmentManager.findFragmentByTag("Routes Map");

            // A new fragment is created unless one is already resumed, so choosing the current
            // screen again only closes the drawer.
            if (fragment == null || !fragment.isResumed()) {
                ft.replace(R.id.content_frame, new RouteSelectionFragment(), "Routes Map");
                ft.addToBackStack(null);
                ft.commit();
            } else {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else if (id == R.id.nav_map_tram_schedules) {
            // Logging event
            LiveUtilities.logSelectContent(analytics, "TramRoutes");

            Fragment fragment = fragmentManager.findFragmentByTag("Streetcar Routes Map");

            if (fragment == null || !fragment.isResumed()) {
                StreetcarSelectionFragment newFragment = new StreetcarSelectionFragment();
                ft.replace(R.id.content_frame, newFragment, "Streetcar Routes Map");
                ft.addToBackStack(null);
                ft.commit();
            } else {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else if (id == R.id.nav_trip_planner) {
            TripPlannerFragment fragment = (TripPlannerFragment) fragmentManager.findFragmentByTag("Trip Planner");

            if (fragment == null || !fragment.isResumed()) {
                // Logging event
                LiveUtilities.logSelectContent(analytics, "TripPlanner");

                // The trip planner is shown through the home fragment, not a transaction of its
                // own.
                HomeFragment fragmentHome = (HomeFragment) fragmentManager.findFragmentByTag("Home");
                if (fragmentHome != null) {
                    if (fragmentHome.isAdded()) {
                        fragmentHome.showTripPlanner();
                    } else {
                        ft.replace(R.id.content_frame, fragmentHome, "Home");
                        ft.addToBackStack(null);
                        ft.commit();
                        // executePendingTransactions finishes the replace now, so Home is attached
                        // before showTripPlanner is called on it.
                        fragmentManager.executePendingTransactions();
                        fragmentHome.showTripPlanner();
                    }
                }
            } else {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else if (id == R.id.nav_settings) {
            Fragment fragment = (SettingsFragment) fragmentManager.findFragmentByTag("Settings");
            if (fragment == null || !fragment.isResumed()) {
                LiveUtilities.logSelectContent(analytics, "Settings");
                SettingsFragment newFragment = new SettingsFragment();
                ft.replace(R.id.content_frame, newFragment, "Settings");
                ft.addToBackStack(null);
                ft.commit();
            } else {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else {
            // Any other id is treated as a favourite stop; the placeholder title is skipped.
            if (!item.getTitle().toString().equalsIgnoreCase("No favourites yet!")) {
                //Get the stop name
                SharedPreferences allFavList = getSharedPreferences("rememberFavorites", Context.MODE_PRIVATE);

                // A title of the form "A @ B" gives "B" as the stop name; a title with no "@" is
                // used whole.
                String stopName = item.getTitle().toString().split("@").length > 1 ?
                        item.getTitle().toString().split("@")[1].trim() : item.getTitle().toString();

                String stopTag = "";

                // The key whose value equals the title, ignoring case, becomes the stop tag. With
                // duplicates the last match in iteration order wins; with no match the tag stays
                // empty.
                for (Map.Entry<String, ?> entry : allFavList.getAll().entrySet()) {
                    if (item.getTitle().toString().equalsIgnoreCase((String) entry.getValue())) {
                        stopTag = entry.getKey();
                    }
                }

                HomeFragment fragmentHome = (HomeFragment) getSupportFragmentManager().findFragmentByTag("Home");
                if (fragmentHome != null && fragmentHome.isAdded()) {
                    fragmentHome.selectStop(stopTag, stopName);
                }
            }
        }

        // This method will trigger on item Click of navigation menu
        if (drawerLayout != null) {
            // Closes the drawer at the end, even in branches that already closed it.
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        return true;
    }

    /**
     * Fragment related *
     */
    @Override
    public void onFavouritesChanged() {
        // Fragments call this after changing "rememberFavorites" so the drawer submenu is rebuilt.
        loadFavourites();
    }

    /**
     * Map related *
     */
    @Override
    public GoogleMap getMap() {
        return map;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for getMap and the listeners, styles it and sets the UI options. If Home
        // is not attached, it returns early and Home is not given the map from here.
        map = googleMap;

        LiveUtilities.setMapStyle(map, this);

        //Set up UI settings for what we expect
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        // One adapter, and so one inflated view, serves every marker on this map.
        map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));

        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("Home");
        if (homeFragment == null || !homeFragment.isAdded()) {
            return;
        }

        homeFragment.setMap(map);

        // Show the user's location if permitted, otherwise fall back to downtown Toronto
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // setMyLocationEnabled requires the location permission, which the check above
            // ensures.
            map.setMyLocationEnabled(true);

            // Get the location of the user with permission
            Task<Location> locationListener = locationClient.getLastLocation();
            // MapLocationListener later passes the result to Home and moves the camera to zoom 16,
            // or to zoom 14 for the fallback point.
            locationListener.addOnSuccessListener(this, new MapLocationListener(this, homeFragment));
        } else {
            // Without permission, Home gets the fixed point held in toronto and the camera jumps
            // there at zoom 14.
            Location toronto = new Location("");
            toronto.setLatitude(43.655689);
            toronto.setLongitude(-79.383736);
            homeFragment.updateLocation(toronto);
            LatLng latLng = new LatLng(toronto.getLatitude(), toronto.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
    }

    /**
     * Purchase with google related *
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Each item in the PURCHASED state is acknowledged if needed, and it hides the ad and sets
        // the upgrade flag; other states are passed over with no message. A non-OK code, including
        // a user cancel, or a null list shows the failure message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Grant entitlement to the user.
                    // Acknowledge the purchase if it hasn't already been acknowledged
                    if (!purchase.isAcknowledged()) {
                        // Google Play refunds purchases that are not acknowledged within three
                        // days; the acknowledgement result goes to PurchaseAcknowledgedListener.
                        AcknowledgePurchaseParams.Builder acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken());
                        AcknowledgePurchaseParams acknowledgePurchaseResponseListener =
                                acknowledgeParams
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseResponseListener, new PurchaseAcknowledgedListener(this));
                    }
                    mAdView.setVisibility(View.GONE);
                    mAdView.pause();
                    // onCreateOptionsMenu, onResume and setupAds read this flag on later runs to
                    // keep ads off.
                    getSharedPreferences("upgrade", MODE_PRIVATE).edit().putBoolean("upgradeStatus", true).apply();
                    // Log purchase in Fabric
                    Answers.getInstance().logPurchase(new PurchaseEvent()
                            .putItemPrice(BigDecimal.valueOf(4.99))
                            .putCurrency(Currency.getInstance("CAD"))
                            .putSuccess(true));
                    d.a.a.e_2.c(this, "Transaction completed!", Toast.LENGTH_LONG, true).show();
                }
            }
        } else {
            d.a.a.e_2.a(this, "Transaction not completed!", Toast.LENGTH_LONG, true).show();
        }
    }
}
