/*
 * Handles clicks on SettingsFragment controls, with the mode given at construction selecting the
 * action: gender change, a placeholder toast, the about and feedback screens, the profile dialog,
 * sharing, the overflow menu and the dialog's own buttons. The profile dialog wires new instances
 * of this class with modes 7 and 8 onto its number field and cancel button. The cancel handler
 * reads the fragment's dialog field, so that field is set before the dialog is shown.
 */
package app.transit.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenderActivity;

import app.callbacks.MultiActionClickListener2;
import app.callbacks.PopupMenuItemClickListener;

/**
 * Implements View.OnClickListener for {@link SettingsFragment}.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final SettingsFragment owner;
    public final int mode;
    public SettingsClickListener(SettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingsFragment o = owner;
        switch (mode) {

            case 0:
                // Mode 0 passes the current device id, connectivity flag and gender to
                // GenderActivity, along with ch_gen set to true.
                Intent intent = new Intent(o.requireContext(), GenderActivity.class);
                intent.putExtra("device_id", o.deviceId);
                intent.putExtra("isInternet", o.isInternet);
                intent.putExtra("gender", o.gender);
                intent.putExtra("ch_gen", true);
                o.startActivity(intent);
                break;

            case 1:
                Toast.makeText(o.appContext, "Coming soon.", Toast.LENGTH_SHORT).show();
                break;

            case 2: // redirect to about us fragment
                // Both navigation modes replace the parent's fragment_frame and add the
                // transaction to the back stack under the name Settings, so back returns here. The
                // open transaction is kept in childFragment.
                AboutUsFragment aboutUsFragment = new AboutUsFragment();
                FragmentManager fragmentManager = o.getParentFragmentManager();
                o.childFragment = fragmentManager.beginTransaction();
                o.childFragment.replace(R.id.fragment_frame, aboutUsFragment);
                o.childFragment.addToBackStack("Settings");
                o.childFragment.commit();
                break;

            case 3: // redirect to feedback fragment
                FeedbackFragment feedbackFragment = new FeedbackFragment();
                fragmentManager = o.getParentFragmentManager();
                o.childFragment = fragmentManager.beginTransaction();
                o.childFragment.replace(R.id.fragment_frame, feedbackFragment);
                o.childFragment.addToBackStack("Settings");
                o.childFragment.commit();
                break;

            case 4:
                // Mode 4 shows the profile dialog only when a mobile number is stored; an empty
                // number goes to OTP verification instead.
                if (!o.mobileNumber.equalsIgnoreCase("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(o.requireContext());
                    View dialogView = o.getLayoutInflater().inflate(R.layout.profile, null);
                    builder.setView(dialogView);

                    Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
                    Button sendButton = dialogView.findViewById(R.id.btn_send);
                    EditText editName = dialogView.findViewById(R.id.edit_name);
                    EditText editNumber = dialogView.findViewById(R.id.edit_number);

                    // The name is read again from prefs each time, so the dialog shows the last
                    // saved value, or an empty string when none is saved.
                    o.source = o.prefs.getString("name", "");
                    editNumber.setText(o.mobileNumber);
                    editName.setText(o.source);

                    if (o.mobileNumber.equalsIgnoreCase("")) {
                        sendButton.setText("Verify");
                        editNumber.setVisibility(View.GONE);
                    }

                    // The unfocusable number field cannot be edited, and tapping it shows mode 7's
                    // message instead.
                    editNumber.setFocusable(false);
                    editNumber.setOnClickListener(new SettingsClickListener(owner, 7));
                    cancelButton.setOnClickListener(new SettingsClickListener(owner, 8));
                    sendButton.setOnClickListener(new MultiActionClickListener2(16, owner, editName));

                    // The dialog is stored in the fragment field before it is shown so that mode
                    // 8's cancel handler can dismiss it.
                    o.dialog = builder.create();
                    o.dialog.setCancelable(true);
                    o.dialog.show();
                } else {
                    o.openOtpActivity();
                }
                break;

            case 5: // share button
                // Mode 5 opens the system chooser for a plain-text share of the share_body string.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = o.getResources().getString(R.string.share_body);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Routewise App");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                o.startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;

            case 6:
                // The popup is anchored to threeDotsView, and its item clicks go to
                // PopupMenuItemClickListener with mode 2.
                PopupMenu popup = new PopupMenu(o.requireContext(), o.threeDotsView);
                popup.getMenuInflater().inflate(R.menu.settings_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(owner, 2));
                popup.show();
                break;

            case 7:
                Toast.makeText(o.appContext, "Phone number cannot be changed.", Toast.LENGTH_SHORT).show();
                break;

            default: // dialog cancel button
                // Mode 8 and any other unknown mode dismiss the profile dialog if one has been
                // created.
                if (o.dialog != null) {
                    o.dialog.dismiss();
                }
                break;
        }
    }
}
