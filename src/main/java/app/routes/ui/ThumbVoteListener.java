/*
 * Handles thumbs-up and thumbs-down taps on a trip card, where action 0 is up and any other value
 * is down. A tap hides the opposite button and sets the tapped button's background to its filled
 * icon. It then sets the holder's voted flag if it was not already set.
 */
package app.routes.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import in.norlatix.transit.R;

import java.util.Objects;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class ThumbVoteListener implements View.OnClickListener {
    public final int action;
    public final TripViewHolder holder;
    public final Context context;
    public final FeedbackListener adapter;

    public ThumbVoteListener(TripViewHolder holder,
                             Context context,
                             FeedbackListener adapter,
                             int i) {
        this.action = i;
        this.holder = holder;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        TripViewHolder holder = this.holder;
        Context context = this.context;
        FeedbackListener adapter = this.adapter;
        switch (this.action) {
            case 0:
                // Thumbs up: hide the other button and show the filled icon
                holder.thumbDown.setVisibility(View.GONE);
                // requireNonNull turns a missing drawable resource into a NullPointerException
                // here, rather than a blank button.
                Drawable drawable = Objects.requireNonNull(ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_thumb_up_filled));
                holder.thumbUp.setBackground(
                        DrawableCompat.wrap(drawable));
                // voted lives on the shared TripViewHolder, so both listeners of one card see it.
                // Only the first tap on either button passes this check, but the icon change above
                // runs on every tap.
                if (!holder.voted) {
                    holder.getBindingAdapterPosition();
                    adapter.getClass();
                    holder.voted = true;
                }
                break;
            default:
                holder.thumbUp.setVisibility(View.GONE);
                Drawable drawable2 = Objects.requireNonNull(ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_thumb_down_filled));
                holder.thumbDown.setBackground(
                        DrawableCompat.wrap(drawable2));
                if (!holder.voted) {
                    holder.getBindingAdapterPosition();
                    adapter.getClass();
                    holder.voted = true;
                }
                break;
        }
    }
}
