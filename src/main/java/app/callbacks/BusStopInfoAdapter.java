package app.callbacks;

import android.view.View;
import android.widget.TextView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.DirectionRouteViewer;

/**
 * Builds the info view for a bus stop marker on the direction screen.
 */
public final class BusStopInfoAdapter implements i7.a_2 {
    public final DirectionRouteViewer viewer;

    public BusStopInfoAdapter(DirectionRouteViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final View a(k7.k_2 mapMarker) {
        return null;
    }

    /**
     * The view is inflated fresh on every call, without a parent. The availability line is hidden.
     */
    @Override
    public final View b(k7.k_2 mapMarker) {
        DirectionRouteViewer viewer = this.viewer;
        View inflate = viewer.getLayoutInflater().inflate(R.layout.marker_info_bus_stop, null);
        TextView txtDepart = (TextView) inflate.findViewById(R.id.tv_stop_name);
        ((TextView) inflate.findViewById(R.id.tv_available)).setVisibility(View.GONE);
        // The stop name is looked up in stopNames using the marker's a() value.
        txtDepart.setText((CharSequence) viewer.stopNames.get(mapMarker.a()));
        return inflate;
    }
}
