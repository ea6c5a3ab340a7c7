/*
 * Forwards a tab tap to the bike or auto layout of the same row through performClick, so whatever
 * click listener those layouts carry handles it as if they had been tapped.
 */
package app.ride.ui;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {

    public final int index; // 0: bike, otherwise auto
    public final DirectionsResultViewHolder holder;

    public TabClickListener(DirectionsResultViewHolder holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                holder.bikeLayout.performClick();
                break;
            default:
                holder.autoLayout.performClick();
                break;
        }
    }
}
