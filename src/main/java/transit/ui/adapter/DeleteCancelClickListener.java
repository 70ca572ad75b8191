/*
 * Click handler for the second icon of a saved-trip row, which acts as delete or cancel depending
 * on whether the row's edit field is hidden. Delete removes the trip's SavedTrips preference entry
 * and its list item, then refreshes the adapter. Cancel leaves storage untouched and only puts the
 * row back into view mode. The handler works on the row views and on the position captured when
 * the adapter bound the row.
 */
package transit.ui.adapter;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obremex.ttclive.main.R;

class DeleteCancelClickListener implements View.OnClickListener {

    final SavedTripsAdapter adapter;
    final EditText editText;
    final int position;
    final ImageView editIcon;
    final ImageView deleteIcon;
    final TextView label;
    final View rowView;

    DeleteCancelClickListener(
                              final SavedTripsAdapter adapter,
                              final EditText editText,
                              final int position,
                              final TextView label,
                              final ImageView editIcon,
                              final ImageView deleteIcon,
                              final View rowView) {
        this.adapter = adapter;
        this.editText = editText;
        this.position = position;
        this.label = label;
        this.editIcon = editIcon;
        this.deleteIcon = deleteIcon;
        this.rowView = rowView;
    }

    @Override
    public void onClick(View v) {
        // A hidden edit field means the row is in view mode, so the click deletes.
        if (editText.getVisibility() == View.GONE) {
            SharedPreferences settings1 = adapter.context.getSharedPreferences("SavedTrips", 0);
            // The name is read before the list removal below, because removing first would shift
            // the position onto another trip or past the end of the list.
            settings1.edit().remove(adapter.trips.get(position).getName()).apply();
            adapter.trips.remove(position);
            adapter.notifyDataSetChanged();
        } else { // cancel edit mode and restore back to original icons
            editText.setVisibility(View.GONE);
            label.setVisibility(View.VISIBLE);
            editIcon.setImageResource(R.drawable.pencil);
            deleteIcon.setImageResource(R.drawable.delete_forever);
            // The input manager can be null, so the keyboard is hidden only when one was obtained.
            if (adapter.inputMethodManager != null) {
                adapter.inputMethodManager.hideSoftInputFromWindow(rowView.getWindowToken(), 0);
            }
        }

    }
}
