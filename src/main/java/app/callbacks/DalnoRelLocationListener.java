/*
 * Handles the completion of a last-known-location request for DalnoRel. On success with a
 * location, the map is centred there and cleared, and a single marker is added. The marker's label
 * is the route name without its direction marker, and its background colour comes from the agency,
 * the air-conditioning flag and the vehicle id. On success without a location, one fresh
 * high-accuracy update is requested through the activity's locationCallback instead. A failed task
 * shows a toast and opens the system location settings.
 */
package app.callbacks;

import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.core.content.res.ResourcesCompat;

import app.maps.CameraUpdates;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.DalnoRel;

public final class DalnoRelLocationListener implements OnCompleteListener {
    public final DalnoRel activity;

    public DalnoRelLocationListener(DalnoRel dalnoRel) {
        this.activity = dalnoRel;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            this.activity.lastLocation = (Location) task.getResult();
            if (this.activity.lastLocation != null) {
                this.activity.mapController.moveCamera(CameraUpdates.newLatLngZoom(new LatLng(this.activity.lastLocation.getLatitude(), this.activity.lastLocation.getLongitude()), 15.0f));
                this.activity.gpsLocation.setLatitude(this.activity.lastLocation.getLatitude());
                this.activity.gpsLocation.setLongitude(this.activity.lastLocation.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(this.activity.gpsLocation.getLatitude(), this.activity.gpsLocation.getLongitude()));
                String defaultProvider = this.activity.agency;
                boolean isAc = this.activity.isAirConditioned;
                IconGenerator iconFactory = new IconGenerator(this.activity);
                View view = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.cluster_view, null, false);
                iconFactory.setContentView(view);
                // Strip the direction suffix from the route name for the marker label
                String upperCase = this.activity.routeLongName.toUpperCase();
                String label = "";
                // The checks run in a fixed order, the first match wins, and each replace removes
                // every occurrence of the matched text. For example, "534_UP" gives "534". "AB_DN"
                // has no "_UP" or "_DOWN", matches "DN" and becomes "AB_", and the underscore step
                // below turns it into "AB". A name with no marker is only upper-cased.
                if (upperCase.contains("_UP")) {
                    label = this.activity.routeLongName.toUpperCase().replace("_UP", "");
                } else {
                    String checkDown = this.activity.routeLongName.toUpperCase();
                    if (checkDown.contains("_DOWN")) {
                        label = this.activity.routeLongName.toUpperCase().replace("_DOWN", "");
                    } else {
                        String checkDn = this.activity.routeLongName.toUpperCase();
                        if (checkDn.contains("DN")) {
                            label = this.activity.routeLongName.toUpperCase().replace("DN", "");
                        } else {
                            String checkUp = this.activity.routeLongName.toUpperCase();
                            if (checkUp.contains("UP")) {
                                label = this.activity.routeLongName.toUpperCase().replace("UP", "");
                            } else {
                                String checkDownPlain = this.activity.routeLongName.toUpperCase();
                                if (checkDownPlain.contains("DOWN")) {
                                    label = this.activity.routeLongName.toUpperCase().replace("DOWN", "");
                                } else {
                                    label = this.activity.routeLongName.toUpperCase();
                                }
                            }
                        }
                    }
                }
                // When an underscore is still present, every remaining underscore is dropped
                // from the label.
                if (label.toUpperCase().contains("_")) {
                    label = label.replace("_", "");
                }
                // For this one agency value, compared ignoring case, the background is green, or
                // red when air-conditioned. Any other agency gets orange, or blue when
                // air-conditioned.
                if (defaultProvider.equalsIgnoreCase("DTC")) {
                    Resources resources = this.activity.getResources();
                    int i = R.drawable.ic_green_4;
                    if (isAc) {
                        i = R.drawable.ic_red_4;
                    }
                    iconFactory.setBackground(ResourcesCompat.getDrawable(resources, i, null));
                } else {
                    Resources resources2 = this.activity.getResources();
                    int i2 = R.drawable.ic_orange_4;
                    if (isAc) {
                        i2 = R.drawable.ic_blue_4;
                    }
                    iconFactory.setBackground(ResourcesCompat.getDrawable(resources2, i2, null));
                }
                // This runs after the agency choice, so a vehicle id containing either prefix
                // always ends up with the light blue background, whatever the agency or
                // air-conditioning flag.
                if (this.activity.vehicleId.contains("DL51GD") || this.activity.vehicleId.contains("DL51EV")) {
                    iconFactory.setBackground(ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.ic_light_blue_4, null));
                }
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(label)));
                this.activity.selectedStop = markerOptions;
                LatLng latLng = new LatLng(this.activity.gpsLocation.getLatitude(), this.activity.gpsLocation.getLongitude());
                CameraPosition position = new CameraPosition(latLng, 15.0f, 0.0f, 0.0f);
                this.activity.mapController.animateCamera(CameraUpdates.newCameraPosition(position));
                // clear runs before addMarker, so earlier markers are removed and only this one
                // remains; the new Marker is kept in trackedStop.
                this.activity.mapController.clear();
                this.activity.trackedStop = this.activity.mapController.addMarker(this.activity.selectedStop);
            } else {
                // No last known location: request fresh location updates
                LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
                // The 5 ms interval and 0 ms fastest interval ask for a fix as soon as possible,
                // and one update ends the request. The result goes to the activity's
                // locationCallback on the current thread's Looper.
                locationRequest.setNumUpdates(1);
                this.activity.locationClient = LocationServices.getFusedLocationProviderClient(this.activity);
                // An exception from the request, such as a missing location permission, is only
                // printed, and no marker is shown in that case.
                try {
                    this.activity.locationClient.requestLocationUpdates(locationRequest, this.activity.locationCallback, Looper.myLooper());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A failed task is treated as location being off: the user is told to turn it on and
            // is sent to the system location settings screen.
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.turn_on_location), 0).show();
            this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }
}
