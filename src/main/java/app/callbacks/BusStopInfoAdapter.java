/*
 * Supplies the body of the info popup for stop markers on the route map, taking the stop name from
 * the viewer's stopsByItem map keyed by marker id. getInfoWindow returns null, so the map keeps
 * its default window frame and asks getInfoContents for the contents.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;

public final class BusStopInfoAdapter implements GoogleMap.InfoWindowAdapter {
    public final DirectionRouteViewer viewer;

    public BusStopInfoAdapter(DirectionRouteViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final View getInfoWindow(Marker mapMarker) {
        return null;
    }

    @Override
    public final View getInfoContents(Marker mapMarker) {
        DirectionRouteViewer viewer = this.viewer;
        // A new view is inflated on each call with no parent. The availability line is hidden so
        // that only the stop name shows.
        View inflate = viewer.getLayoutInflater().inflate(R.layout.marker_info_bus_stop, null);
        TextView txtDepart = (TextView) inflate.findViewById(R.id.tv_stop_name);
        ((TextView) inflate.findViewById(R.id.tv_available)).setVisibility(View.GONE);
        // The stop name is looked up in stopNames using the marker's id.
        txtDepart.setText((CharSequence) viewer.stopsByItem.get(mapMarker.getId()));
        return inflate;
    }
}
