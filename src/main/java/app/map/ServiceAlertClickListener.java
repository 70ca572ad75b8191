/*
 * Handles taps on the service alert control by joining the fragment's alert list into one HTML
 * message and showing it in a dialog, or a short notice when the list is empty.
 */
package app.map;

import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.model.Landmark;

import com.obremex.ttclive.main.R;

class ServiceAlertClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    ServiceAlertClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.alerts.isEmpty()) {
            // Concatenate alert message
            String message = "";
            for (Landmark alert : fragment.alerts) {
                // The place id holds the route label, so an id of 12 renders as a bold "Route 12"
                // heading above its address and name lines, while the service wide entry keeps its
                // own label.
                if (alert.getPlaceId().equalsIgnoreCase("Service wide")) {
                    message = message.concat("<b>" + alert.getPlaceId() + "</b>:<br>" + alert.getAddress() + "<br>" + alert.getName() + "<br><br>");
                } else {
                    message = message.concat("<b>" + "Route " + alert.getPlaceId() + "</b>:<br>" + alert.getAddress() + "<br>" + alert.getName() + "<br><br>");
                }
            }
            // Show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            // Html.fromHtml turns the bold and break tags into styled text for the dialog.
            builder.setMessage(Html.fromHtml(message));
            builder.setIcon(R.drawable.ic_dialog_alert_material);
            builder.setTitle("TTC Service Alerts");
            builder.setPositiveButton("OK", new ServiceAlertOkListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            d.a.a.e_2.b(fragment.getActivity(), "No TTC Service Alerts reported!", Toast.LENGTH_SHORT).show();
        }
    }
}
