/*
 * Dialog button handler that requests fine location permission for the home fragment's activity
 * with request code 1, which the activity's permission result callback receives.
 */
package app.map;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionDialogListener implements DialogInterface.OnClickListener {

    final HomeFragment owner;

    PermissionDialogListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(owner.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                1);
    }
}
