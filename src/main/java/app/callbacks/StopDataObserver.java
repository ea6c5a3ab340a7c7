/*
 * Observer that refreshes StopsViewActivity2 from a PISResponse. On a success message it fills the
 * stop name, next-stop and updated-at labels, rebuilds the bus lists and notifies busAdapter. On
 * any other message or a null response it shows a toast and leaves the lists as they were. It also
 * sets activity.refreshIntervalMs: the server's refresh_time on success and 500 otherwise.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.StopsViewActivity2;
import in.norlatix.transit.models.BusesData;
import in.norlatix.transit.models.PISResponse;

import java.util.ArrayList;
import java.util.Collections;


public final class StopDataObserver implements Observer{
    public final StopsViewActivity2 activity;

    public StopDataObserver( StopsViewActivity2 stopsViewActivity2 ) {
        this.activity = stopsViewActivity2;
    }

    @Override
    public void onChanged( Object object ) {
        final PISResponse response = (PISResponse) object;
        StopsViewActivity2 activity = this.activity;
        if(response != null){
            // The message is compared ignoring case, so "SUCCESS" also counts.
            if(response.getMessage().equalsIgnoreCase("success")){
                activity.refreshIntervalMs = response.getStopData().getRefresh_time();
                activity.stopNameView.setText(response.getStopData().getName());
                activity.towardsView.setText(response.getStopData().getNext_stop());
                String updatedString = activity.getResources().getString(R.string.updated_at) +
                        response.getStopData().getUpdated_at();
                activity.updatedTimeView.setText(updatedString);
                ArrayList<Integer> maxBusCounts = activity.maxBusCounts;
                // All three lists are cleared before refilling, so each success replaces the
                // earlier data rather than appending to it.
                maxBusCounts.clear();
                activity.buses.clear();
                activity.busesArrived.clear();
                // Example: buses whose first ETAs are 7, 3 and 12 are reordered below to 3, 7, 12.
                // The sort reads ETA index 0, so each bus needs at least one ETA.
                activity.buses.addAll(response.getBusesData());
                // After a success maxBusCounts holds one element, the stop's max bus count.
                maxBusCounts.add(response.getStopData().getMax_bus_count());
                // Sorted by each bus's first arrival time before the adapter is notified, so the
                // list shows the sorted order.
                Collections.sort(activity.buses, (first, second) -> Integer.compare(((BusesData) first).getETAs().get(0).getEta(), ((BusesData) second).getETAs().get(0).getEta()));
                // busesArrived ends up holding only the stop's own data record.
                activity.busesArrived.add(response.getStopData());
                activity.busAdapter.notifyDataSetChanged();
            }
            else{
                // A non-success reply sets the interval to 500 and keeps the labels and lists from
                // the last success.
                activity.refreshIntervalMs = 500;
                Toast.makeText(activity, "No buses available. Trying again.", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            activity.refreshIntervalMs = 500;
            Toast.makeText(activity, "No buses available. Please try again in some time.", Toast.LENGTH_SHORT).show();
        }
    }
}
