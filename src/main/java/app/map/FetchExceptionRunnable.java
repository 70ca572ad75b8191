/*
 * Handles a directions fetch that threw: hides the progress bar and shows what e_2.a returns for
 * the same text and Toast.LENGTH_LONG as FetchErrorRunnable.
 */
package app.map;

import android.view.View;
import android.widget.Toast;

class FetchExceptionRunnable implements Runnable {
    final FetchDirectionsTask owner;

    FetchExceptionRunnable(FetchDirectionsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.progressBar.setVisibility(View.INVISIBLE);
        d.a.a.e_2.a(owner.fragment.getActivity(), "Error fetching directions!", Toast.LENGTH_LONG, true).show();
    }
}
