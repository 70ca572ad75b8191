package app.map;

import android.content.DialogInterface;

// dialog button that does nothing on click
class NoOpDialogListener implements DialogInterface.OnClickListener {

    final LoadTripListener holder;

    NoOpDialogListener(LoadTripListener holder) {
        this.holder = holder;
    }

    /**
     * Clicking only dismisses the dialog, which dialog buttons do by default.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // do nothing
    }
}
