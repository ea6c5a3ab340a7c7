/*
 * Builds the inside of the map info window for a marker on the directions detail screen. It
 * inflates a small layout and fills it from the tag stored for the marker id in the activity's
 * markerTags. A marker tagged "captain" shows an ETA line and a distance line from the activity's
 * metaInfo. Any other tag is shown as the name, with the second line hidden.
 */
package app.directions.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class BusStopInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final DirectionsResultDetailActivity activity;

    public BusStopInfoWindowAdapter(DirectionsResultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // Returning null here tells the map to keep its default window frame and to ask
        // getInfoContents for the inner view.
        return null;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.marker_info_bus_stop, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_stop_name);
        textView.setTextSize(12.0f);
        textView.setTypeface(ResourcesCompat.getFont(this.activity, R.font.inter_regular));
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_available);
        // The tag is looked up by marker id, and the match with "captain" ignores case, so
        // "Captain" takes the same branch.
        if (((String) this.activity.markerTags.get(marker.getId())).equalsIgnoreCase("captain")) {
            textView2.setVisibility(View.VISIBLE);
            if (this.activity.metaInfo == null) {
                // Until metaInfo is available, returning null lets the map fall back to its
                // default contents for this marker.
                return null;
            }
            textView.setText(this.activity.metaInfo.getEta() + " min away");
            // The distance is cast to int, which truncates it to whole metres: 152.8 becomes "152m
            // away".
            textView2.setText(((int) this.activity.metaInfo.getDistance()) + "m away");
        } else {
            textView.setText((CharSequence) this.activity.markerTags.get(marker.getId()));
            textView2.setVisibility(View.GONE);
        }
        return inflate;
    }
}
