package app.dalnorel.listeners;

import android.view.View;
import android.widget.TextView;

import maps.InfoWindowAdapter;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;

import java.util.Date;

import mapmodel.MapMarker;

/**
 * Supplies the info-window contents for map markers; getInfoWindow returns null, so only
 * getInfoContents provides a view.
 */
public final class MarkerInfoAdapter implements InfoWindowAdapter {
    public final TrackingJourneyActivity activity;

    public MarkerInfoAdapter(TrackingJourneyActivity trackingJourneyActivity) {
        this.activity = trackingJourneyActivity;
    }

    @Override // maps.InfoWindowAdapter
    public final View getInfoContents(MapMarker marker) {
        TrackingJourneyActivity trackingJourneyActivity = this.activity;
        View viewInflate = trackingJourneyActivity.getLayoutInflater().inflate(R.layout.marker_info_cur_loc, null);
        TextView textView = (TextView) viewInflate.findViewById(R.id.tv_vehicle_id);
        TextView textView2 = (TextView) viewInflate.findViewById(R.id.tv_updated_at);
        // Every marker needs an entry in markerTypes; without one, the lookup gives null and
        // equalsIgnoreCase throws.
        if (((String) trackingJourneyActivity.markerTypes.get(marker)).equalsIgnoreCase("stop")) {
            textView.setText(marker.getTitle());
            textView2.setVisibility(8);
        } else {
            textView.setText(trackingJourneyActivity.busNumber);
            try {
                // Shows only the second space-separated token of updatedAt: "Mon 14:30" gives
                // "14:30". If updatedAt is null or has no space, the catch formats the current
                // time the same way.
                textView2.setText(trackingJourneyActivity.getResources().getString(R.string.updated_at_time, trackingJourneyActivity.updatedAt.split(" ")[1]));
            } catch (Exception e) {
                e.printStackTrace();
                textView2.setText(trackingJourneyActivity.getResources().getString(R.string.updated_at_time, trackingJourneyActivity.dateFormat.format(new Date()).split(" ")[1]));
            }
        }
        return viewInflate;
    }

    @Override // maps.InfoWindowAdapter
    public final View getInfoWindow(MapMarker marker) {
        return null;
    }
}
