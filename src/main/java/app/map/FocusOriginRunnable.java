/*
 * Focuses the origin field first, then requests the soft keyboard for it, so typing lands there.
 */
package app.map;

class FocusOriginRunnable implements Runnable {

    final TripPlannerFragment fragment;

    FocusOriginRunnable(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.fromInput.requestFocus();
        this.fragment.inputMethodManager.showSoftInput(this.fragment.fromInput, 0);
    }
}
