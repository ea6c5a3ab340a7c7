/*
 * Supplies the content of info windows on the tracking map by inflating marker_info_cur_loc.
 * Markers tagged "stop" in markerType show their title and hide the time line. Any other marker
 * shows the tracked vehicle id and the time of the last update.
 */
package app.dalnorel.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;

import java.util.Date;

import com.google.android.gms.maps.model.Marker;

public final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
    public final TrackingJourneyActivity activity;

    public MarkerInfoAdapter(TrackingJourneyActivity trackingJourneyActivity) {
        this.activity = trackingJourneyActivity;
    }

    @Override // GoogleMap.InfoWindowAdapter
    public final View getInfoContents(Marker marker) {
        TrackingJourneyActivity trackingJourneyActivity = this.activity;
        View viewInflate = trackingJourneyActivity.getLayoutInflater().inflate(R.layout.marker_info_cur_loc, null);
        TextView textView = (TextView) viewInflate.findViewById(R.id.tv_vehicle_id);
        TextView textView2 = (TextView) viewInflate.findViewById(R.id.tv_updated_at);
        // Every marker that can open an info window needs an entry in markerType, because the
        // looked-up value is dereferenced directly.
        if (((String) trackingJourneyActivity.markerType.get(marker)).equalsIgnoreCase("stop")) {
            textView.setText(marker.getTitle());
            // 8 is View.GONE, which also removes the time line from the layout.
            textView2.setVisibility(8);
        } else {
            textView.setText(trackingJourneyActivity.vehicleId);
            try {
                // Shows the text after the first space of updatedAt, so "a b" shows "b". If that
                // fails, the current time is formatted with formatExport and split the same way.
                textView2.setText(trackingJourneyActivity.getResources().getString(R.string.updated_at_time, trackingJourneyActivity.updatedAt.split(" ")[1]));
            } catch (Exception e) {
                e.printStackTrace();
                textView2.setText(trackingJourneyActivity.getResources().getString(R.string.updated_at_time, trackingJourneyActivity.formatExport.format(new Date()).split(" ")[1]));
            }
        }
        return viewInflate;
    }

    @Override // GoogleMap.InfoWindowAdapter
    public final View getInfoWindow(Marker marker) {
        // Returning null here makes the map draw its default window frame around the view from
        // getInfoContents.
        return null;
    }
}
