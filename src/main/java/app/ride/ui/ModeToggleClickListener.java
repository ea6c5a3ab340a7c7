/*
 * Handles a tap on the bike or auto choice in a directions result row. It asks the host, cast to
 * RouteListActivity2, to open the result detail for that option. It then marks the choice by
 * giving the tapped layout onIcon and the other layout offIcon.
 */
package app.ride.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class ModeToggleClickListener implements View.OnClickListener {

    public final int mode; // 0: "bike", otherwise "auto"
    public final Drawable onIcon, offIcon;
    public final DirectionsResultViewHolder holder;
    public final DirectionsHost activity;

    public ModeToggleClickListener(DirectionsResultViewHolder holder, DirectionsHost activity,
                                    Drawable onIcon, Drawable offIcon, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.activity = activity;
        this.onIcon = onIcon;
        this.offIcon = offIcon;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // The position is read at click time, so it follows the row after list changes;
                // for an unbound holder it is RecyclerView.NO_POSITION and is passed on unchanged.
                int position = holder.getBindingAdapterPosition();
                ((RouteListActivity2) activity).openResultDetail(position, "bike");
                // Backgrounds are swapped only after openResultDetail returns.
                holder.bikeLayout.setBackground(onIcon);
                holder.autoLayout.setBackground(offIcon);
                break;
            default:
                position = holder.getBindingAdapterPosition();
                ((RouteListActivity2) activity).openResultDetail(position, "auto");
                holder.autoLayout.setBackground(onIcon);
                holder.bikeLayout.setBackground(offIcon);
                break;
        }

    }
}
