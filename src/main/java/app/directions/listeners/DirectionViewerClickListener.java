/*
 * Click handler for the route viewer screen. With case 0, it asks for location permission if the
 * viewer has not recorded it, and otherwise requests the last known location. Any other case acts
 * as a back press.
 */
package app.directions.listeners;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;

public final class DirectionViewerClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final DirectionRouteViewer viewer;

    public DirectionViewerClickListener(DirectionRouteViewer viewer, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                if (!this.viewer.hasLocationPermission) {
                    this.viewer.requestLocationAccess();
                    return;
                } else {
                    // The lookup is asynchronous, and its result goes to a
                    // LocationCompleteListener that holds this viewer.
                    this.viewer.locationClient.getLastLocation().addOnCompleteListener(new LocationCompleteListener(this.viewer));
                    return;
                }
            default:
                this.viewer.onBackPressed();
                return;
        }
    }
}
