/*
 * Handles clicks in the route viewer: mode 0 is the locate action, and every other mode acts as a
 * back press.
 */
package app.callbacks;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;

public final class DirectionRouteClickListener implements View.OnClickListener {
    public final int mode;
    public final DirectionRouteViewer viewer;

    public DirectionRouteClickListener(DirectionRouteViewer viewer, int mode) {
        this.mode = mode;
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // With permission, the last known location is fetched and handed to
                // DirectionLocationListener once the task completes; without it, access is
                // requested instead.
                if (viewer.hasLocationPermission)
                    viewer.locationClient.getLastLocation().addOnCompleteListener(new DirectionLocationListener(viewer));
                else
                    viewer.requestLocationAccess();
                break;
            default:
                viewer.onBackPressed();
                break;
        }
    }
}
