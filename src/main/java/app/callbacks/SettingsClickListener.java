/*
 * Handles clicks on SettingsActivity, with kind choosing the action: open the gender screen, share
 * the app, show the about or feedback page, open the profile dialog, go back, show the settings
 * popup menu, or open one of three social links. Kind 5 builds the profile dialog, stores it in
 * activity.dialog, and gives its number field and cancel button new instances of this class (kinds
 * 11 and 12). Kind 11 shows a toast, and kind 12, which falls to the default, dismisses that
 * stored dialog. Kind 2 only shows a toast.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenderActivity;
import in.norlatix.transit.activities.GenericInformationActivity;
import in.norlatix.transit.activities.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, GenderActivity.class);
                // The current gender is passed along with ch_gen set to true.
                intent.putExtra("gender", activity.gender);
                intent.putExtra("ch_gen", true);
                activity.startActivity(intent);
                break;
            }
            case 1:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareBody = activity.getResources().getString(R.string.share_body);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Norlatix App");
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // A chooser is used, so the user picks the target app each time.
                activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case 2:
                Toast.makeText(activity, "Coming soon.", Toast.LENGTH_SHORT).show();
                break;
            case 3: {
                Intent intent = new Intent(activity, GenericInformationActivity.class);
                // About and feedback share GenericInformationActivity; the type extra tells them
                // apart.
                intent.putExtra("type", "about");
                activity.startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(activity, GenericInformationActivity.class);
                intent.putExtra("type", "feedback");
                activity.startActivity(intent);
                break;
            }
            case 5: {
                // With no mobile number saved, the user is sent to the OTP screen and no dialog is
                // built.
                if (!activity.mobileNumber.equalsIgnoreCase("")) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.profile, null);
                    dialogBuilder.setView(dialogView);
                    final Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                    final Button btn_send = (Button) dialogView.findViewById(R.id.btn_send);
                    final EditText edit_name = (EditText) dialogView.findViewById(R.id.edit_name);
                    final EditText edit_number = (EditText) dialogView.findViewById(R.id.edit_number);

                    // deviceId is overwritten with the saved "name" preference, or "" if none is
                    // saved, and that value fills the name field.
                    activity.deviceId = activity.prefs.getString("name", "");
                    edit_number.setText(activity.mobileNumber);
                    edit_name.setText(activity.deviceId);
                    if (activity.mobileNumber.equalsIgnoreCase("")) {
                        btn_send.setText("Verify");
                        edit_number.setVisibility(View.GONE);
                    }
                    // The number field can't take focus, and a tap on it shows the kind 11 toast,
                    // so the number can't be edited here.
                    edit_number.setFocusable(false);

                    edit_number.setOnClickListener(new SettingsClickListener(activity, 11));
                    btn_cancel.setOnClickListener(new SettingsClickListener(activity, 12));
                    // Sending is handled by MultiActionClickListener2 with kind 4 and the name
                    // field.
                    btn_send.setOnClickListener(new MultiActionClickListener2(4, activity, edit_name));
                    // The dialog is kept on the activity so that the cancel button, using the
                    // default kind, can dismiss it.
                    activity.dialog = dialogBuilder.create();
                    activity.dialog.setCancelable(true);
                    activity.dialog.show();
                } else {
                    activity.openOtpScreen();
                }
                break;
            }
            case 6:
                activity.onBackPressed();
                break;
            case 7:
                PopupMenu popupMenu = new PopupMenu(activity, activity.menuButton);
                popupMenu.getMenuInflater().inflate(R.menu.settings_menu, popupMenu.getMenu());
                // Menu item clicks go to PopupMenuItemClickListener with kind 0.
                popupMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(activity, 0));
                popupMenu.show();
                break;
            case 8:
                activity.openSocialLink("instagram");
                break;
            case 9:
                activity.openSocialLink("youtube");
                break;
            case 10:
                activity.openSocialLink("telegram");
                break;
            case 11:
                Toast.makeText(activity, "Phone number cannot be changed.", Toast.LENGTH_SHORT).show();
                break;
            default:
                // Covers kind 12 and any value above it. activity.dialog is only set once kind 5
                // has built it, hence the null check.
                if (activity.dialog != null)
                    activity.dialog.dismiss();
                break;
        }
    }
}
