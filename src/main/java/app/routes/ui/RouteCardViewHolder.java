/*
 * Looks up the views of one route card row once, when the holder is created, so binding can set
 * them without repeated findViewById calls. The click listener is also fixed at creation and
 * reports to the RouteCardListener given then.
 */
package app.routes.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

/**
 * Views of one route_card2 row. A tap on the card opens the route at this position.
 */
public final class RouteCardViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout busesLayout;
    public final TextView routeLabelView;
    public final View dividerView;
    public final RelativeLayout labelLayout;
    public final TextView timeView;
    public final TextView fareView;
    public final TextView stopCountView;
    public final TextView comfortLevelView;
    public final TextView statusView;

    /**
     * listener is only dereferenced on a tap, so a null one fails at click time rather than here.
     */
    public RouteCardViewHolder(View itemView, RouteCardListener listener) {
        super(itemView);
        busesLayout = itemView.findViewById(R.id.route_icons_layout);
        routeLabelView = itemView.findViewById(R.id.tv_route_label);
        dividerView = itemView.findViewById(R.id.view_1);
        labelLayout = itemView.findViewById(R.id.rl_label);
        timeView = itemView.findViewById(R.id.textTimeRange);
        fareView = itemView.findViewById(R.id.textFare);
        stopCountView = itemView.findViewById(R.id.tv_stop_count);
        comfortLevelView = itemView.findViewById(R.id.tv_comfort_level);
        statusView = itemView.findViewById(R.id.textStatus);
        // The position is read at click time, so a recycled holder reports the row it currently
        // shows. During removal or before layout it can be NO_POSITION (-1), which is passed on as
        // is.
        itemView.setOnClickListener(v -> listener.openRouteViewer(getAdapterPosition()));
    }
}
