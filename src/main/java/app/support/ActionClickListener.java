package app.support;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import core.Services;
import app.events.AlertDialogHandle;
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

/**
 * One listener class serves many dialogs. `kind` selects the action, and `target` must be the type
 * that kind expects, or the cast throws ClassCastException.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ((AtomicInteger) this.target).set(i);
                return;
            case 1:
                ((ClickListener) this.target).onDialogFinished();
                return;
            case 2:
                ContextHolder holder = (ContextHolder) this.target;
                Uri uri = Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push");
                DebugUtils utils = Services.instance.utils;
                // Opens a fixed help page through DebugUtils, using the holder's context.
                DebugUtils.openUrl(holder.context, uri);
                return;
            case 3:
                ((CheckPermission) this.target).startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 4:
                DirectionRouteViewer directionRouteViewer = (DirectionRouteViewer) this.target;
                AlertDialogHandle viewerDialog = directionRouteViewer.locationDialog;
                // The activity's dialog is dismissed first when present, so it is not still
                // showing on return from settings. It may be null if it was never created.
                if (viewerDialog != null) {
                    viewerDialog.dismiss();
                }
                directionRouteViewer.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 5:
                ((MainActivity) this.target).startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 6:
                RouteListActivity2 routeListActivity2 = (RouteListActivity2) this.target;
                AlertDialogHandle routeListDialog = routeListActivity2.locationDialog;
                if (routeListDialog != null) {
                    routeListDialog.dismiss();
                }
                routeListActivity2.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 7:
                RoutesDetailActivity routesDetailActivity = (RoutesDetailActivity) this.target;
                AlertDialogHandle gpsDialog = routesDetailActivity.gpsDialog;
                if (gpsDialog != null) {
                    gpsDialog.dismiss();
                }
                routesDetailActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 8:
                RoutesDetailActivity2 routesDetailActivity2 = (RoutesDetailActivity2) this.target;
                AlertDialogHandle loadingDialog = routesDetailActivity2.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                routesDetailActivity2.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 9:
                in.norlatix.transit.activities.directions.activities.DirectionRouteViewer directionsViewer = (in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target;
                AlertDialogHandle directionsViewerDialog = directionsViewer.locationDialog;
                if (directionsViewerDialog != null) {
                    directionsViewerDialog.dismiss();
                }
                directionsViewer.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 10:
                RouteListActivity routeListActivity = (RouteListActivity) this.target;
                AlertDialogHandle routeListActivityDialog = routeListActivity.locationDialog;
                if (routeListActivityDialog != null) {
                    routeListActivityDialog.dismiss();
                }
                routeListActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 11:
                in.norlatix.transit.activities.directions.activities.RouteListActivity2 directionsRouteList = (in.norlatix.transit.activities.directions.activities.RouteListActivity2) this.target;
                AlertDialogHandle directionsRouteListDialog = directionsRouteList.locationDialog;
                if (directionsRouteListDialog != null) {
                    directionsRouteListDialog.dismiss();
                }
                directionsRouteList.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 12:
                TrackingJourneyActivity trackingJourneyActivity = (TrackingJourneyActivity) this.target;
                AlertDialogHandle trackingDialog = trackingJourneyActivity.locationDialog;
                if (trackingDialog != null) {
                    trackingDialog.dismiss();
                }
                trackingJourneyActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 13:
                ((StopsFragment) this.target).launchIntent(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            default:
                ((TicketFragment) this.target).launchIntent(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
        }
    }
}
