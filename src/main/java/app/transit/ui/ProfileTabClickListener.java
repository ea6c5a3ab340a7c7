/*
 * Switches the main activity's bottom navigation to the profile tab on any tap, through the static
 * bottomNavigation field, which must already be set.
 */
package app.transit.ui;

import android.view.View;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;

public final class ProfileTabClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Float radius = HomeFragment.nearbyRadius;
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_profile);
    }
}
