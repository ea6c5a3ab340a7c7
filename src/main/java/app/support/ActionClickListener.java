/*
 * Handles a dialog click in one of several ways, chosen by the integer kind given at construction,
 * and casts target to the type that kind expects. Kind 0 records the clicked index in an
 * AtomicInteger. Every other listed kind, and the default branch, opens the system location source
 * settings screen from an activity or fragment. Several kinds first dismiss a dialog that the
 * target keeps in a field. The cast depends only on kind, so a target of the wrong type for its
 * kind fails with a ClassCastException at click time.
 */
package app.support;

import android.content.DialogInterface;
import android.content.Intent;

import app.transit.ui.StopsFragment;
import app.transit.ui.TicketFragment;

import in.norlatix.transit.activities.CheckPermission;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import in.norlatix.transit.activities.MainActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.activities.RoutesDetailActivity;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Receives the effect of the click; its runtime type must match what the branch for kind casts
     * it to, for example an AtomicInteger when kind is 0.
     */
    public final Object target;
    /**
     * Selects the switch branch in onClick; any value not listed, including 1 and 2, reaches the
     * default branch and is treated as a TicketFragment.
     */
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * No branch uses the dialog argument, and only kind 0 uses the index i; every other kind
     * reacts the same way to any button or item.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            // Stores the which value as given: a list item position for item clicks (the third
            // item gives 2), or a negative button constant such as -1 for the positive button.
            case 0:
                ((AtomicInteger) this.target).set(i);
                return;
            // Opens location settings directly, without touching any dialog field of the target.
            case 3:
                ((CheckPermission) this.target).startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 4:
                DirectionRouteViewer directionRouteViewer = (DirectionRouteViewer) this.target;
                // Closes the dialog the viewer keeps in its field before leaving for settings; the
                // null check skips the dismiss when that field was never assigned, and settings
                // still open.
                DialogInterface viewerDialog = directionRouteViewer.dialog;
                if (viewerDialog != null) {
                    viewerDialog.dismiss();
                }
                directionRouteViewer.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            // Same as kind 3, but MainActivity is the target.
            case 5:
                ((MainActivity) this.target).startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 6:
                RouteListActivity2 routeListActivity2 = (RouteListActivity2) this.target;
                DialogInterface routeListDialog = routeListActivity2.alertDialog;
                if (routeListDialog != null) {
                    routeListDialog.dismiss();
                }
                routeListActivity2.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 7:
                RoutesDetailActivity routesDetailActivity = (RoutesDetailActivity) this.target;
                DialogInterface gpsDialog = routesDetailActivity.dialog;
                if (gpsDialog != null) {
                    gpsDialog.dismiss();
                }
                routesDetailActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 8:
                RoutesDetailActivity2 routesDetailActivity2 = (RoutesDetailActivity2) this.target;
                DialogInterface loadingDialog = routesDetailActivity2.adb1;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                routesDetailActivity2.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            // Performs the same steps as kind 4, on the same viewer class.
            case 9:
                in.norlatix.transit.activities.directions.activities.DirectionRouteViewer directionsViewer = (in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target;
                DialogInterface directionsViewerDialog = directionsViewer.dialog;
                if (directionsViewerDialog != null) {
                    directionsViewerDialog.dismiss();
                }
                directionsViewer.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 10:
                RouteListActivity routeListActivity = (RouteListActivity) this.target;
                DialogInterface routeListActivityDialog = routeListActivity.locationDialog;
                if (routeListActivityDialog != null) {
                    routeListActivityDialog.dismiss();
                }
                routeListActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 11:
                in.norlatix.transit.activities.directions.activities.RouteListActivity2 directionsRouteList = (in.norlatix.transit.activities.directions.activities.RouteListActivity2) this.target;
                DialogInterface directionsRouteListDialog = directionsRouteList.alertDialog;
                if (directionsRouteListDialog != null) {
                    directionsRouteListDialog.dismiss();
                }
                directionsRouteList.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 12:
                // Dismisses the dialog stored in the tracking activity's fusedAlert field, when
                // there is one, before opening settings.
                TrackingJourneyActivity trackingJourneyActivity = (TrackingJourneyActivity) this.target;
                DialogInterface trackingDialog = trackingJourneyActivity.fusedAlert;
                if (trackingDialog != null) {
                    trackingDialog.dismiss();
                }
                trackingJourneyActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            // A fragment starts the settings activity through its own startActivity, which
            // requires the fragment to be attached to a host at click time.
            case 13:
                ((StopsFragment) this.target).startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            // Catches every kind not matched above, so a listener built with an unhandled kind and
            // a target that is not a TicketFragment throws a ClassCastException here.
            default:
                ((TicketFragment) this.target).startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
        }
    }
}
