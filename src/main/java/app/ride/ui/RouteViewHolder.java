/*
 * Holds the views of one route card and wires all of its clicks at construction. Taps on the card,
 * on the icon area and on its inner layout all open the route viewer for the holder's current
 * adapter position. The two thumb icons go to ThumbVoteListener, which sends at most one vote per
 * holder to feedbackSink. Every route click casts the listener, so it must be a
 * RouteListActivity2.
 */
package app.ride.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class RouteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView leavesFrom;
    public final TextView leavesAt;
    public final TextView status;
    public final TextView totalTime;
    public final TextView reachTime;
    public final TextView fare;
    public final FlexboxLayout routeIconsLayout;
    public final ImageView thumbUp;
    public final ImageView thumbDown;
    /**
     * The route clicks, this holder's own onClick included, cast this to RouteListActivity2.
     */
    public final RouteListListener listener;
    /**
     * Only ThumbVoteListener writes this. Once a vote sets it to true, it stays true for the life
     * of the holder, recycled rows included.
     */
    public boolean feedbackGiven = false;

    public RouteViewHolder(Context context, View itemView, final RouteListListener mainActivity, FeedbackListener feedbackSink) {
        super(itemView);
        leavesFrom = itemView.findViewById(R.id.tv_leaves_from);
        leavesAt = itemView.findViewById(R.id.tv_leaves_at);
        status = itemView.findViewById(R.id.tv_status);
        totalTime = itemView.findViewById(R.id.tv_total_time);
        reachTime = itemView.findViewById(R.id.tv_reach_time);
        fare = itemView.findViewById(R.id.tv_fare);
        RelativeLayout routeIconsInnerLayout = itemView.findViewById(R.id.rl_icons);
        routeIconsLayout = itemView.findViewById(R.id.route_icons_layout);
        thumbUp = itemView.findViewById(R.id.iv_thumb_up);
        thumbDown = itemView.findViewById(R.id.iv_thumb_down);

        listener = mainActivity;
        itemView.setOnClickListener(this);
        // Both thumb listeners share this holder, so they read and write the same feedbackGiven
        // flag.
        thumbUp.setOnClickListener(new ThumbVoteListener(this, context, feedbackSink, 0));
        thumbDown.setOnClickListener(new ThumbVoteListener(this, context, feedbackSink, 1));

        // A child view with its own listener consumes its taps, so the icon area repeats the
        // card's route-opening action.
        routeIconsLayout.setOnClickListener(new RouteClickListener(this, listener, 0));
        routeIconsInnerLayout.setOnClickListener(new RouteClickListener(this, listener, 1));
    }

    @Override
    public void onClick(final View v) {
        // This is the position at tap time. It can be NO_POSITION (-1) while the item is being
        // removed, and that value is passed on unchanged.
        final int position = getBindingAdapterPosition();
        ((RouteListActivity2) listener).openRouteViewer(position);
    }
}
