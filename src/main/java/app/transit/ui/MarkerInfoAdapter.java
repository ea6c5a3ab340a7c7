package app.transit.ui;

import android.view.View;
import android.widget.TextView;

import in.norlatix.transit.R;

public final class MarkerInfoAdapter implements i7.a_2 {

    public final HomeFragment owner;

    public MarkerInfoAdapter(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public final View a(k7.k_2 marker) {
        return null;
    }

    @Override
    public final View b(k7.k_2 marker) {
        // Shows only the marker's d() text. tv_updatedTime is hidden (8, GONE).
        View inflate = this.owner.E().inflate(R.layout.marker_info, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_busNumber);
        ((TextView) inflate.findViewById(R.id.tv_updatedTime)).setVisibility(8);
        textView.setText(marker.d());
        return inflate;
    }
}
