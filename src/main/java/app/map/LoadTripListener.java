/*
 * Opens a Load Trip dialog that lists the trips stored in the SavedTrips preferences, parsing each
 * entry into a SavedTrip. TripLoadListener handles a pick and gets the same adapter, and
 * NoOpDialogListener handles Cancel. Any exception, including one from a badly formed stored
 * value, is caught and logged, so the click then shows nothing.
 */
package app.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.model.SavedTrip;
import transit.ui.adapter.SavedTripsAdapter;

import com.obremex.ttclive.main.R;

import java.util.ArrayList;
import java.util.Map;

class LoadTripListener implements View.OnClickListener {

    final TripPlannerFragment fragment;
    final ViewGroup rootView;

    LoadTripListener(TripPlannerFragment planner, ViewGroup container) {
        this.fragment = planner;
        this.rootView = container;
    }

    @Override
    public void onClick(View v) {
        try {
            // load a saved trip
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fragment.getActivity());
            alertBuilder.setIcon(R.drawable.ic_folder_open);
            alertBuilder.setTitle("Load Trip");
            // The adapter starts empty and is filled below before the dialog is shown.
            ArrayAdapter favTrips = new SavedTripsAdapter(fragment.getActivity(), new ArrayList<>());
            SharedPreferences savedTrips = fragment.getActivity().getSharedPreferences("SavedTrips", Context.MODE_PRIVATE);
            if (!savedTrips.getAll().isEmpty()) {
                for (Map.Entry e : savedTrips.getAll().entrySet()) {
                    SavedTrip trip = new SavedTrip();
                    trip.setName((String) e.getKey());
                    // Each value has the form origin TO destination~placeId|mode, so A TO
                    // B~id1|walk gives origin A, destination B, place id id1 and mode walk.
                    String[] value = ((String) e.getValue()).split("~");
                    String origin = value[0].split(" TO ")[0];
                    String destination = value[0].split(" TO ")[1];
                    trip.setOrigin(origin);
                    trip.setDestination(destination);
                    String[] ids = value[1].split("\\|");
                    trip.setPlaceId(ids[0]);
                    trip.setMode(ids[1]);
                    favTrips.add(trip);
                }
            } else {
                // With no saved trips the method returns here, before any dialog is built.
                d.a.a.e_2.a(fragment.getActivity(), "You have no saved trips!", Toast.LENGTH_LONG, true).show();
                return;
            }
            alertBuilder.setNegativeButton("Cancel", new NoOpDialogListener(this));
            alertBuilder.setAdapter(favTrips, new TripLoadListener(this, favTrips));
            AlertDialog alert = alertBuilder.show();
            // Clearing these window flags after show() lets the dialog window take focus and use
            // the soft keyboard.
            alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } catch (Exception e) {
            Log.e(fragment.getTag(), "fabLoadTrip:: onClick", e);
        }
    }
}
