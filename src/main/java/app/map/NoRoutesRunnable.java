/*
 * Handles a ZERO_RESULTS directions reply on the UI thread: hides the progress bar and shows what
 * e_2.a returns for the no-directions text.
 */
package app.map;

import android.view.View;
import android.widget.Toast;

class NoRoutesRunnable implements Runnable {

    final FetchDirectionsTask owner;

    NoRoutesRunnable(FetchDirectionsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.progressBar.setVisibility(View.INVISIBLE);
        d.a.a.e_2.a(owner.fragment.getActivity(), "No directions found for this trip!", Toast.LENGTH_LONG, true).show();
    }
}
