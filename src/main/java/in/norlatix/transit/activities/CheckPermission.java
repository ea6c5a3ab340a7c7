/*
 * A gate screen that runs before the main screen. onCreate sets up the two buttons and asks for
 * any missing permissions. onResume and checkAndRequestPermissions both go to openNext once
 * everything is granted. onRequestPermissionsResult shows the refusal text and the settings button
 * while something is still missing. openNext starts a last-location lookup when a provider is on,
 * starts the next screens and then finishes.
 */
package in.norlatix.transit.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import app.callbacks.CheckPermissionClickListener;
import app.callbacks.CheckPermissionLocationListener;
import app.callbacks.LocationUpdateCallback;

import in.norlatix.transit.R;

/**
 * Asks for fine location, camera and, from API 33, notification permission. Once all are granted
 * it opens NewMainActivity, with LocationActivity on top while location is switched off. A refusal
 * explains why and offers the app's settings page.
 */
public class CheckPermission extends BaseActivity {
    /**
     * Compared with == against an int request code. Unboxing makes this a comparison of values, so
     * a request code of 100 matches.
     */
    public static Integer permissionRequestCode = 100;
    public boolean returnFromSettings = false;
    public Location lastLocation;
    public Location gpsLocation = new Location("gps");
    public FusedLocationProviderClient locationClient;
    public final LocationUpdateCallback settingsCallback = new LocationUpdateCallback(this, 0);
    public TextView messageText;
    public Button settingsButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_permission);
        messageText = findViewById(R.id.tv_permission_message);
        settingsButton = findViewById(R.id.btn_settings);
        // Both buttons use the same listener class: kind 0 is for the allow button and kind 1 for
        // the settings button.
        findViewById(R.id.btn_allow).setOnClickListener(new CheckPermissionClickListener(this, 0));
        settingsButton.setOnClickListener(new CheckPermissionClickListener(this, 1));
        // When everything is already granted, nothing is requested here. onResume, which runs
        // after onCreate, then opens the next screen.
        if (!hasPermissions()) checkAndRequestPermissions();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Also runs after the permission dialog and on return from the settings page.
        if (hasPermissions()) openNext();
    }

    /**
     * The list is rebuilt on every call. On API 31 it has two entries; on API 33 and later it has
     * three.
     */
    public final String[] requiredPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        return permissions.toArray(new String[0]);
    }

    public final boolean hasPermissions() {
        // Returns false at the first permission that is not granted.
        for (String permission : requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public final void checkAndRequestPermissions() {
        // Only the missing permissions are requested, so the system dialog does not ask again for
        // ones already granted.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            openNext();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), permissionRequestCode);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current grant state rather than grantResults. A partial grant, such as camera
        // refused, still shows the message and the settings button.
        if (requestCode == permissionRequestCode && !hasPermissions()) {
            messageText.setText(R.string.permission_denied_message);
            settingsButton.setVisibility(View.VISIBLE);
        }
    }

    public final void openNext() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Location counts as on when either the GPS or the network provider is enabled.
        boolean locationOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (locationOn) {
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            // CheckPermissionLocationListener handles the result. The activity finishes without
            // waiting for it.
            locationClient.getLastLocation().addOnCompleteListener(new CheckPermissionLocationListener(this));
        }
        startActivity(new Intent(this, NewMainActivity.class));
        // Started after NewMainActivity, so LocationActivity ends up on top of it.
        if (!locationOn) startActivity(new Intent(this, LocationActivity.class));
        // Removes this screen from the back stack, so pressing back from the next screen does not
        // return here.
        finish();
    }
}
