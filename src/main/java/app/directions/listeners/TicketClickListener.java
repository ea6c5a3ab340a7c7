/*
 * Click handler on the journey view that opens the payment screen with the given tickets and the
 * from and to names. Both case indexes make the same call.
 */
package app.directions.listeners;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.JourneyViewActivity;
import in.norlatix.transit.models.ptx.AllJourneyResponse;

public final class TicketClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final JourneyViewActivity activity;
    public final AllJourneyResponse.Tickets tickets;
    public final String fromName;
    public final String toName;

    public TicketClickListener(JourneyViewActivity activity, AllJourneyResponse.Tickets tickets, String fromName, String toName, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.tickets = tickets;
        this.fromName = fromName;
        this.toName = toName;
    }

    @Override
    public final void onClick(View view) {
        // Case 0 and the default pass the same three values to openPaymentScreen, so caseIndex
        // does not change the outcome.
        switch (this.caseIndex) {
            case 0:
                this.activity.openPaymentScreen(this.tickets, this.fromName, this.toName);
                return;
            default:
                this.activity.openPaymentScreen(this.tickets, this.fromName, this.toName);
                return;
        }
    }
}
