/*
 * Routes a click from the feedback fragment by the action code fixed at construction: code 0 puts
 * a new SettingsFragment into R.id.fragment_frame through the host's parent fragment manager, and
 * every other code dismisses the host's dialog.
 */
package app.transit.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.norlatix.transit.R;

public final class DialogClickListener implements View.OnClickListener {
    public final FeedbackFragment host;
    public final int action;
    public DialogClickListener(FeedbackFragment host, int action) {
        this.action = action;
        this.host = host;
    }
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                SettingsFragment fragment = new SettingsFragment();
                FragmentManager fragmentManager = host.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_frame, fragment);
                // commit schedules the replace rather than running it at once, and this path
                // leaves the dialog as it is.
                transaction.commit();
                break;
            }
            case 1:
                host.dialog.dismiss();
                break;
            default:
                host.dialog.dismiss();
                break;
        }
    }
}
