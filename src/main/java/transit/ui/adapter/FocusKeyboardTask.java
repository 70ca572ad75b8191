/*
 * Posted by EditSaveClickListener after it shows the edit field. It focuses that field, then
 * forces the soft keyboard open through the adapter's input manager.
 */
package transit.ui.adapter;

import android.view.inputmethod.InputMethodManager;

class FocusKeyboardTask implements Runnable {

    final EditSaveClickListener owner;

    FocusKeyboardTask(final EditSaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.editText.requestFocus();
        owner.adapter.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
