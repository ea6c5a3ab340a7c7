package in.norlatix.transit.activities;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.datepicker.o_2;

import observers.LocationCompleteListener;

import in.norlatix.transit.R;
import in.norlatix.transit.receivers.MyApplication;

/**
 * Screen with one button for a location request. The listener is registered on every resume.
 */
public class LocationActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        View btnLocationRequest = findViewById(R.id.btn_location);
        btnLocationRequest.setOnClickListener(new o_2(this, 9));

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on each resume, not just once, so it runs again after returning from any screen the
        // button opens.
        MyApplication.sessionHelper.d(this, new LocationCompleteListener(this, 27));
    }

}
