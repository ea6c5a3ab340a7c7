/*
 * Routes a click on a ProfileActivity view to one action picked by the mode set at construction:
 * opening the gender or OTP screen with extras, showing the edit dialog, going back, copying the
 * uid, or closing the edit dialog. Each instance holds only the activity and a mode, so each
 * button needs its own listener.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import in.norlatix.transit.activities.GenderActivity;
import in.norlatix.transit.activities.OTPActivity;
import in.norlatix.transit.activities.ProfileActivity;

/**
 * OnClickListener implementations for {@link ProfileActivity}.
 */
public final class ProfileClickListener implements View.OnClickListener {

    /**
     * 0=gender, 1=phone, 2 and 3=edit dialog,
     * 4=back, 5=uidCopy, other=dialogClose
     */
    private final int mode;
    private final ProfileActivity activity;

    public ProfileClickListener(ProfileActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity a = activity;
        switch (mode) {
            case 0:
                Intent i = new Intent(a, GenderActivity.class);
                i.putExtra("gender", a.gender);
                i.putExtra("ch_gen", true);
                a.startActivity(i);
                break;
            case 1:
                // The OTP screen gets call_from "settings" and fixed flags; no profile value is
                // passed.
                Intent intent = new Intent(a, OTPActivity.class);
                intent.putExtra("call_from", "settings");
                intent.putExtra("permission", true);
                intent.putExtra("isInternet", true);
                intent.putExtra("skipped", false);
                a.startActivity(intent);
                break;
            // Modes 2 and 3 run the same action, so either mode opens the edit dialog.
            case 2:
                a.showEditDialog();
                break;
            case 3:
                a.showEditDialog();
                break;
            case 4:
                a.onBackPressed();
                break;
            case 5:
                a.copyUid();
                break;
            // Any mode not listed, negatives included, ends here; the null check makes a click
            // before the dialog exists do nothing.
            default:
                if (a.editDialog != null) {
                    a.editDialog.dismiss();
                }
                break;
        }
    }
}
