/*
 * Shows the activity_test layout and does nothing else.
 */
package in.norlatix.transit.activities;

import android.os.Bundle;

import in.norlatix.transit.R;

public class TestActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
    }
}
