/*
 * Click listener for the profile screen's social buttons: the mode fixed at construction picks
 * which service key is passed to the fragment's openSocialLink, so each button needs its own
 * instance.
 */
package app.transit.ui;

import android.view.View;

public final class SocialLinkClickListener implements View.OnClickListener {

    public final int mode;

    public final ProfileFragment owner;

    public SocialLinkClickListener(ProfileFragment profileFragment, int i) {
        this.mode = i;
        this.owner = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 and 1 have their own keys; 2 and every other value fall to the last key.
        switch (this.mode) {
            case 0:
                ProfileFragment profileFragment = this.owner;
                int i = ProfileFragment.DEFAULT_INDEX;
                profileFragment.openSocialLink("instagram");
                return;
            case 1:
                ProfileFragment profileFragment2 = this.owner;
                int i2 = ProfileFragment.DEFAULT_INDEX;
                profileFragment2.openSocialLink("youtube");
                return;
            default:
                ProfileFragment profileFragment3 = this.owner;
                int i3 = ProfileFragment.DEFAULT_INDEX;
                profileFragment3.openSocialLink("telegram");
                return;
        }
    }
}
