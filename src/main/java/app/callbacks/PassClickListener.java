/*
 * Handles clicks for the pass generation screen, with `kind` selecting the action: going home,
 * opening the issue report dialog, showing the QR view, opening the list of all passes, or closing
 * the report dialog. The report dialog's buttons are wired here: cancel to this class with kind 4,
 * and send to MultiActionClickListener kind 0, which validates and submits the report.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.AllPassesActivity;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.NewMainActivity;

/**
 * Click handler shared by several views of {@link GeneratePassActivity}; {@code kind} selects the action.
 */
public final class PassClickListener implements View.OnClickListener {

    public final GeneratePassActivity activity;
    public final int kind;

    public PassClickListener(GeneratePassActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final GeneratePassActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, NewMainActivity.class);
                // CLEAR_TOP brings an existing NewMainActivity forward and removes the screens
                // above it; finish also closes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 1: {
                // Dialog for reporting an issue with the pass
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.ticket_report_issue, null);
                builder.setView(dialogView);
                ((RadioGroup) dialogView.findViewById(R.id.rg_issues)).setVisibility(View.GONE);
                Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
                Button sendButton = (Button) dialogView.findViewById(R.id.btn_send);
                ((TextView) dialogView.findViewById(R.id.tv_2)).setVisibility(View.GONE);
                EditText issueEditText = (EditText) dialogView.findViewById(R.id.edit_issue);
                EditText contactEditText = (EditText) dialogView.findViewById(R.id.edit_contact);
                // Kind 4 has no case of its own and reaches default, which dismisses the dialog.
                cancelButton.setOnClickListener(new PassClickListener(activity, 4));
                sendButton.setOnClickListener(new MultiActionClickListener(activity, contactEditText, issueEditText, 0));
                // The dialog is stored on the activity so the default branch can dismiss it later;
                // setCancelable(false) leaves the buttons as the only way out.
                activity.alertDialog = builder.create();
                activity.alertDialog.setCancelable(false);
                activity.alertDialog.show();
                break;
            }
            case 2:
                activity.qrLayout.setVisibility(View.VISIBLE);
                activity.passLayout.setVisibility(View.GONE);
                break;
            case 3:
                Intent passesIntent = new Intent(activity, AllPassesActivity.class);
                // The device id is passed so the passes screen can load the passes for this
                // device.
                passesIntent.putExtra("device_id", activity.deviceId);
                activity.startActivity(passesIntent);
                break;
            default:
                // Reached by kind 4 and any other unlisted kind; alertDialog is only set after
                // case 1 has run.
                activity.alertDialog.dismiss();
                break;
        }
    }
}
