/*
 * Click handler for the first icon of a saved-trip row, toggling between starting an edit and
 * saving the typed name. Starting an edit swaps the label for the edit field, changes both icons
 * and posts a task that focuses the field and shows the keyboard. Saving renames the trip in the
 * SavedTrips preferences, keeping its stored value under the new key. It then renames the trip in
 * the adapter's list and refreshes the rows.
 */
package transit.ui.adapter;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obremex.ttclive.main.R;

import java.util.Map;

class EditSaveClickListener implements View.OnClickListener {

    final SavedTripsAdapter adapter;
    final EditText editText;
    final TextView label;
    final ImageView editIcon;
    final ImageView deleteIcon;
    final int position;
    final View rowView;

    EditSaveClickListener(final SavedTripsAdapter adapter,
                          final EditText editText,
                          final TextView label,
                          final ImageView editIcon,
                          final ImageView deleteIcon,
                          final int position,
                          View rowView) {

        super();
        this.adapter = adapter;
        this.editText = editText;
        this.label = label;
        this.editIcon = editIcon;
        this.deleteIcon = deleteIcon;
        this.position = position;
        this.rowView = rowView;
    }

    @Override
    public void onClick(View v) {
        // switches to edit mode, or writes the edited name into SharedPreferences
        if (editText.getVisibility() == View.GONE) {
            editText.setVisibility(View.VISIBLE);
            label.setVisibility(View.GONE);
            editIcon.setImageResource(R.drawable.check);
            deleteIcon.setImageResource(R.drawable.close);
            // The focus task runs 10 ms later, after the field has been made visible, and it reads
            // this listener's editText and adapter.
            editText.postDelayed(new FocusKeyboardTask(this), 10);
        } else {
            // An empty name is refused with a toast, and the row stays in edit mode.
            if (!editText.getText().toString().isEmpty()) {
                SharedPreferences settings1 = adapter.context.getSharedPreferences("SavedTrips", 0);
                SharedPreferences.Editor editor = settings1.edit();

                // contains() matches exactly, so a change only in case, such as Work to work, is
                // allowed. Keeping the very same name counts as taken, and nothing is saved.
                if (!settings1.contains(editText.getText().toString())) { // user can edit the name but must be unique
                    editText.setVisibility(View.GONE);
                    label.setVisibility(View.VISIBLE);
                    editIcon.setImageResource(R.drawable.pencil);
                    deleteIcon.setImageResource(R.drawable.delete_forever);

                    //store the new name while keeping the previous value
                    Map<String, ?> keys = settings1.getAll();
                    // The old key is found ignoring case, and its value must be a String for the
                    // cast to succeed. If no key matches, the new key is never written.
                    for (Map.Entry<String, ?> entry : keys.entrySet()) {
                        String savedTripKey = entry.getKey();
                        if (adapter.trips.get(position).getName().equalsIgnoreCase(savedTripKey)) {
                            editor.putString(editText.getText().toString(), (String) entry.getValue()).apply();
                            break;
                        }
                    }
                    if (adapter.inputMethodManager != null) {
                        adapter.inputMethodManager.hideSoftInputFromWindow(rowView.getWindowToken(), 0);
                    }
                    //delete previous name
                    editor.remove(adapter.trips.get(position).getName()).apply();
                    adapter.trips.get(position).setName(editText.getText().toString());
                    adapter.notifyDataSetChanged();
                } else {// name already exists, so do not save
                    // A taken name only hides the keyboard. The edit field stays visible so the
                    // user can change the name.
                    if (adapter.inputMethodManager != null) {
                        adapter.inputMethodManager.hideSoftInputFromWindow(rowView.getWindowToken(), 0);
                    }
                }
            } else {
                Toast.makeText(adapter.context, "Please enter a trip name!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
