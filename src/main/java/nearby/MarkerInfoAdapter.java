package nearby;

import android.view.View;
import android.widget.TextView;

import in.norlatix.transit.R;

import k7.k_2;

import i7.a_2;

/**
 * Builds the bus-stop info view for a marker. a and b return identical views, so both paths show
 * the same content.
 */
public final class MarkerInfoAdapter implements a_2 {
    public final NearbyFragment fragment;

    public MarkerInfoAdapter(NearbyFragment nearbyFragment) {
        this.fragment = nearbyFragment;
    }


    @Override // i7.a_2
    public final View a(k_2 mapMarker) {
        View inflate = fragment.E().inflate(R.layout.marker_info_bus_stop, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_stop_name);
        // Unit 2 is scaled pixels, so the stop name shows at 18sp.
        textView.setTextSize(2, 18.0f);
        TextView eTAStatus = (TextView) inflate.findViewById(R.id.tv_available);
        textView.setText(mapMarker.d());
        eTAStatus.setText(R.string.show_info);
        return inflate;
    }

    @Override // i7.a_2
    public final View b(k_2 mapMarker) {
        View inflate = fragment.E().inflate(R.layout.marker_info_bus_stop, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_stop_name);
        textView.setTextSize(2, 18.0f);
        TextView eTAStatus = (TextView) inflate.findViewById(R.id.tv_available);
        textView.setText(mapMarker.d());
        eTAStatus.setText(R.string.show_info);
        return inflate;
    }
}
