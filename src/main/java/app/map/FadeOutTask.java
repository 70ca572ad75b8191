/*
 * Runnable that waits 1.5 seconds, fades the search area to transparent over 500 ms, then posts
 * HideViewTask to remove it from layout once the fade has had time to finish.
 */
package app.map;

import android.os.Looper;
import android.util.Log;

class FadeOutTask implements Runnable {

    final HomeFragment owner;

    FadeOutTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500);
            Looper.prepare();
            owner.searchArea.animate().alpha(0f).setDuration(500);
            owner.searchArea.postDelayed(new HideViewTask(this), 500);
        } catch (Exception e) {
            Log.e(owner.getTag(), "searchCurrentMapViewForStops", e);
        }
    }
}
