/*
 * Star click handler for one route row in ScheduleListAdapter. The very first click shows an
 * explanation dialog, and every click toggles the route's favourite state through LiveUtilities.
 */
package transit.ui.adapter;

import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obremex.ttclive.main.R;

import app.model.Trip;
import app.transit.live.LiveUtilities;

class FavoriteRouteClickListener implements View.OnClickListener {

    final ScheduleListAdapter adapter;
    final Trip route;

    FavoriteRouteClickListener(final ScheduleListAdapter adapter,
                               final Trip route) {
        this.adapter = adapter;
        this.route = route;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences settings = adapter.context.getSharedPreferences("FavoriteRoutesDialog", 0);

        // A missing flag defaults to true, so on first use the dialog is shown once.
        boolean isRememberChecked = settings.getBoolean("FavoriteRoutesDialogStatus", true);

        // the explanation dialog is shown only once
        if (isRememberChecked) {
            // The flag is cleared before the dialog is shown, so the dialog will not appear again
            // even if it is never dismissed.
            settings.edit().putBoolean("FavoriteRoutesDialogStatus", false).apply();
            AlertDialog.Builder checkAlert = new AlertDialog.Builder(adapter.context);
            checkAlert.setMessage("Adding a favourite route will cause that route to appear earlier in the list of schedules, allowing you to specify which routes you care about.");
            checkAlert.setIcon(R.drawable.ic_notification_alert);
            checkAlert.setTitle("Favourite Routes");
            checkAlert.setPositiveButton("OK", new EmptyDialogClickListener(this));
            // The dialog is not cancelable, so only the OK button closes it.
            checkAlert.setCancelable(false);
            checkAlert.create().show();
        }

        // The key is the route plus the description, for example route 7 with description North
        // gives 7North. This matches the key the adapter passes to updateRouteCheckBox.
        LiveUtilities.toggleFavoriteRoute(route.getRoute() + route.getDescription(), adapter.context);
    }
}
