/*
 * Shows the confirmation screen after a ticket purchase, locked to portrait. onCreate reads the
 * purchase details from the launching intent's extras, falling back to fixed defaults when there
 * are none. onBackPressed shows a toast and does not leave the screen while backAllowed is false.
 * When it is true, leaving takes two presses.
 */
package in.norlatix.transit.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ticket.FareDiscovery;
import in.norlatix.transit.models.ticket.Ticket;

import app.callbacks.ConfirmationResetTask;

public class ConfirmationActivity extends BaseActivity {

    public String bookingId;
    public Ticket ticket;
    public String category;
    public int ticketCount;
    public FareDiscovery fareDiscovery;
    /**
     * Set by the first allowed back press, so the next press actually leaves the screen.
     */
    public boolean backPressedOnce = false;
    /**
     * Starts false, so at first every back press only shows a toast.
     */
    public Boolean backAllowed = false;
    public static final int INITIAL_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirmation);

        // Get Details passed via intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String paymentMode = extras.getString("payment_mode", "APP");
            String transactionId = extras.getString("transactionId", "");
            String transactionTime = extras.getString("transactionTime", "");
            String transactionMode = extras.getString("transactionMode", "");
            ticketCount = extras.getInt("bought_ticket_count", 1);
            // Null when the "fareDiscoveryObj" key is absent. A value of another type would fail
            // this cast.
            fareDiscovery = (FareDiscovery) extras.get("fareDiscoveryObj");
            boolean isAc = extras.getBoolean("is_ac", false);
            category = extras.getString("category", "");
            bookingId = extras.getString("bookingId", "");
            String gatewayOrderId = extras.getString("gatewayOrderId", "");
        } else {
            // These defaults match the ones used by the getInt/getString calls above, so both
            // paths give the same values when data is missing.
            ticketCount = 1;
            category = "";
            bookingId = "";
            fareDiscovery = null;
        }
    }

    @Override
    public final void onBackPressed() {
        if (backAllowed) {
            // The first allowed press only warns and sets the flag. A press after that calls
            // super.onBackPressed.
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, "Press back again, to go back.", Toast.LENGTH_SHORT).show();
            }
            backPressedOnce = true;

            Handler handler = new Handler();
            // A ConfirmationResetTask is posted with this activity, to run 2000 ms later on the
            // current thread's looper. It is posted on every allowed press, so several can be
            // pending at once.
            handler.postDelayed(new ConfirmationResetTask(this), 2000L);
        } else {
            Toast.makeText(this, "Going back not allowed at this point.", Toast.LENGTH_SHORT).show();
        }
    }
}
