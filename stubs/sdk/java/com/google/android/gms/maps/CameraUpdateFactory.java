// Stand-in for the Google Maps SDK (play-services-maps) class of the same name. Bounds are fitted
// with the Web Mercator projection (256 dp world width at zoom 0), as the real map does.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Works before any initialisation, unlike the real factory, which then throws.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null) throw new NullPointerException("CameraPosition must not be null");
        return new CameraUpdate((c, w, h, d) -> cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        if (latLng == null) throw new NullPointerException("latLng must not be null");
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) throw new NullPointerException("latLng must not be null");
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(latLng, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        if (bounds == null) throw new NullPointerException("bounds must not be null");
        return new CameraUpdate((c, w, h, d) -> {
            double south = mercatorY(bounds.southwest.latitude), north = mercatorY(bounds.northeast.latitude);
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            if (lngSpan < 0) lngSpan += 360.0;
            // A map of zero size is still fitted here, as one pixel, where the real SDK throws
            // IllegalStateException because the map has not been laid out.
            double widthDp = Math.max(1, w - 2 * padding) / d, heightDp = Math.max(1, h - 2 * padding) / d;
            double zoomX = lngSpan == 0 ? 21 : log2(widthDp * 360.0 / (256.0 * lngSpan));
            double zoomY = north == south ? 21 : log2(heightDp * 2 * Math.PI / (256.0 * (north - south)));
            float zoom = (float) Math.max(2.0, Math.min(21.0, Math.min(zoomX, zoomY)));
            LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh((south + north) / 2))), bounds.getCenter().longitude);
            return new CameraPosition(center, zoom, 0.0f, 0.0f);
        });
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
