/*
 * Holds the views of one trip result card and wires all of its click handling in the constructor.
 * Tapping the card or its route icon areas opens the route viewer through the RouteListActivity
 * that host must be, using the holder's position at click time. The thumb buttons get
 * ThumbVoteListener instances for up (0) and down (1), and both share the holder's voted flag.
 */
package app.routes.ui;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;

public final class TripViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final TextView timeRange;
    public final ImageView thumbUp;
    public final ImageView thumbDown;
    public final TextView tripTime;
    public final ViewGroup routeIcons;
    public final TextView status;
    public final TextView fare;
    public final RelativeLayout aboutTrip;
    public final View divider;
    public final TextView aboutRoute;
    public final TextView busDetails;
    public final TextView resultMode;
    public final CardClickListener host;
    /**
     * Set by ThumbVoteListener after the first vote on this holder; nothing in this class resets
     * it.
     */
    public boolean voted = false;

    public TripViewHolder(Context context, View itemView, CardClickListener host, FeedbackListener adapter) {
        super(itemView);

        routeIcons = itemView.findViewById(R.id.route_icons_layout);
        HorizontalScrollView hsv = itemView.findViewById(R.id.hsv);
        timeRange = itemView.findViewById(R.id.textTimeRange);
        tripTime = itemView.findViewById(R.id.tv_trip_time);
        thumbUp = itemView.findViewById(R.id.iv_thumb_up);
        thumbDown = itemView.findViewById(R.id.iv_thumb_down);
        divider = itemView.findViewById(R.id.view_1);
        aboutTrip = itemView.findViewById(R.id.rl_about_trip);
        RelativeLayout iconsLayout = itemView.findViewById(R.id.rl_icons);
        status = itemView.findViewById(R.id.textStatus);
        fare = itemView.findViewById(R.id.textFare);
        aboutRoute = itemView.findViewById(R.id.textAboutRoute);
        busDetails = itemView.findViewById(R.id.tv_bus_details);
        resultMode = itemView.findViewById(R.id.tv_result_mode);

        this.host = host;
        // The whole card uses this holder's onClick, while the route icons layout and the icons
        // row each get their own RouteClickListener that opens the same viewer.
        itemView.setOnClickListener(this);
        thumbUp.setOnClickListener(new ThumbVoteListener(this, context, adapter, 0));
        thumbDown.setOnClickListener(new ThumbVoteListener(this, context, adapter, 1));
        routeIcons.setOnClickListener(new RouteClickListener(this, host, 0));
        iconsLayout.setOnClickListener(new RouteClickListener(this, host, 1));
    }

    @Override
    public final void onClick(View view) {
        // The position is read when the card is tapped, so it reflects the row this holder is
        // currently bound to.
        int position = getBindingAdapterPosition();
        ((RouteListActivity) host).openRouteViewer(position);
    }
}
