/*
 * Forwards a tap on one of a journey card's two pay buttons to the adapter's listener. It calls
 * openPayment with the card position, the leg index stored in that button's tag, and the slot
 * number. Action 0 reads payLayout1's tag and passes 0; any other action reads payLayout2's tag
 * and passes 1.
 */
package app.ride.ui;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.DirectionsAllJourneyActivity;

public final class PayButtonListener implements View.OnClickListener {

  public final int action;
  public final JourneyAdapter adapter;
  /**
   * Fixed when the adapter binds the card, so it is the card's position as of its last bind.
   */
  public final int position;
  public final JourneyViewHolder holder;

  public PayButtonListener(JourneyAdapter adapter, int position, JourneyViewHolder holder, int action) {
    this.action = action;
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // The listener must be a DirectionsAllJourneyActivity, and a null listener turns the tap into
    // a no-op.
    switch (action) {
      case 0:
        {
          OnJourneyActionListener listener = adapter.listener;
          if (listener == null) return;
          ((DirectionsAllJourneyActivity) listener).openPayment(position, (int) holder.payLayout1.getTag(), 0);
          return;
        }

      default:
        {
          OnJourneyActionListener listener = adapter.listener;
          if (listener == null) return;
          ((DirectionsAllJourneyActivity) listener).openPayment(position, (int) holder.payLayout2.getTag(), 1);
        }
    }
  }
}
