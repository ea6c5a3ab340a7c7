package nearby;

import android.view.View;

import g0.j_2;

import in.norlatix.transit.R;

public final class NearbySheetCallback extends w7.b_2 {
    public final NearbyFragment fragment;

    public NearbySheetCallback(NearbyFragment nearbyFragment) {
        this.fragment = nearbyFragment;
    }

    @Override // w7.b_2
    public final void b(View view) {
    }

    @Override // w7.b_2
    public final void c(int i, View view) {
        NearbyFragment nearbyFragment = this.fragment;
        // State 3 shows the list panel and the map icon. State 4 shows the location button and the
        // list icon. Any other state hides both.
        if (i == 3) {
            nearbyFragment.listPanel.setVisibility(View.VISIBLE);
            nearbyFragment.locationButton.setVisibility(View.GONE);
            nearbyFragment.switchViewButton.setBackground(j_2.a(nearbyFragment.I(), R.drawable.ic_map, null));
        } else if (i == 4) {
            nearbyFragment.locationButton.setVisibility(View.VISIBLE);
            nearbyFragment.listPanel.setVisibility(View.GONE);
            nearbyFragment.switchViewButton.setBackground(j_2.a(nearbyFragment.I(), R.drawable.ic_list, null));
        } else {
            nearbyFragment.listPanel.setVisibility(View.GONE);
            nearbyFragment.locationButton.setVisibility(View.GONE);
            nearbyFragment.switchViewButton.setBackground(j_2.a(nearbyFragment.I(), R.drawable.ic_list, null));
        }
        // setBackground can replace the padding with the drawable's own, so it is set again after
        // every icon change.
        View view_ = nearbyFragment.switchViewButton;
        int padding = nearbyFragment.iconPadding;
        view_.setPadding(padding, padding, padding, padding);
    }
}
