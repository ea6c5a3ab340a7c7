/*
 * Opens the live view of the stop closest to the user. The nearest id is computed on the first
 * click that finds it unset and is then kept; the extras match those sent by StopsFragment's item
 * click listener.
 */
package app.transit.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.StopsViewActivity2;

public final class NearestStopClickListener implements View.OnClickListener {
    public final StopsFragment fragment;

    public NearestStopClickListener(StopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StopsFragment fragment = this.fragment;
        // -1 means no stop found yet. findNearestStopId also returns -1 when the stop list is
        // empty, which leads to the toast below.
        if (fragment.nearestStopId == -1) {
            fragment.nearestStopId = fragment.findNearestStopId();
        }
        if (fragment.nearestStopId != -1) {
            Intent intent = new Intent(fragment.requireActivity(), StopsViewActivity2.class);
            intent.putExtra("stop_id", fragment.nearestStopId);
            intent.putExtra("first", StopsFragment.launchCount);
            intent.putExtra("lan", fragment.language);
            intent.putExtra("device_id", fragment.deviceId);
            intent.putExtra("cur", fragment.currentLocation);
            intent.putExtra("source", "stops");
            fragment.startActivity(intent);
        } else {
            Toast.makeText(fragment.requireContext(), fragment.getResources().getString(R.string.location_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
