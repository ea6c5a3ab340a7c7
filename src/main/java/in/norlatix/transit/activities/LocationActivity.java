/*
 * Asks the user to turn on device location. The button opens the system location settings.
 * onResume observes MyApplication.sessionHelper and finishes the activity once a LocationModel
 * reports that location is enabled.
 */
package in.norlatix.transit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import in.norlatix.transit.models.LocationModel;

import in.norlatix.transit.R;
import in.norlatix.transit.receivers.MyApplication;

public class LocationActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        View btnLocationRequest = findViewById(R.id.btn_location);
        btnLocationRequest.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume, so the value is checked again after the user returns from
        // the settings screen. Each update is cast to LocationModel.
        MyApplication.sessionHelper.observe(this, model -> {
            // Closes once location is switched on.
            if (model != null && ((LocationModel) model).isLocationEnabled()) finish();
        });
    }

}
