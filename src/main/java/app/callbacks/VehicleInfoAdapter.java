package app.callbacks;

import android.view.View;
import android.widget.TextView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.DalnoRel;

/**
 * Builds the info view for the vehicle marker on the tracking screen. a returns null.
 */
public final class VehicleInfoAdapter implements i7.a_2 {
    public final DalnoRel journey;

    public VehicleInfoAdapter(DalnoRel journey) {
        this.journey = journey;
    }

    @Override
    public final View b(k7.k_2 mapMarker) {
        DalnoRel dalnoRel = this.journey;
        // The view is inflated fresh on every call, without a parent. The updated-at line fills
        // R.string.updated_at_time with unusedString.
        View inflate = dalnoRel.getLayoutInflater().inflate(R.layout.marker_info_cur_loc, null);
        TextView txtDepart = (TextView) inflate.findViewById(R.id.tv_vehicle_id);
        ((TextView) inflate.findViewById(R.id.tv_updated_at)).setText(dalnoRel.getResources().getString(R.string.updated_at_time, dalnoRel.unusedString));
        // The heading shows vehicleId.
        txtDepart.setText(dalnoRel.vehicleId);
        return inflate;
    }

    @Override
    public final View a(k7.k_2 mapMarker) {
        return null;
    }
}
