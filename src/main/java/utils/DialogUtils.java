package utils;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Small UI helpers: dp to pixels, one toast at a time, polyline decoding and opening the journey
 * planner.
 */
public abstract class DialogUtils {
    /**
     * The toast on screen; a new message cancels it first.
     */
    public static Toast currentToast;

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int o(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int setup(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static void showMessage(Context context, String message) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    public static void show(Context context, String message) {
        showMessage(context, message);
    }

    public static void showToast(Context context, String message) {
        showMessage(context, message);
    }

    /**
     * Opens the journey planner; type is "direct" or "multi". Named by class name so this helper
     * does not need the screen's class.
     */
    public static void openTripPlanner(Context context, String type) {
        Intent intent = new Intent();
        intent.setClassName(context, "in.norlatix.transit.activities.directions.activities.NewDirectionsActivity");
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void showDialog(Context context, String type) {
        openTripPlanner(context, type);
    }

    /**
     * Decodes an encoded polyline (five-bit chunks, precision 1e5) into points.
     */
    public static ArrayList<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }
}
