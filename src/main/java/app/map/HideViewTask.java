/*
 * Last step of FadeOutTask, which sets the faded search area to GONE so it no longer takes up
 * layout space.
 */
package app.map;

import android.view.View;

class HideViewTask implements Runnable {

    final FadeOutTask task;

    HideViewTask(FadeOutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.searchArea.setVisibility(View.GONE);
    }
}
