// Stand-in for the Google Maps SDK (play-services-maps) class of the same name. There are no tiles
// here (Play services renders them on a phone): the map keeps its markers, lines, circles, camera
// and listeners in memory and calls the listeners on the main thread as the real map does.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnCameraMoveListener { void onCameraMove(); }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;
        void onCameraMoveStarted(int reason);
    }

    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapLoadedCallback { void onMapLoaded(); }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private int nextMarker, nextPolyline, nextCircle;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2.0f, 0.0f, 0.0f);
    private float minZoom = 2.0f;
    private UiSettings uiSettings;
    private MapStyleOptions style;
    private boolean myLocationEnabled, trafficEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener cameraIdle;
    private OnCameraMoveListener cameraMove;
    private OnCameraMoveStartedListener cameraMoveStarted;
    private OnInfoWindowClickListener infoWindowClick;
    private OnMapClickListener mapClick;
    private OnMapLongClickListener mapLongClick;
    private OnMarkerClickListener markerClick;

    GoogleMap(View view) {
        this.view = view;
    }

    public final Marker addMarker(MarkerOptions options) {
        if (options == null) throw new NullPointerException("MarkerOptions must not be null.");
        Marker marker = new Marker("m" + nextMarker++, options, markers);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + nextPolyline++, options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle("ci" + nextCircle++, options, circles);
        circles.add(circle);
        return circle;
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        move(update, null);
    }

    /**
     * Moves the camera straight to the new position, as moveCamera does. The real map eases the
     * camera there over time, so getCameraPosition here already returns the end position before
     * any listener runs.
     */
    public final void animateCamera(CameraUpdate update) {
        move(update, null);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, callback);
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive");
        move(update, callback);
    }

    /**
     * Each update sets the camera at once and posts one started, move, finish and idle run. No
     * later update cancels an earlier one, so CancelableCallback.onCancel is never called here,
     * whereas the real map calls it when a newer camera change interrupts an animation.
     */
    private void move(CameraUpdate update, CancelableCallback callback) {
        if (update == null) throw new NullPointerException("CameraUpdate must not be null.");
        int w = view.getWidth(), h = view.getHeight();
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        // An unmeasured view fits bounds to the screen instead.
        if (w == 0 || h == 0) {
            // The real map rejects a newLatLngBounds update made before layout with
            // IllegalStateException (map size 0). This stub carries on with the screen size, and
            // it does so for every kind of update.
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        CameraPosition next = update.move.apply(camera, w, h, dm.density);
        camera = next.zoom < minZoom ? new CameraPosition(next.target, minZoom, next.tilt, next.bearing) : next;
        main.post(() -> {
            if (cameraMoveStarted != null) cameraMoveStarted.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            if (cameraMove != null) cameraMove.onCameraMove();
            if (callback != null) callback.onFinish();
            if (cameraIdle != null) cameraIdle.onCameraIdle();
        });
    }

    public final void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
    }

    public final UiSettings getUiSettings() {
        if (uiSettings == null) uiSettings = new UiSettings();
        return uiSettings;
    }

    /** Returns whether the style was parsed; a null style goes back to the default look. */
    public final boolean setMapStyle(MapStyleOptions style) {
        // Only checks that the text parses as a JSON array. The real map also returns false for
        // styles it cannot interpret, such as an unknown feature type, and this stub accepts
        // those.
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        this.style = style;
        return true;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() { return myLocationEnabled; }
    public final void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public final boolean isTrafficEnabled() { return trafficEnabled; }
    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public final void setOnCameraIdleListener(OnCameraIdleListener listener) { cameraIdle = listener; }
    public final void setOnCameraMoveListener(OnCameraMoveListener listener) { cameraMove = listener; }
    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { cameraMoveStarted = listener; }
    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowClick = listener; }
    public final void setOnMapClickListener(OnMapClickListener listener) { mapClick = listener; }
    public final void setOnMapLongClickListener(OnMapLongClickListener listener) { mapLongClick = listener; }
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClick = listener; }

    /** The stand-in has nothing to render, so the map counts as loaded once the main thread runs. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) main.post(callback::onMapLoaded);
    }

    // What a run can see and do on the stand-in map in place of a person looking at and tapping it.

    public final List<Marker> getMarkers() { return Collections.unmodifiableList(markers); }
    public final List<Polyline> getPolylines() { return Collections.unmodifiableList(polylines); }
    public final List<Circle> getCircles() { return Collections.unmodifiableList(circles); }
    public final MapStyleOptions getMapStyle() { return style; }

    /** A tap on a marker: its listener, else the default of opening its info window and centring it. */
    public final void clickMarker(Marker marker) {
        if (markerClick != null && markerClick.onMarkerClick(marker)) return;
        if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) infoWindowAdapter.getInfoContents(marker);
        marker.showInfoWindow();
        LatLng target = marker.getPosition();
        move(new CameraUpdate((c, w, h, d) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing)), null);
    }

    public final void clickInfoWindow(Marker marker) {
        if (infoWindowClick != null) infoWindowClick.onInfoWindowClick(marker);
    }

    public final void clickMap(LatLng point, boolean longPress) {
        if (longPress) {
            if (mapLongClick != null) mapLongClick.onMapLongClick(point);
        } else if (mapClick != null) {
            mapClick.onMapClick(point);
        }
    }
}
