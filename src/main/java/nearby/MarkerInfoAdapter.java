/*
 * Supplies the view the map shows for a tapped stop marker. Each call inflates a fresh layout that
 * shows the marker's title as the stop name at text size 18, with a fixed prompt string below it.
 * NearbyCallback installs a new instance on every marker click.
 */
package nearby;

import android.view.View;
import android.widget.TextView;

import in.norlatix.transit.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Builds the bus-stop info view for a marker. getInfoWindow and getInfoContents return identical views, so both paths show
 * the same content.
 */
public final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * Read at call time for its layout inflater; nothing else in the fragment is touched.
     */
    public final NearbyFragment fragment;

    public MarkerInfoAdapter(NearbyFragment nearbyFragment) {
        this.fragment = nearbyFragment;
    }


    @Override // GoogleMap.InfoWindowAdapter
    public final View getInfoWindow(Marker mapMarker) {
        // Inflated anew on every call, so no view is reused between markers.
        View inflate = fragment.getLayoutInflater().inflate(R.layout.marker_info_bus_stop, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_stop_name);
        textView.setTextSize(2, 18.0f);
        TextView eTAStatus = (TextView) inflate.findViewById(R.id.tv_available);
        // The title is the stop name, because NearbyFragment.showNearbyResults sets each marker's
        // title from getStop_name.
        textView.setText(mapMarker.getTitle());
        eTAStatus.setText(R.string.show_info);
        return inflate;
    }

    @Override // GoogleMap.InfoWindowAdapter
    public final View getInfoContents(Marker mapMarker) {
        View inflate = fragment.getLayoutInflater().inflate(R.layout.marker_info_bus_stop, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_stop_name);
        textView.setTextSize(2, 18.0f);
        TextView eTAStatus = (TextView) inflate.findViewById(R.id.tv_available);
        textView.setText(mapMarker.getTitle());
        eTAStatus.setText(R.string.show_info);
        return inflate;
    }
}
