/*
 * Dialog button handler held by ServiceAlertClickListener; it does nothing, so pressing the button
 * only lets the dialog close.
 */
package app.map;

import android.content.DialogInterface;

class ServiceAlertOkListener implements DialogInterface.OnClickListener {

    final ServiceAlertClickListener owner;

    ServiceAlertOkListener(ServiceAlertClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //noop
    }
}
