/*
 * Static wrappers over CameraUpdateFactory build map camera moves, and a single route-name
 * formatter sits behind many aliases that all return its result. The only state is activeListener,
 * a static field typed Object, so every caller shares the last value stored there.
 */
package app.maps;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Map camera updates and the display form of a bus route name.
 */
public abstract class CameraUpdates {
    /**
     * The home screen that asked last; set by HomeFragment.
     */
    public static Object activeListener;

    /**
     * newCameraPosition, forPosition, toPosition and w make the same factory call, so they are
     * interchangeable.
     */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return CameraUpdateFactory.newCameraPosition(position);
    }

    public static CameraUpdate forPosition(CameraPosition position) {
        return CameraUpdateFactory.newCameraPosition(position);
    }

    public static CameraUpdate toPosition(CameraPosition position) {
        return CameraUpdateFactory.newCameraPosition(position);
    }

    public static CameraUpdate w(CameraPosition position) {
        return CameraUpdateFactory.newCameraPosition(position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return CameraUpdateFactory.newLatLngZoom(latLng, zoom);
    }

    public static CameraUpdate zoomTo(LatLng latLng, float zoom) {
        return CameraUpdateFactory.newLatLngZoom(latLng, zoom);
    }

    /**
     * The int zoom widens to float, so y(p, 15) builds the same update as newLatLngZoom(p, 15f).
     */
    public static CameraUpdate y(LatLng latLng, int zoom) {
        return CameraUpdateFactory.newLatLngZoom(latLng, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return CameraUpdateFactory.newLatLngBounds(bounds, padding);
    }

    /**
     * Upper-cases the route name and drops its first direction marker found, in the order "_UP",
     * "_DOWN", "UP", "DOWN", "DN": "534_UP" and "534DOWN" both give "534".
     */
    public static String formatRouteName(String name) {
        // Markers are matched on the upper-cased text, so a lower-case "534_up" is found as
        // "534_UP".
        String upper = name.toUpperCase();
        // Order matters. "_UP" is tried before "UP", so "534_UP" gives "534" rather than "534_".
        // "DOWN" is tried before "DN" in the same way.
        for (String suffix : new String[]{"_UP", "_DOWN", "UP", "DOWN", "DN"}) {
            if (upper.contains(suffix)) {
                // Only the first marker found is removed, but every occurrence of it goes,
                // wherever it sits. For example, "12UP_DN" matches "UP" and gives "12_DN", and
                // "UP5UP" gives "5".
                return upper.replace(suffix, "");
            }
        }
        // A name with no marker only changes case, e.g. "45a" gives "45A".
        return upper;
    }

    /**
     * Every method from here to the end passes its argument straight to formatRouteName, so all of
     * them return the same string for the same input.
     */
    public static String formatName(String name) {
        return formatRouteName(name);
    }

    public static String normalizeName(String name) {
        return formatRouteName(name);
    }

    public static String normalizeRoute(String name) {
        return formatRouteName(name);
    }

    public static String shortRouteName(String name) {
        return formatRouteName(name);
    }

    public static String toDisplayText(String name) {
        return formatRouteName(name);
    }

    public static String toDisplayName(String name) {
        return formatRouteName(name);
    }

    public static String parse(String name) {
        return formatRouteName(name);
    }

    public static String parseRoute(String name) {
        return formatRouteName(name);
    }

    public static String fromText(String name) {
        return formatRouteName(name);
    }

    public static String fromString(String name) {
        return formatRouteName(name);
    }

    public static String formatLabel(String name) {
        return formatRouteName(name);
    }

    public static String formatMode(String name) {
        return formatRouteName(name);
    }

    public static String u(String name) {
        return formatRouteName(name);
    }

    public static String routeIcon(String name) {
        return formatRouteName(name);
    }
}
