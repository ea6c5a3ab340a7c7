/*
 * Handles clicks on the tracking screen, with the variant choosing the action. Variant 0 goes back
 * and variant 1 expands the bottom sheet. Any other variant blanks the saved tracking entries and
 * opens the main screen.
 */
package app.dalnorel.listeners;

import android.content.Intent;
import android.view.View;

import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;

public final class TrackingClickListener implements View.OnClickListener {
    // Selects which of the screen's buttons this listener serves.
    public final int variant;
    public final TrackingJourneyActivity activity;

    public TrackingClickListener(TrackingJourneyActivity trackingJourneyActivity, int i) {
        this.variant = i;
        this.activity = trackingJourneyActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        TrackingJourneyActivity trackingJourneyActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = TrackingJourneyActivity.INITIAL_STATE;
                trackingJourneyActivity.onBackPressed();
                break;
            case 1:
                // 3 is BottomSheetBehavior.STATE_EXPANDED.
                trackingJourneyActivity.mBottomSheetBehavior.setState(3);
                break;
            default:
                // This blanks track_route, expiry_time, bus_number and track_ac, which
                // TrackingDataObserver writes on success. track_agency keeps its stored value.
                trackingJourneyActivity.editor.putString("track_route", "");
                trackingJourneyActivity.editor.putString("expiry_time", "");
                trackingJourneyActivity.editor.putString("bus_number", "");
                trackingJourneyActivity.editor.putBoolean("track_ac", false);
                // commit writes synchronously and reports success. The main screen opens only if
                // the write succeeded, and this activity is not finished here.
                if (trackingJourneyActivity.editor.commit()) {
                    trackingJourneyActivity.startActivity(new Intent(trackingJourneyActivity, (Class<?>) NewMainActivity.class));
                    break;
                }
                break;
        }
    }
}
