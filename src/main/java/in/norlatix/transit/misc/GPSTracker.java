/*
 * Performs a one-shot location lookup built only on last-known fixes. fetchLocation records which
 * providers are enabled and reads the network fix first and then the GPS fix, so a GPS fix, when
 * there is one, wins. It returns lastLocation, which may be null. The listener callbacks do
 * nothing, so no fresh position is ever delivered. showGpsSettingsDialog offers the system
 * location settings through GpsDialogClickListener. The class extends Service but is created with
 * new, so every system call goes through the supplied context.
 */
package in.norlatix.transit.misc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

/**
 * Location lookup that registers itself for updates from the network and GPS providers and
 * removes that registration before fetchLocation returns. The
 * constructor runs fetchLocation once.
 */
@SuppressLint("MissingPermission")
public class GPSTracker extends Service implements LocationListener {
    /**
     * Used for system services, for the settings dialog, and by GpsDialogClickListener to start
     * the settings screen. Showing the dialog needs a context that can display windows, such as an
     * Activity.
     */
    public final Context context;

    // flag for GPS status
    public boolean gpsEnabled = false;

    // flag for whether any location provider is enabled
    public boolean canGetLocation = false;

    /**
     * Not reset between calls. When no provider is enabled, or an exception occurs, the value from
     * the previous call is returned unchanged. The network step assigns its result even when it is
     * null.
     */
    public Location lastLocation;

    // Declaring a Location Manager
    public LocationManager locationManager;

    /**
     * The 60-second, 10-metre update requests are removed in the finally block before this method
     * returns, so only cached fixes are used and nothing waits for a new one. A SecurityException
     * from missing permission is printed, and the current lastLocation is returned.
     */
    public final Location fetchLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // canGetLocation is true when at least one of the two providers is enabled, even if
            // neither has a cached fix.
            if (!gpsEnabled && !networkEnabled) {
                // no location provider is enabled
                this.canGetLocation = false;
            } else {
                this.canGetLocation = true;
                // First get location from Network Provider
                if (networkEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60, 10, this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            lastLocation.getLatitude();
                            lastLocation.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60, 10, this);
                    if (locationManager != null) {
                        // Unlike the network step, the GPS fix replaces lastLocation only when it
                        // is non-null, so a missing GPS fix keeps the network result.
                        if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                lastLocation.getLatitude();
                                lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the normal path and the exception path, so the listener never stays
            // registered.
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }
        return lastLocation;
    }

    // Function to show settings alert dialog
    public final void showGpsSettingsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new GpsDialogClickListener(this, 0));
        alertDialog.setNegativeButton("Cancel", new GpsDialogClickListener(this, 1));
        alertDialog.show();
    }


    @Override
    public final IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public final void onLocationChanged(Location location) {

    }

    /**
     * The default implementation passes each location to the single-location callback, which does
     * nothing.
     */
    @Override
    public final void onLocationChanged(List locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    @Override
    public final void onProviderDisabled(String provider) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public final void onFlushComplete(int requestCode) {

    }

    /**
     * Because the lookup runs here, gpsEnabled, canGetLocation and lastLocation can be read as
     * soon as construction returns.
     */
    public GPSTracker(Context context) {
        this.context = context;
        fetchLocation();
    }
}
