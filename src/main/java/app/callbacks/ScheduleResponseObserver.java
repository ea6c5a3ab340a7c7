/*
 * Fills ScheduleActivity's schedule views from a ScheduleResponse, but only when its message
 * equals "Success" ignoring case; a null response or any other message shows a "Schedule failed."
 * toast. A frequency of 0 is shown as "NA", and any other value is formatted with the
 * every_minutes string; peak time, trip time, stop count and first and last bus are written as
 * given.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.ScheduleActivity;
import in.norlatix.transit.models.ScheduleResponse;

public final class ScheduleResponseObserver implements Observer {
    public final ScheduleActivity activity;

    public ScheduleResponseObserver(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        ScheduleResponse response = (ScheduleResponse) o;
        // The null check comes first, so a null response takes the toast branch; a null message
        // would throw.
        if (response != null && response.getMessage().equalsIgnoreCase("Success")) {
            activity.peakTextView.setText(activity.getResources().getString(R.string.peak_frequency, response.getPeak_time()));
            // A current AC frequency of 0 shows "NA"; a value of 12 is passed to every_minutes as
            // its argument.
            activity.acFreqView.setText(response.getCurrent_frequency_ac() == 0 ? "NA"
                    : activity.getResources().getString(R.string.every_minutes, response.getCurrent_frequency_ac()));
            activity.nonAcFreqView.setText(response.getCurrent_frequency_nac() == 0 ? "NA"
                    : activity.getResources().getString(R.string.every_minutes, response.getCurrent_frequency_nac()));
            activity.acPeakFreqView.setText(response.getPeak_frequency_ac() == 0 ? "NA"
                    : activity.getResources().getString(R.string.every_minutes, response.getPeak_frequency_ac()));
            activity.nonAcPeakFreqView.setText(response.getPeak_frequency_nac() == 0 ? "NA"
                    : activity.getResources().getString(R.string.every_minutes, response.getPeak_frequency_nac()));
            // The " minutes" suffix is a literal, not a string resource.
            activity.tripTimeView.setText(response.getTrip_time() + " minutes");
            // Converted to text first, because passing an int straight to setText would be read as
            // a string resource id.
            activity.stopCountView.setText(String.valueOf(response.getStops_count()));
            activity.firstBusView.setText(response.getFirst_bus());
            activity.lastBusView.setText(response.getLast_bus());
        } else {
            Toast.makeText(activity, "Schedule failed.", Toast.LENGTH_SHORT).show();
        }
    }
}
