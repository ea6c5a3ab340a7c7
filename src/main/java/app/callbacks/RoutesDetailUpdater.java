/*
 * Refreshes the bus display on the route detail screen held by an ApiRequest's owner. It adds a
 * bus marker at the stored user position, zooms there when more than one bus marker exists, and
 * shows the bus count, computed as the number of markers minus the number of route points.
 */
package app.callbacks;

import com.google.android.gms.maps.model.LatLng;

import app.maps.CameraUpdates;
import app.requests.ApiRequest;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.RoutesDetailActivity;

public final class RoutesDetailUpdater implements Runnable {

    public final ApiRequest holder;

    public RoutesDetailUpdater(ApiRequest holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ApiRequest holder = this.holder;
        // owner must be a RoutesDetailActivity; every access below casts it.
        RoutesDetailActivity.addBusMarker(
                (RoutesDetailActivity) holder.owner,
                ((RoutesDetailActivity) holder.owner).userLand,
                ((RoutesDetailActivity) holder.owner).userLon,
                ((RoutesDetailActivity) holder.owner).endStop,
                ((RoutesDetailActivity) holder.owner).stopName,
                "bus",
                ((RoutesDetailActivity) holder.owner).currentStop,
                ((RoutesDetailActivity) holder.owner).isLive
        );
        // Markers beyond the route points are counted as buses. Example: 12 markers and 10 route
        // points give 2, which is over 1, so the camera zooms to level 13.
        if (((RoutesDetailActivity) holder.owner).markers.size() - ((RoutesDetailActivity) holder.owner).routePoints.size() > 1) {
            RoutesDetailActivity routesDetailActivity = (RoutesDetailActivity) holder.owner;
            routesDetailActivity.googleMap.animateCamera(CameraUpdates.zoomTo(new LatLng(routesDetailActivity.userLand, routesDetailActivity.userLon), 13.0f));
        }
        ((RoutesDetailActivity) holder.owner).metroColorView.setTextColor(((RoutesDetailActivity) holder.owner).getResources().getColor(R.color.black));
        ((RoutesDetailActivity) holder.owner).metroColorView.setText(((RoutesDetailActivity) holder.owner).markers.size() - ((RoutesDetailActivity) holder.owner).routePoints.size() + ((RoutesDetailActivity) holder.owner).getResources().getString(R.string.buses));
    }
}
