/*
 * Handles a missing or unexpected directions reply on the UI thread: hides the progress bar and
 * shows what e_2.a returns for the error text.
 */
package app.map;

import android.view.View;
import android.widget.Toast;

class FetchErrorRunnable implements Runnable {

    final FetchDirectionsTask owner;

    FetchErrorRunnable(FetchDirectionsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.progressBar.setVisibility(View.INVISIBLE);
        d.a.a.e_2.a(owner.fragment.getActivity(), "Error fetching directions!", Toast.LENGTH_LONG, true).show();
    }
}
