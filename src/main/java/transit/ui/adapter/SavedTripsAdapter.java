/*
 * List adapter for saved trips, where each row shows a trip name with an edit icon and a delete
 * icon. Each bind attaches a new EditSaveClickListener and a new DeleteCancelClickListener. These
 * listeners share this adapter's list, context and input manager. They use them to change the
 * SavedTrips preferences, update the list and hide the keyboard.
 */
package transit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obremex.ttclive.main.R;

import app.model.SavedTrip;

import java.util.List;

public class SavedTripsAdapter extends ArrayAdapter<SavedTrip> {

    /**
     * This is the same list passed to the super class. The listeners remove and rename items in it
     * directly and then call notifyDataSetChanged.
     */
    List<SavedTrip> trips;
    Context context;
    /**
     * Can be null if the service is unavailable. The delete and save listeners check for null
     * before hiding the keyboard.
     */
    InputMethodManager inputMethodManager;

    public SavedTripsAdapter(Context context, List<SavedTrip> trips) {
        super(context, R.layout.display_saved_trips_row, trips);
        this.context = context;
        this.trips = trips;
        this.inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public int getCount() {
        return trips.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.display_saved_trips_row, parent, false);
        }
        TextView tripName = rowView.findViewById(R.id.tripNameTV);
        EditText tripNameEditTV = rowView.findViewById(R.id.tripNameEditET);
        ImageView editIcon = rowView.findViewById(R.id.imageViewEdit);
        ImageView deleteIcon = rowView.findViewById(R.id.imageViewDelete);
        // New listeners are made on every bind, so a recycled row acts on its current position
        // rather than on the position it was first built for.
        editIcon.setOnClickListener(new EditSaveClickListener(this, tripNameEditTV, tripName, editIcon, deleteIcon, position, rowView));
        deleteIcon.setOnClickListener(new DeleteCancelClickListener(this, tripNameEditTV, position, tripName, editIcon, deleteIcon, rowView));

        tripName.setText(trips.get(position).getName());
        // Both the label and the edit field get the stored name, so an edit starts from the
        // current name.
        tripNameEditTV.setText(trips.get(position).getName());

        return rowView;
    }

    @Override
    public SavedTrip getItem(int position) {
        return trips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
