/*
 * Handles a tap on a route card's thumb icon: action 0 is a thumbs-up and any other value is a
 * thumbs-down. The tapped icon gets its filled drawable and the other icon is hidden. Only the
 * first vote on a holder reaches feedbackSink, with the card's current position and true for up.
 */
package app.ride.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import in.norlatix.transit.R;

import java.util.Objects;

public final class ThumbVoteListener implements View.OnClickListener {

  public final int action;
  public final RouteViewHolder holder;
  public final Context context;
  public final FeedbackListener feedbackSink;

  public ThumbVoteListener(RouteViewHolder holder, Context context, FeedbackListener feedbackListener, int action) {
    this.action = action;
    this.holder = holder;
    this.context = context;
    this.feedbackSink = feedbackListener;
  }

  @Override
  public void onClick(View v) {
    Drawable back;
    switch (action) {
      case 0:
        // Hiding the opposite icon leaves only the chosen vote visible and tappable.
        holder.thumbDown.setVisibility(View.GONE);

        back = ContextCompat.getDrawable(context, R.drawable.ic_thumb_up_filled);
        // Throws NullPointerException at once if the drawable resource cannot be loaded.
        Objects.requireNonNull(back);
        holder.thumbUp.setBackground(DrawableCompat.wrap(back));

        // After the first vote, repeat taps on the same icon only redraw it and send nothing.
        if (!holder.feedbackGiven) {
          feedbackSink.onFeedback(holder.getBindingAdapterPosition(), true);
          holder.feedbackGiven = true;
        }

        break;

      default:
        holder.thumbUp.setVisibility(View.GONE);

        back = ContextCompat.getDrawable(context, R.drawable.ic_thumb_down_filled);
        Objects.requireNonNull(back);
        holder.thumbDown.setBackground(DrawableCompat.wrap(back));

        if (!holder.feedbackGiven) {
          feedbackSink.onFeedback(holder.getBindingAdapterPosition(), false);
          holder.feedbackGiven = true;
        }

        break;
    }
  }
}
