package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.DalnoRel;

/**
 * Builds the info view for the vehicle marker on the tracking screen. getInfoWindow returns null.
 */
public final class VehicleInfoAdapter implements GoogleMap.InfoWindowAdapter {
    public final DalnoRel journey;

    public VehicleInfoAdapter(DalnoRel journey) {
        this.journey = journey;
    }

    @Override
    public final View getInfoContents(Marker mapMarker) {
        DalnoRel dalnoRel = this.journey;
        // The view is inflated fresh on every call, without a parent. The updated-at line fills
        // R.string.updated_at_time with emptyText.
        View inflate = dalnoRel.getLayoutInflater().inflate(R.layout.marker_info_cur_loc, null);
        TextView txtDepart = (TextView) inflate.findViewById(R.id.tv_vehicle_id);
        ((TextView) inflate.findViewById(R.id.tv_updated_at)).setText(dalnoRel.getResources().getString(R.string.updated_at_time, dalnoRel.emptyText));
        // The heading shows vehicleId.
        txtDepart.setText(dalnoRel.vehicleId);
        return inflate;
    }

    @Override
    public final View getInfoWindow(Marker mapMarker) {
        return null;
    }
}
