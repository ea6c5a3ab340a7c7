/*
 * Shows a title and body picked by the launching intent's "type" extra. onCreate resolves the
 * type, finds the views and then looks the strings up from resources. updateTexts then pushes the
 * stored title and body into the two views. A missing or empty type makes the activity call
 * finish().
 */
package in.norlatix.transit.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import in.norlatix.transit.R;

public class GenericInformationActivity extends BaseActivity {

    public TextView titleView, bodyView;

    public final static int DEFAULT_VALUE = 0;

    public String title, body;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_information);

        Bundle extras = getIntent().getExtras();

        // Starts as "" so the switch below never sees null when there are no extras or no "type"
        // key.
        String type = "";
        if (extras != null) {
            type = extras.getString("type", "");
        }

        // finish() only asks for the activity to close, so the rest of onCreate still runs; an
        // empty type then matches no case in the switch.
        if (type.equalsIgnoreCase("")) {
            finish();
        }

        ImageView backImageView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        bodyView = findViewById(R.id.tv_body);

        backImageView.setOnClickListener(v -> onBackPressed());

        // Only "about", "feedback" and "check_out" are handled, and the match is case-sensitive.
        // Any other value leaves both views showing whatever the layout gives them.
        switch (type) {
            case "about":
                title = getResources().getString(R.string.about_Us);
                body = getResources().getString(R.string.about_norlatix);
                updateTexts();
                break;
            case "feedback":
                title = getResources().getString(R.string.feedback);
                body = getResources().getString(R.string.feedback_main);
                updateTexts();
                break;
            case "check_out":
                title = getResources().getString(R.string.customer_checkout_process);
                body = getResources().getString(R.string.checkout_main);
                updateTexts();
                break;
        }

    }

    /**
     * Needs titleView and bodyView to have been found, and title and body to have been set, as
     * each switch case does just before calling it.
     */
    public final void updateTexts() {

        titleView.setText(title);
        bodyView.setText(body);
    }
}
