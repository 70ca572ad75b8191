package app.transit.live;

import android.content.DialogInterface;

// dialog button that only closes the dialog
class OkClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
