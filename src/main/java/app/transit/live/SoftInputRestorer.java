package app.transit.live;

import android.view.Window;
import android.view.WindowManager;

/**
 * Gives the soft keyboard back its default behaviour once the search box is hidden.
 */
class SoftInputRestorer implements Runnable {

    final Window window;

    SoftInputRestorer(Window window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
    }
}
