/*
 * Shows the outcome of a pass issue request as a toast and closes the activity's alert dialog.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.models.ticket.Issue;

public final class PassIssueObserver implements Observer
{

    public final GeneratePassActivity activity;

    public PassIssueObserver(GeneratePassActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object issueObject)
    {
        Issue issue = (Issue) issueObject;

        String no_message = activity.getResources().getString(R.string.some_error_occurred);

        // Only a non-null issue whose message is Success shows its display message; a null issue
        // or any other message shows the generic error, and the dialog is dismissed in both cases.
        if (issue != null && issue.getMessage().equalsIgnoreCase("Success"))
        {
            no_message = issue.getDisplay_message();
        }

        Toast.makeText(activity, no_message, Toast.LENGTH_SHORT).show();
        activity.alertDialog.dismiss();
    }
}
