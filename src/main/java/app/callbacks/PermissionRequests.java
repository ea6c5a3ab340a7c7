/*
 * Static helpers, one per activity type, each forwarding a permission array to that activity's
 * requestPermissions with request code 123. The class is abstract and holds only static methods,
 * so callers use it without creating an instance. Every helper shares the same code, so any
 * receiving activity that checks the request code in its permission result callback must compare
 * against 123. The helpers differ only in the activity type they accept, and pass the permission
 * array through as given. Adding a screen means adding one more helper of the same shape with the
 * same code, or changing the check on the receiving side.
 */
package app.callbacks;

import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import in.norlatix.transit.activities.DirectionsActivity;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.MainActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.QRActivity;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.activities.RoutesDetailActivity;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.DalnoRel;

public abstract class PermissionRequests {

    public static void requestMainPermissions(MainActivity activity, String[] permissions) {
        // 123 is repeated in every helper below; changing it in one place only would break the
        // matching result check for that screen alone.
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }

    public static void requestNewMainPermissions(NewMainActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }

    public static void requestRouteListPermissions(RouteListActivity2 activity, String[] permissions) {
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }

    public static void requestRoutesDetailPermissions(RoutesDetailActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }

    public static void requestRoutesDetail2Permissions(RoutesDetailActivity2 activity, String[] permissions) {
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }

    /**
     * DalnoRel gets the same request code as the other activities.
     */
    public static void requestDalnoRelPermissions(DalnoRel activity, String[] permissions) {
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }

    public static void requestQRPermissions(QRActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }

    public static void requestQR2Permissions(QRActivity2 activity, String[] permissions) {
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }

    public static void requestGeneratePassPermissions(GeneratePassActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }

    /**
     * Both direction screens use the same code, 123, so a result cannot be told apart by code
     * alone.
     */
    public static void requestDirectionViewerPermissions(DirectionRouteViewer activity, String[] permissions) {
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }

    public static void requestDirectionsPermissions(DirectionsActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 123 /* requestCode */);
    }
}
