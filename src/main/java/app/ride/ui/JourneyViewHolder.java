/*
 * Looks up, once per inflated journey card, every view that JourneyAdapter fills on bind and keeps
 * each one in a final field. The views come in numbered pairs: the fields ending in 1 make up the
 * first ticket slot and those ending in 2 the second, each with a mode icon and text, an end
 * point, a fare, a divider, a row and a pay button. suggestionsRow is the row that receives the
 * leg tiles.
 */
package app.ride.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class JourneyViewHolder extends RecyclerView.ViewHolder {

  public final ImageView modeIcon1;
  public final ImageView modeIcon2;
  public final TextView bookingTime;
  public final TextView journeyStatus;
  public final TextView ticketStatus;
  public final TextView source;
  public final TextView destination;
  public final TextView modeText1;
  public final TextView modeText2;
  public final TextView endingPoint1;
  public final TextView endingPoint2;
  public final TextView fare1;
  public final TextView fare2;
  /**
   * These dividers are shown or hidden together with the ticket row of the same number.
   */
  public final View ticketView1;
  public final View ticketView2;
  public final RelativeLayout ticketLayout1;
  public final RelativeLayout ticketLayout2;
  /**
   * The adapter tags these with a leg index, and PayButtonListener unboxes that tag on click, so a
   * pay layout must be tagged on bind before it can be tapped.
   */
  public final RelativeLayout payLayout1;
  public final RelativeLayout payLayout2;
  /**
   * The adapter empties and refills this row on every bind.
   */
  public final TableRow suggestionsRow;

  public JourneyViewHolder(View view) {
    super(view);

    // findViewById returns null for an id the card layout lacks, and the adapter would then fail
    // on its first use of that field.
    modeIcon1 = view.findViewById(R.id.iv_mode_1);
    modeIcon2 = view.findViewById(R.id.iv_mode_2);

    bookingTime = view.findViewById(R.id.tv_booking_time);
    journeyStatus = view.findViewById(R.id.tv_journey_status);
    ticketStatus = view.findViewById(R.id.tv_ticket_status);
    source = view.findViewById(R.id.tv_source);
    destination = view.findViewById(R.id.tv_destination);
    modeText1 = view.findViewById(R.id.tv_mode_1);
    modeText2 = view.findViewById(R.id.tv_mode_2);
    endingPoint1 = view.findViewById(R.id.tv_ride_ending_point_1);
    endingPoint2 = view.findViewById(R.id.tv_ride_ending_point_2);
    fare1 = view.findViewById(R.id.tv_fare_1);
    fare2 = view.findViewById(R.id.tv_fare_2);
    ticketView1 = view.findViewById(R.id.view_2);
    ticketView2 = view.findViewById(R.id.view_3);
    ticketLayout1 = view.findViewById(R.id.rl_ticket_1);
    ticketLayout2 = view.findViewById(R.id.rl_ticket_2);
    payLayout1 = view.findViewById(R.id.rl_pay_1);
    payLayout2 = view.findViewById(R.id.rl_pay_2);

    TableLayout tl = view.findViewById(R.id.tl_options);
    suggestionsRow = view.findViewById(R.id.tr_suggestions);
  }
}
