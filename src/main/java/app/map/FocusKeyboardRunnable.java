/*
 * Focuses the destination field first, then requests the soft keyboard for it, so typing lands
 * there.
 */
package app.map;

class FocusKeyboardRunnable implements Runnable {

    final TripPlannerFragment fragment;

    FocusKeyboardRunnable(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.toInput.requestFocus();
        this.fragment.inputMethodManager.showSoftInput(this.fragment.toInput, 0);
    }
}
