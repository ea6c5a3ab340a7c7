package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ticket.Issue;

/**
 * {@link TicketIssueClickListener}'s message observer.
 * Shows a toast when the issue response arrives, then dismisses the dialog.
 */
public final class IssueMessageObserver implements Observer {
    private final TicketIssueClickListener owner;

    public IssueMessageObserver(TicketIssueClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object obj) {
        Issue message = (Issue) obj;
        TicketIssueClickListener self = owner;
        // getMessage() must be non-null whenever message is. The match ignores case; anything
        // else, including a null message, shows the generic error.
        if (message != null && message.getMessage().equalsIgnoreCase("Success")) {
            Toast.makeText(self.activity, message.getDisplay_message(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(self.activity, self.activity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
        }
        // Close the issue dialog after the message is shown
        if (self.activity.issueDialog != null) {
            self.activity.issueDialog.dismiss();
        }
    }
}
