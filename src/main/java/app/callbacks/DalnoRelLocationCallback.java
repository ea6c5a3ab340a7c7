/*
 * Receives fused-location updates for DalnoRel and centres its map on the newest fix. The fix is
 * copied into the activity's gpsLocation, and a marker option with a bus icon is built at that
 * point and stored in selectedStop. The camera is then animated to the same spot. This method
 * stores the marker option but does not add it to the map itself.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import androidx.core.content.ContextCompat;

import app.maps.CameraUpdates;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.DalnoRel;

public final class DalnoRelLocationCallback extends LocationCallback {
    public final DalnoRel activity;

    public DalnoRelLocationCallback(DalnoRel dalnoRel) {
        this.activity = dalnoRel;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        Location location = locationResult.getLastLocation();
        // The instant move at zoom 15 places the map at once. The animation at the end targets the
        // same position, with tilt and bearing reset to 0.
        this.activity.mapController.moveCamera(CameraUpdates.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
        this.activity.gpsLocation.setLatitude(location.getLatitude());
        this.activity.gpsLocation.setLongitude(location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(this.activity.gpsLocation.getLatitude(), this.activity.gpsLocation.getLongitude()));
        Drawable busDrawable = ContextCompat.getDrawable(this.activity, R.drawable.ic_bus);
        Bitmap bitmap = null;
        if (busDrawable != null) {
            // The drawable is rendered into an ARGB_8888 bitmap of its intrinsic size. setBounds
            // must come first so that draw fills the whole bitmap.
            busDrawable.setBounds(0, 0, busDrawable.getIntrinsicWidth(), busDrawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(busDrawable.getIntrinsicWidth(), busDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        if (bitmap != null) {
            busDrawable.draw(new Canvas(bitmap));
        }
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        this.activity.selectedStop = markerOptions;
        LatLng latLng = new LatLng(this.activity.gpsLocation.getLatitude(), this.activity.gpsLocation.getLongitude());
        CameraPosition position = new CameraPosition(latLng, 15.0f, 0.0f, 0.0f);
        this.activity.mapController.animateCamera(CameraUpdates.newCameraPosition(position));
    }
}
