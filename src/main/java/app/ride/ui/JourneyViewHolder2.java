/*
 * Holds the views of one journey_item row, looked up once in the constructor so that
 * JourneyAdapter2.onBindViewHolder can set text, visibility and click targets without searching
 * the view tree on every bind. The paired views ending in 1 belong to the first leg and those
 * ending in 2 to the second. All fields are final, so a holder stays tied to the view it was built
 * with.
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

public final class JourneyViewHolder2 extends RecyclerView.ViewHolder {
	public final TextView sourceText, destinationText, journeyStatus, bookingTime;
	public final TextView mode1Text, mode2Text, ridePoint1, ridePoint2, fare1, fare2;
	public final TextView paid1Text, paid2Text;
	public final ImageView modeIcon1, modeIcon2;
	public final View leg1Divider, leg2Divider;
	public final RelativeLayout ticket1Layout, ticket2Layout;
	public final RelativeLayout pay1Layout, pay2Layout;

	/**
	 * The view must come from a layout that carries these ids; a missing id leaves its field null,
	 * which fails only later when the adapter uses it.
	 */
	public JourneyViewHolder2(View v) {
		super(v);
		modeIcon1 = (ImageView) v.findViewById(R.id.iv_mode_1);
		modeIcon2 = (ImageView) v.findViewById(R.id.iv_mode_2);
		bookingTime = (TextView) v.findViewById(R.id.tv_booking_time);
		journeyStatus = (TextView) v.findViewById(R.id.tv_journey_status);
		TextView ticketStatus = (TextView) v.findViewById(R.id.tv_ticket_status);
		sourceText = (TextView) v.findViewById(R.id.tv_source);
		destinationText = (TextView) v.findViewById(R.id.tv_destination);
		mode1Text = (TextView) v.findViewById(R.id.tv_mode_1);
		mode2Text = (TextView) v.findViewById(R.id.tv_mode_2);
		ridePoint1 = (TextView) v.findViewById(R.id.tv_ride_ending_point_1);
		ridePoint2 = (TextView) v.findViewById(R.id.tv_ride_ending_point_2);
		fare1 = (TextView) v.findViewById(R.id.tv_fare_1);
		fare2 = (TextView) v.findViewById(R.id.tv_fare_2);
		// view_2 and view_3 are the dividers shown alongside the first and second ticket.
		leg1Divider = v.findViewById(R.id.view_2);
		leg2Divider = v.findViewById(R.id.view_3);
		ticket1Layout = (RelativeLayout) v.findViewById(R.id.rl_ticket_1);
		ticket2Layout = (RelativeLayout) v.findViewById(R.id.rl_ticket_2);
		// The pay layouts are the click targets for paying each leg, and they also carry the leg
		// index as their tag.
		pay1Layout = (RelativeLayout) v.findViewById(R.id.rl_pay_1);
		pay2Layout = (RelativeLayout) v.findViewById(R.id.rl_pay_2);
		TableLayout options = (TableLayout) v.findViewById(R.id.tl_options);
		TableRow suggestions = (TableRow) v.findViewById(R.id.tr_suggestions);
		paid1Text = (TextView) v.findViewById(R.id.tv_paid_1);
		paid2Text = (TextView) v.findViewById(R.id.tv_paid_2);
	}
}
