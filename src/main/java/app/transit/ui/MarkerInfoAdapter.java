/*
 * Supplies the map's marker info window contents from the home fragment's marker_info layout,
 * showing only the marker's title.
 */
package app.transit.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import in.norlatix.transit.R;

public final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

    public final HomeFragment owner;

    public MarkerInfoAdapter(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame, so getInfoContents below supplies
        // only the inner view.
        return null;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        View inflate = this.owner.getLayoutInflater().inflate(R.layout.marker_info, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_busNumber);
        ((TextView) inflate.findViewById(R.id.tv_updatedTime)).setVisibility(8);
        // The updated-time view is hidden (8 is GONE), so the title is the only visible text.
        textView.setText(marker.getTitle());
        return inflate;
    }
}
