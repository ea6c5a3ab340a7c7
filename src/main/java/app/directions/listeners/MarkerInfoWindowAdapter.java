/*
 * Supplies the info-window body for markers on DirectionRouteViewer's map. It inflates a bus-stop
 * layout, hides its availability line and shows the stop name stored under the marker's id in
 * stopsByItem.
 */
package app.directions.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;

public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final DirectionRouteViewer viewer;

    public MarkerInfoWindowAdapter(DirectionRouteViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final View getInfoWindow(Marker mapMarker) {
        // Returning null makes the map keep its default window frame and call getInfoContents for
        // the body.
        return null;
    }

    @Override
    public final View getInfoContents(Marker mapMarker) {
        DirectionRouteViewer v = viewer;
        View bubbleLayout = v.getLayoutInflater().inflate(R.layout.marker_info_bus_stop, null);
        TextView stopName = bubbleLayout.findViewById(R.id.tv_stop_name);
        bubbleLayout.findViewById(R.id.tv_available).setVisibility(View.GONE);
        // The marker id is the lookup key, so stopsByItem has to be filled with the same ids the
        // markers received when added.
        stopName.setText((CharSequence) v.stopsByItem.get(mapMarker.getId()));
        return bubbleLayout;
    }
}
