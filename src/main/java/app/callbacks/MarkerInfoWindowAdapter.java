/*
 * Builds the contents of a Google Maps marker info window for RoutesDetailActivity2. getInfoWindow
 * returns null, so the map keeps its default frame and getInfoContents fills it. Each call
 * inflates a new layout and stores its bus-number text view on the activity. For buses it shows
 * how long ago the selected marker's timestamp was; for other vehicle types it hides the time and
 * occupancy views.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.misc.TimeUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public final RoutesDetailActivity2 activity;
    public final String vehicleType;

    public MarkerInfoWindowAdapter(RoutesDetailActivity2 activity, String vehicleType) {
        this.activity = activity;
        this.vehicleType = vehicleType;
    }
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null here tells the map to use its default window frame around
        // getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        View v = activity.getLayoutInflater().inflate(R.layout.marker_info, null);

        ImageView occupancyStatusImage = v.findViewById(R.id.iv_occupancy);
        TextView occupancyStatusText = v.findViewById(R.id.tv_occupancy);

        // This shared activity field is replaced by the newly inflated view on every call.
        activity.statusText = v.findViewById(R.id.tv_busNumber);
        TextView updatedTime = v.findViewById(R.id.tv_updatedTime);

        // The match ignores case, so "Bus" and "BUS" also take this branch.
        if (vehicleType.equalsIgnoreCase("bus")) {

            String message;
            // Long.valueOf throws NumberFormatException if activity.selectedMarkerTimestamp is not a number.
            long timeDiff = TimeUtils.elapsedSince(Long.valueOf(activity.selectedMarkerTimestamp));
            long diffSeconds = timeDiff / 1000 % 60;
            long diffMinutes = timeDiff / (60 * 1000) % 60;
            long diffHours = timeDiff / (60 * 60 * 1000);
            // Hours are not wrapped, so whole days stay in the total. For example, 90,061,000 ms
            // (1 d 1 h 1 min 1 s) gives 90,061 seconds.
            long total = diffHours * 60 * 60 + diffMinutes * 60 + diffSeconds;// total time in seconds
            // The text always counts in seconds; 2 min 5 s yields "Updated 125 seconds ago".
            message = "Updated " + total + " seconds ago";

            activity.statusText.setText(activity.routeLabel);
            updatedTime.setText(message);

        } else {
            activity.statusText.setText(activity.routeLabel);
            updatedTime.setVisibility(View.GONE);
            occupancyStatusImage.setVisibility(View.GONE);
            occupancyStatusText.setVisibility(View.GONE);
        }
        return v;
    }
}
