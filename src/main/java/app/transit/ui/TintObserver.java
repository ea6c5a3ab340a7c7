/*
 * Observes a Boolean value for the home fragment, stores it in the flag chosen by the construction
 * mode, and for modes 0 and 1 tints cardLayout1 as enabled or disabled. Any other mode only
 * records the flag.
 */
package app.transit.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import in.norlatix.transit.R;

public final class TintObserver implements Observer {

    public final int mode;

    public final HomeFragment owner;

    public TintObserver(HomeFragment homeFragment, int i) {
        this.mode = i;
        this.owner = homeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // All three cases do the same thing; updateTint reads the mode again to choose the field
        // and the tint.
        switch (this.mode) {
            case 0:
                updateTint((Boolean) obj);
                return;
            case 1:
                updateTint((Boolean) obj);
                return;
            default:
                updateTint((Boolean) obj);
                return;
        }
    }

    /**
     * The disabled colour is the starting choice and is replaced by home_features_bg unless the
     * flag is false and genderCode matches the mode's letter, ignoring case.
     */
    public final void updateTint(Boolean z) {
        View view;
        Context context;
        int i2 = this.mode;
        int i3 = R.color.disabled;
        HomeFragment homeFragment = this.owner;
        switch (i2) {
            case 0:
                homeFragment.busFlag = z;
                // Example: z false with genderCode "g" keeps the disabled tint; z false with "X",
                // or z true, gives home_features_bg. A null value fails when unboxed in this test.
                if (z || !homeFragment.genderCode.equalsIgnoreCase("G")) {
                    view = this.owner.cardLayout1;
                    context = this.owner.context;
                    i3 = R.color.home_features_bg;
                } else {
                    view = this.owner.cardLayout1;
                    context = this.owner.context;
                }
                view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, i3)));
                return;
            case 1:
                homeFragment.metroFlag = z;
                // Same rule as mode 0 with the letter "P"; this branch also tints cardLayout1.
                if (z || !this.owner.genderCode.equalsIgnoreCase("P")) {
                    view = this.owner.cardLayout1;
                    context = this.owner.context;
                    i3 = R.color.home_features_bg;
                } else {
                    view = this.owner.cardLayout1;
                    context = this.owner.context;
                }
                view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, i3)));
                return;
            default:
                homeFragment.placeFlag = z;
                return;
        }
    }
}
