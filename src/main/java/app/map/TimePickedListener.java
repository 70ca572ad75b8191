/*
 * Turns a picked hour and minute into that time today. If it is later than now, it stores it as
 * epoch seconds in selectedTime, updates the label and reruns searchTrip; otherwise it shows what
 * e_2.a returns for the rejection text.
 */
package app.map;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class TimePickedListener implements TimePickerDialog.OnTimeSetListener {

    final TripPlannerFragment fragment;

    TimePickedListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);

        // There is no rollover to tomorrow: picking 9:00 at 10:15 is rejected.
        if (calendar.after(Calendar.getInstance())) {

            // convert to seconds
            long timeInMillis = calendar.getTimeInMillis();
            // Milliseconds become whole seconds by integer division, e.g. 90,500 ms gives 90.
            timeInMillis = timeInMillis / 1000;

            this.fragment.selectedTime = String.valueOf(timeInMillis);

            // Pattern "h:mm a" in Locale.US turns 14:05 into "2:05 PM".
            SimpleDateFormat simpleDate = new SimpleDateFormat("h:mm a", Locale.US);

            if (this.fragment.arriveByButton.isChecked())
                this.fragment.adjustTimeView.setText("Arrive @ " + simpleDate.format(calendar.getTime()));
            else
                this.fragment.adjustTimeView.setText("Leave @ " + simpleDate.format(calendar.getTime()));

            fragment.searchTrip();

        } else
            d.a.a.e_2.a(fragment.getActivity(), "Adjusted time must be later than current time!", Toast.LENGTH_LONG, true).show();
    }
}
