/*
 * Handles clicks for several DalnoRelActivity buttons, with the variant choosing the action.
 * Variant 0 shows and focuses the route input, and variant 1 hides the input layout. Variant 2
 * validates the entries and opens TrackingJourneyActivity with the journey in extras, then closes
 * this screen. Any other variant acts as back.
 */
package app.dalnorel.listeners;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import in.norlatix.transit.activities.dalnorel.activities.DalnoRelActivity;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;

public final class TrackButtonListener implements View.OnClickListener {
    // Selects which of the screen's buttons this listener serves.
    public final int variant;
    public final DalnoRelActivity activity;

    public TrackButtonListener(DalnoRelActivity dalnoRelActivity, int i) {
        this.variant = i;
        this.activity = dalnoRelActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        DalnoRelActivity dalnoRelActivity = this.activity;
        switch (i) {
            case 0:
                // 0 is View.VISIBLE.
                dalnoRelActivity.routeInput.setVisibility(0);
                dalnoRelActivity.routeInput.requestFocus();
                break;
            case 1:
                // 8 is View.GONE.
                dalnoRelActivity.inputLayout.setVisibility(8);
                break;
            case 2:
                // With a valid ticket, every check is skipped and the extras are sent as they are.
                if (!dalnoRelActivity.hasValidTicket) {
                    // The null checks come first, so the equalsIgnoreCase calls below can't throw.
                    // After that, the order of the checks decides which single message the user
                    // sees: prefix, then 4-character bus number, then route.
                    if (dalnoRelActivity.plateCode == null || dalnoRelActivity.routeName == null) {
                        Toast.makeText(dalnoRelActivity, "Please select correct values.", 0).show();
                        return;
                    }
                    if (dalnoRelActivity.plateCode.equalsIgnoreCase("")) {
                        Toast.makeText(dalnoRelActivity, "Please select correct prefix.", 0).show();
                        return;
                    } else if (dalnoRelActivity.busNumberInput.getText().toString().trim().length() != 4) {
                        Toast.makeText(dalnoRelActivity, "Please enter correct bus number.", 0).show();
                        return;
                    } else if (dalnoRelActivity.routeName.equalsIgnoreCase("")) {
                        Toast.makeText(dalnoRelActivity, "Please select correct route.", 0).show();
                        return;
                    }
                }
                Intent intent = new Intent(dalnoRelActivity, (Class<?>) TrackingJourneyActivity.class);
                // busNumber holds the prefix plus digits built in PrefixCheckListener. The mode
                // extra is always "bus".
                intent.putExtra("vehicle_id", dalnoRelActivity.busNumber);
                intent.putExtra("route_long_name", dalnoRelActivity.routeName);
                intent.putExtra("entry_point", dalnoRelActivity.entryMode);
                intent.putExtra("agency", dalnoRelActivity.agency);
                intent.putExtra("is_ac", dalnoRelActivity.isAc);
                intent.putExtra("mode", "bus");
                intent.putExtra("starting_stop_idx", dalnoRelActivity.startIndex);
                intent.putExtra("end_name", dalnoRelActivity.endStop);
                intent.putExtra("destination_stop_idx", dalnoRelActivity.endIndex);
                dalnoRelActivity.startActivity(intent);
                // Finishing removes this screen from the back stack, so back from tracking doesn't
                // return to it.
                dalnoRelActivity.finish();
                break;
            default:
                InputMethodManager inputMethodManager = DalnoRelActivity.inputMethodManager;
                dalnoRelActivity.onBackPressed();
                break;
        }
    }
}
