/*
 * One click listener class serves three controls of JourneyFragment, chosen by the action code
 * given at construction. Action 0 opens the journey detail screen with the fragment's journey ID,
 * result and raw details, plus a flag to continue the journey. Any other code opens the
 * all-journeys screen, flagged as a pay click, with the fragment's unpaid index.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import in.norlatix.transit.activities.directions.activities.AllJourneyActivity;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;

public final class JourneyClickListener implements View.OnClickListener {
    public final JourneyFragment fragment;
    public final int action;

    public JourneyClickListener(JourneyFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Case 1 and default build identical intents, so codes 1 and 2 behave the same.
        switch (action) {
            case 0: {
                JourneyFragment f = fragment;

                // The fragment's fields are read at click time, so the extras carry whatever
                // values were set most recently, not those present when the listener was created.
                Intent intent = new Intent(f.requireActivity(), DirectionsResultDetailActivity.class);
                intent.putExtra("continue_previous_journey", true);
                intent.putExtra("journey_id", f.journeyUuid);
                intent.putExtra("result_details", f.journeyResult);
                intent.putExtra("raw_result_details", f.journeyDetails);
                f.startActivity(intent);
                break;
            }
            case 1: {
                JourneyFragment f = fragment;

                Intent intent = new Intent(f.requireContext(), AllJourneyActivity.class);
                intent.putExtra("pay_clicked", true);
                intent.putExtra("unpaid_idx", f.unpaidIndex);
                f.startActivity(intent);
                break;
            }
            default: {
                JourneyFragment f = fragment;

                Intent intent = new Intent(f.requireContext(), AllJourneyActivity.class);
                intent.putExtra("pay_clicked", true);
                intent.putExtra("unpaid_idx", f.unpaidIndex);
                f.startActivity(intent);
                break;
            }
        }
    }
}
