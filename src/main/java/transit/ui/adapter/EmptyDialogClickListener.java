/*
 * Dialog button listener that does nothing, so pressing the button simply closes the dialog; the
 * owner is only stored.
 */
package transit.ui.adapter;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final FavoriteRouteClickListener owner;

    EmptyDialogClickListener(final FavoriteRouteClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
