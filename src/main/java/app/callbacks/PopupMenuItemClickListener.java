/*
 * Handles clicks on a popup menu of policy items for three hosts, picked by mode: SettingsActivity
 * for 0, ProfileFragment for 1 and SettingsFragment for any other value. target is cast to that
 * host type. In each host the terms, privacy and refund items open a fixed link through an
 * ACTION_VIEW intent started from the host. Modes 0 and the default report every click as handled,
 * even an unmatched item. Mode 1 returns false for every item.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.ClearDataActivity;
import in.norlatix.transit.activities.GenericInformationActivity;
import in.norlatix.transit.activities.SettingsActivity;
import app.transit.ui.CheckOutFragment;
import app.transit.ui.ProfileFragment;
import app.transit.ui.SettingsFragment;

public final class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int mode;
    /**
     * Must match mode: a SettingsActivity for 0, a ProfileFragment for 1 and a SettingsFragment
     * otherwise. Any other type makes the cast in onMenuItemClick throw ClassCastException.
     */
    public final Object target;

    public PopupMenuItemClickListener( Object o, int mode ) {
        this.mode = mode;
        this.target = o;
    }

    @Override
    public boolean onMenuItemClick( MenuItem item ) {
        Intent intent;
        //noinspection SwitchIntDef
        switch (mode) {
            case 0:
                SettingsActivity activity = (SettingsActivity) target;
                int defaultState = SettingsActivity.defaultState;
                {
                    int id = item.getItemId();
                    // The three policy items open their link with ACTION_VIEW in whatever app
                    // handles it. The link and the intent are kept on the activity's url and
                    // intent fields.
                    if (id == R.id.terms_and_conditions) {
                        activity.url = "https://policies.example/terms-of-service";
                        activity.intent = new Intent(Intent.ACTION_VIEW);
                        activity.intent.setData(Uri.parse(activity.url));
                        // The intent names no app, so the system chooses whichever one handles the
                        // link.
                        activity.startActivity(activity.intent);
                        return true;

                    } else if (id == R.id.privacy_policy) {
                        activity.url = "https://policies.example/privacy-policy.txt";
                        activity.intent = new Intent(Intent.ACTION_VIEW);
                        activity.intent.setData(Uri.parse(activity.url));
                        activity.startActivity(activity.intent);
                        return true;

                    } else if (id == R.id.return_refund_cancellation_policy) {
                        activity.url = "https://policies.example/refund-policy";
                        activity.intent = new Intent(Intent.ACTION_VIEW);
                        activity.intent.setData(Uri.parse(activity.url));
                        activity.startActivity(activity.intent);
                        return true;

                    } else if (id == R.id.customer_checkout_process) {
                        // The checkout item differs per host. Here it opens
                        // GenericInformationActivity with type "check_out", mode 1 calls
                        // openGenericPage("checkout"), and the default mode places a
                        // CheckOutFragment in fragment_frame.
                        Intent intent1 = new Intent(activity, GenericInformationActivity.class);
                        intent1.putExtra("type", "check_out");
                        activity.startActivity(intent1);
                        return true;

                    }
                }
                // An item matching none of the ids still returns true in mode 0, so the menu
                // treats it as consumed.
                return true;
            case 1:
                ProfileFragment fragment = (ProfileFragment) target;
                int defaultIndex = ProfileFragment.DEFAULT_INDEX;
                {
                    int id = item.getItemId();
                    if (id == R.id.terms_and_conditions) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://policies.example/terms-of-service"));
                        fragment.startActivity(intent);
                        // Mode 1 returns false even after starting an activity, so the popup menu
                        // is told the click was not handled.
                        return false;

                    } else if (id == R.id.privacy_policy) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://policies.example/privacy-policy.txt"));
                        fragment.startActivity(intent);
                        return false;

                    } else if (id == R.id.return_refund_cancellation_policy) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://policies.example/refund-policy"));
                        fragment.startActivity(intent);
                        return false;

                    } else if (id == R.id.customer_checkout_process) {
                        fragment.openGenericPage("checkout");
                        return false;

                    } else if (id == R.id.clear_cache) {
                        // The intent is stored on fragment.intent before it is launched.
                        intent = new Intent(fragment.context, ClearDataActivity.class);
                        fragment.intent = intent;
                        fragment.startActivity(intent);
                        return false;
                    }
                }
                return false;
            default:
                // Every mode other than 0 and 1 lands here, so mode 2 and any higher value expect
                // a SettingsFragment.
                SettingsFragment settingsFragment = (SettingsFragment) target;
                int defaultIndex1 = SettingsFragment.DEFAULT_INDEX;
                {
                    int id = item.getItemId();
                    if (id == R.id.terms_and_conditions) {
                        // label and otpIntent hold the link and its view intent in this host, and
                        // each policy item overwrites them.
                        settingsFragment.label = "https://policies.example/terms-of-service";
                        settingsFragment.otpIntent = new Intent(Intent.ACTION_VIEW);
                        settingsFragment.otpIntent.setData(Uri.parse(settingsFragment.label));
                        settingsFragment.startActivity(settingsFragment.otpIntent);
                        return true;

                    } else if (id == R.id.privacy_policy) {
                        settingsFragment.label = "https://policies.example/privacy-policy.txt";
                        settingsFragment.otpIntent = new Intent(Intent.ACTION_VIEW);
                        settingsFragment.otpIntent.setData(Uri.parse(settingsFragment.label));
                        settingsFragment.startActivity(settingsFragment.otpIntent);
                        return true;


                    } else if (id == R.id.return_refund_cancellation_policy) {
                        settingsFragment.label = "https://policies.example/refund-policy";
                        settingsFragment.otpIntent = new Intent(Intent.ACTION_VIEW);
                        settingsFragment.otpIntent.setData(Uri.parse(settingsFragment.label));
                        settingsFragment.startActivity(settingsFragment.otpIntent);
                        return true;

                    } else if (id == R.id.customer_checkout_process) {
                        CheckOutFragment checkOutFragment = new CheckOutFragment();
                        // The parent fragment manager is used, so CheckOutFragment replaces
                        // whatever fills fragment_frame in the container holding this
                        // SettingsFragment. Pressing back pops the transaction and restores the
                        // previous content.
                        FragmentManager fragmentManager = settingsFragment.getParentFragmentManager();
                        settingsFragment.childFragment = fragmentManager.beginTransaction();
                        settingsFragment.childFragment.replace(R.id.fragment_frame, checkOutFragment);
                        // The transaction joins the back stack under "Settings" before commit.
                        settingsFragment.childFragment.addToBackStack("Settings");
                        settingsFragment.childFragment.commit();
                        return true;

                    }
                }
                // Unmatched items return true here as well, as in mode 0.
                return true;
        }
    }
}
