/*
 * Shows the most recent bus ticket and the stored daily pass as two cards, reading both from
 * shared preferences as Gson JSON. onCreate opens the two preference files and the view model, and
 * onCreateView binds the card views and click listeners; onResume relies on both having run before
 * it decides what to render. When the cached ticket does not match the stored booking id or is not
 * in a final state, the booking status is fetched through the view model instead of being shown.
 * In the same way, a true pass_initiated flag sends the pass to a server fetch instead of
 * rendering the locally stored copy. showTicketDetails and showPassDetails fill the cards, and
 * showStatusDialog offers a status dialog for pending or failed bookings.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.BusIconResources;
import in.norlatix.transit.models.pass.DailyPass;
import in.norlatix.transit.models.pass.LastPassRequest;
import in.norlatix.transit.models.ticket.Ticket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;


import android.graphics.BlendModeColorFilter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import listeners.TicketCallback;

import transit.viewmodel.PassViewModel;

import formatters.FareFormatter;

import app.maps.CameraUpdates;

import app.callbacks.MultiActionClickListener;

public class PastTicketFragment extends Fragment implements TicketCallback {

    public static final int NO_FLAGS = 0;

    public RelativeLayout passesContainer, passContainer, passTopBar, lastTicketContainer, midSection;
    public ImageView ticketExpireIcon, passExpireIcon, busIcon, arrowIcon;
    public TextView startingStop, endingStop, ticketCount, farePerTicket, viewAllPasses,
            payableAmount, routeName, bookingTime, ticketStatus, busNumber, passBookingTime, passValidityTime, passFare;
    public RelativeLayout ticketTopBar;
    public String device_id;
    /**
     * When true, onResume skips the cached-ticket check and the booking-status fetch and only
     * refreshes the pass card.
     */
    public boolean hasLoaded;
    public String passId;
    public PassViewModel viewModel;
    public DailyPass dailyPass;
    public Dialog check_status_dialog;
    public Ticket ticket;
    public Intent intent;
    /**
     * prefs supplies device_id, bookingId, daily_pass and pass_initiated, while session_pref is
     * read here only for the last_ticket JSON.
     */
    public SharedPreferences prefs, session_pref;
    public final Gson gson;

    /**
     * dateFormat is used for ticket validity and as the first try for pass validity. SDF is the
     * fallback, and its quoted T and Z are matched as plain text, so that time is read in the
     * device's default zone rather than as UTC.
     */
    public final SimpleDateFormat dateFormat;
    public final SimpleDateFormat SDF;

    /**
     * ticket and dailyPass start null, so calling showTicketDetails or showPassDetails before
     * onResume has loaded anything only shows their "No ... available" toast.
     */
    public PastTicketFragment() {
        ticket = null;
        dailyPass = null;
        gson = new Gson();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
    }

    /**
     * Copies a Gson-parsed pass map into a DailyPass. Gson turns untyped JSON numbers into Double,
     * hence the casts: passengerAge 25 arrives as 25.0 and becomes 25, and totalFare 40 becomes
     * 40.0f. A missing string key yields the text "null" through String.valueOf. A missing numeric
     * key makes the unboxing throw NullPointerException, which onResume catches to hide the pass
     * card.
     */
    public static DailyPass buildDailyPass(HashMap map) {
        DailyPass dailyPass = new DailyPass();
        dailyPass.setPass_id(String.valueOf(map.get("passId")));
        dailyPass.setPass_type(String.valueOf(map.get("passType")));
        dailyPass.setValidity(String.valueOf(map.get("validityTime")));
        dailyPass.setBooking_time(String.valueOf(map.get("bookingTime")));
        dailyPass.setPassenger_age(((Double) map.get("passengerAge")).intValue());
        dailyPass.setPassenger_name(String.valueOf(map.get("passengerName")));
        dailyPass.setFare(((Double) map.get("totalFare")).floatValue());
        dailyPass.setBackground(String.valueOf(map.get("color")));
        return dailyPass;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both preference files are private to the app, and device_id falls back to an empty
        // string when it was never stored.
        prefs = requireContext().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        session_pref = requireContext().getSharedPreferences("NorlatixSessionPref",Context.MODE_PRIVATE);
        device_id = prefs.getString("device_id", "");
        viewModel = new PassViewModel();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_past_ticket, viewGroup, false);
        this.lastTicketContainer = inflate.findViewById(R.id.rl_last_ticket);
        this.ticketExpireIcon = inflate.findViewById(R.id.iv_ticket_expire);
        this.busIcon = inflate.findViewById(R.id.iv_bus);
        this.routeName = inflate.findViewById(R.id.tv_route);
        TextView viewAllTickets2 = inflate.findViewById(R.id.tv_view_all_tickets);
        this.ticketTopBar = inflate.findViewById(R.id.rl_ticket_top_bar);
        this.lastTicketContainer = inflate.findViewById(R.id.rl_last_ticket);
        this.busIcon = inflate.findViewById(R.id.iv_bus);
        this.arrowIcon = inflate.findViewById(R.id.iv_arrow);
        this.midSection = inflate.findViewById(R.id.rl_mid);
        this.routeName = inflate.findViewById(R.id.tv_route);
        this.startingStop = inflate.findViewById(R.id.tv_starting_stop);
        this.endingStop = inflate.findViewById(R.id.tv_ending_stop);
        this.ticketCount = inflate.findViewById(R.id.tv_ticket_count);
        this.farePerTicket = inflate.findViewById(R.id.tv_fare_per_ticket);
        this.payableAmount = inflate.findViewById(R.id.tv_payable_amount);
        this.bookingTime = inflate.findViewById(R.id.tv_booking_time);
        this.ticketStatus = inflate.findViewById(R.id.tv_ticket_status);
        this.busNumber = inflate.findViewById(R.id.tv_bus_number);
        this.passesContainer = inflate.findViewById(R.id.rl_passes);
        this.passContainer = inflate.findViewById(R.id.rl_pass);
        this.passExpireIcon = inflate.findViewById(R.id.iv_pass_expire);
        this.viewAllPasses = inflate.findViewById(R.id.tv_view_all_passes);
        this.passTopBar = inflate.findViewById(R.id.rl_pass_top_bar);
        this.passBookingTime = inflate.findViewById(R.id.tv_booking_time_pass);
        this.passValidityTime = inflate.findViewById(R.id.tv_validity_time);
        this.passFare = inflate.findViewById(R.id.tv_pass_fare);
        // Each card or link gets its own TicketClickListener with a distinct code: 0 for the last
        // ticket, 1 for view all tickets, 2 for the pass card and 3 for view all passes. Codes 4
        // and 5 are used by the status dialog.
        lastTicketContainer.setOnClickListener(new TicketClickListener(this, 0));
        viewAllTickets2.setOnClickListener(new TicketClickListener(this, 1));
        passContainer.setOnClickListener(new TicketClickListener(this, 2));
        viewAllPasses.setOnClickListener(new TicketClickListener(this, 3));
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set when the cached ticket cannot be shown as final, and only this triggers the remote
        // status fetch below.
        boolean clear_hasLoaded = false;
        if (!this.hasLoaded) {
            String lastTicket = session_pref.getString("last_ticket", null);
            this.ticket = null;
            // Malformed JSON is reported to Crashlytics and leaves ticket null. A missing
            // last_ticket value also ends up as a null ticket, because Gson returns null for null
            // input.
            try {
                ticket = gson.fromJson(lastTicket, Ticket.class);
            }catch (Exception ex){
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
            if (this.ticket != null) {
                this.lastTicketContainer.setVisibility(View.VISIBLE);
            } else {
                this.lastTicketContainer.setVisibility(View.GONE);
            }
            String booking_id = prefs.getString("bookingId", "");
            // The ticket is shown only if it matches the stored bookingId and is final: either
            // category G with status S or F, or category P with a non-empty ticket id. Every other
            // case sets clear_hasLoaded, including a null ticket, G with status P, and any
            // category other than G or P.
            if (this.ticket == null || !this.ticket.getBooking_id().equalsIgnoreCase(booking_id) || ((!this.ticket.getCategory().equalsIgnoreCase("G") || (this.ticket.getTransaction_status() == null || (!this.ticket.getTransaction_status().equalsIgnoreCase("S") && !this.ticket.getTransaction_status().equalsIgnoreCase("F")))) && (!this.ticket.getCategory().equalsIgnoreCase("P") || (this.ticket.getTicket_id() == null || this.ticket.getTicket_id().isEmpty())))) {
                clear_hasLoaded = true;
            } else {
                this.showTicketDetails();
            }

            // The fetch needs an attached activity and a non-empty bookingId. Its result goes to
            // BookingStatusObserver with code 0, which is observed with this fragment as the
            // lifecycle owner.
            if (this.getActivity() != null && clear_hasLoaded && !booking_id.isEmpty()) {
                this.viewModel.fetchPassStatus(this.device_id, booking_id).observe(this, new BookingStatusObserver(this, 0));
            }
        }
        // An absent or empty daily_pass makes Gson return a null map. passId then falls back to
        // empty, and buildDailyPass below throws, which hides the pass card.
        String daily_pass = prefs.getString("daily_pass", "");
        HashMap<String, Object> hashMap2 = gson.fromJson(daily_pass, HashMap.class);
        if (!daily_pass.equalsIgnoreCase("")) {
            this.passId = (String) hashMap2.get("passId");
        } else {
            this.passId = "";
        }
        // While pass_initiated is true, the pass is requested from the server with two zero
        // coordinates and handled by BookingStatusObserver code 1. The return skips rendering the
        // locally stored copy.
        if (prefs.getBoolean("pass_initiated", false)) {
            ArrayList<Float> geocode = new ArrayList<>();
            geocode.add(0.0f);
            geocode.add(0.0f);
            LastPassRequest lastPassRequest = new LastPassRequest(this.device_id, geocode);
            this.viewModel.fetchLastPass(lastPassRequest).observe(this, new BookingStatusObserver(this, 1));
            return;
        }
        try {
            this.dailyPass = buildDailyPass(hashMap2);
            this.showPassDetails();
        } catch (Exception e) {
            this.passContainer.setVisibility(View.GONE);
            this.dailyPass = null;
        }
    }

    /**
     * Neither callback updates the view, so loading state and loaded lists are ignored by this
     * fragment.
     */
    public final void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public final void onTicketsLoaded(List passes, boolean isTicket) {

    }

    /**
     * Builds a fresh dialog on each call, sized from the whole screen's metrics; on a 1080 x 2400
     * display it is 918 x 960 pixels. Description P gives a Refresh button handled by
     * MultiActionClickListener with the booking id. F gives an Okay button on TicketClickListener
     * code 5. Any other value leaves the layout's default texts and puts no listener on the
     * button.
     */
    public final void showStatusDialog(String description, String booking_id) {
        Button button;
        check_status_dialog = new Dialog(this.getContext());
        check_status_dialog.setContentView(R.layout.ticket_status_custom_dialog);
        this.check_status_dialog.getWindow().setLayout(Resources.getSystem().getDisplayMetrics().widthPixels * 85 / 100, Resources.getSystem().getDisplayMetrics().heightPixels * 40 / 100);
        // The transparent window background lets only the layout's own background show.
        this.check_status_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close the dialog, so it closes only through its
        // cross (code 4) or its button.
        this.check_status_dialog.setCancelable(false);
        this.check_status_dialog.show();
        this.check_status_dialog.findViewById(R.id.iv_cross).setOnClickListener(new TicketClickListener(this, 4));
        button = this.check_status_dialog.findViewById(R.id.btn_ok);
        TextView tv_Status = this.check_status_dialog.findViewById(R.id.tv_status);
        TextView tv_message = this.check_status_dialog.findViewById(R.id.tv_message);

        if (description.equalsIgnoreCase("P")) {
            tv_Status.setText("Pending");
            tv_Status.setTextColor(this.getContext().getResources().getColor(R.color.orange_ticket_bg));
            tv_message.setText("Please wait for a while and click on refresh to fetch the latest status of the ticket!\n\nIn case ticket shows failed then the amount will be refunded within 48 hours.");
            button.setText("Refresh");
            button.setOnClickListener(new MultiActionClickListener(this, booking_id, button, 5));
        } else if (description.equalsIgnoreCase("F")) {
            button.setText("Okay");
            tv_Status.setText("Failed");
            tv_Status.setTextColor(this.getContext().getResources().getColor(R.color.red_ticket_bg));
            tv_message.setText("If the payment is deducted, then your payment will be credited in your bank account within 48 hours!");
            button.setOnClickListener(new TicketClickListener(this, 5));
        }
    }

    public final void showPassDetails() {
        if (this.dailyPass != null) {
            int color;
            // Pass type AC tints the top bar metro_red, and every other type, including an
            // unexpected one, gets comfort_green.
            if (this.dailyPass.getPass_type().equalsIgnoreCase("AC"))
                color = R.color.metro_red;
            else
                color = R.color.comfort_green;

            Drawable drawable;

            // The same red drawable is always loaded and recoloured with SRC_ATOP, which paints
            // the chosen colour over its visible pixels. API 29 and later use
            // BlendModeColorFilter; older devices use the PorterDuff overload.
            drawable = ResourcesCompat.getDrawable(this.requireContext().getResources(), R.drawable.ticket_top_bar_red, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.setColorFilter(new BlendModeColorFilter(ResourcesCompat.getColor(this.requireContext().getResources(), color, null), BlendMode.SRC_ATOP));
            } else {
                drawable.setColorFilter(this.requireContext().getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
            }
            this.passTopBar.setBackground(drawable);

            // The fare float is appended as-is after the rupee string, so a fare of 40 shows as
            // 40.0.
            this.passFare.setText(this.requireContext().getResources().getString(R.string.rupees) + this.dailyPass.getFare());

            String validityTime = this.dailyPass.getValidity();
            // If FareFormatter throws, the raw stored string is shown instead, and the same
            // fallback applies to the validity text below.
            try {
                this.passBookingTime.setText(FareFormatter.formatDateTime(this.dailyPass.getBooking_time()));
            } catch (Exception e) {
                e.printStackTrace();
                this.passBookingTime.setText(this.dailyPass.getBooking_time());
            }

            try {
                this.passValidityTime.setText(FareFormatter.formatDateTime(this.dailyPass.getValidity()));
            } catch (Exception e) {
                e.printStackTrace();
                this.passValidityTime.setText(this.dailyPass.getValidity());
            }

            if (validityTime != null) {
                try {
                    // Formatting and then reparsing the current time drops its milliseconds, so a
                    // pass is still treated as valid throughout its final second.
                    Date today = dateFormat.parse(dateFormat.format(new Date()));
                    Date validity;
                    try {
                        // Validity is tried with dateFormat first and then with SDF. If both fail,
                        // the ParseException is only printed, and the expire icon keeps whatever
                        // visibility it had before.
                        validity = this.dateFormat.parse(validityTime);
                    } catch (Exception v) {
                        validity = this.SDF.parse(validityTime);
                    }
                    if (today != null && today.compareTo(validity) > 0) {
                        this.passExpireIcon.setVisibility(View.VISIBLE);
                        // bringToFront draws the icon above the rest of the card.
                        this.passExpireIcon.bringToFront();
                    } else
                        this.passExpireIcon.setVisibility(View.GONE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else
            Toast.makeText(this.requireContext(), "No pass available.", Toast.LENGTH_SHORT).show();
    }

    public final void showTicketDetails() {
        if (this.ticket != null) {
            this.ticket.is_ac();
            // The third argument is true for bus numbers that contain either of the two fixed
            // prefixes. Index 0 of the returned list is the bus icon, and index 1 is the top-bar
            // background used for category G.
            ArrayList<Integer> busIconResources = BusIconResources.getBusIconResources(this.ticket.getBus_agency(), this.ticket.is_ac(), (this.ticket.getBus_number().contains("DL51GD") || this.ticket.getBus_number().contains("DL51EV")));
            this.busIcon.setBackgroundResource(busIconResources.get(0));
            // Category G shows the stops and the fare breakdown. Any other category is rendered as
            // a free pass with a pink bar, and the shared visibility value hides the stops, arrow
            // and mid section.
            int visibility = View.VISIBLE;
            if (this.ticket.getCategory().equalsIgnoreCase("G")) {
                this.ticketTopBar.setBackgroundResource(busIconResources.get(1));
                this.startingStop.setText(this.ticket.getTicket_start_stop_name());
                this.endingStop.setText(this.ticket.getTicket_end_stop_name());
                this.farePerTicket.setText("₹" + this.ticket.getFare_per_ticket());
                this.payableAmount.setText("₹" + this.ticket.getAmount_payable_by_user());
                // A ticket count of 2 renders as " x 2 = ".
                this.ticketCount.setText(String.format(" x %d = ", this.ticket.getTicket_count()));
            } else {
                this.ticketTopBar.setBackgroundResource(R.drawable.ticket_top_bar_pink);
                this.payableAmount.setText("Free Pass");
                visibility = View.GONE;
            }
            this.startingStop.setVisibility(visibility);
            this.endingStop.setVisibility(visibility);
            this.arrowIcon.setVisibility(visibility);
            this.midSection.setVisibility(visibility);
            this.routeName.setText(CameraUpdates.formatRouteName(this.ticket.getBus_route_long_name()));
            this.busNumber.setText(this.ticket.getBus_number());
            if (this.ticket.getCategory().equalsIgnoreCase("G")) {
                // For G, status P means Pending even without a ticket id. Otherwise Success needs
                // both a non-empty ticket id and status S, and anything else is Failed with the
                // invalid icon. For example, an id with S gives Success, a missing id with S gives
                // Failed, and a null status gives Failed.
                if ((this.ticket.getTicket_id() == null || this.ticket.getTicket_id().isEmpty() || this.ticket.getTransaction_status() == null || !this.ticket.getTransaction_status().equalsIgnoreCase("S")) && (this.ticket.getTransaction_status() == null || !this.ticket.getTransaction_status().equalsIgnoreCase("P"))) {
                    this.ticketStatus.setText("Failed");
                    this.ticketStatus.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.red_ticket_bg)));
                    this.ticketExpireIcon.setImageResource(R.drawable.ic_invalid);
                    this.ticketExpireIcon.setVisibility(View.VISIBLE);
                    this.ticketExpireIcon.bringToFront();
                } else if (this.ticket.getTransaction_status() == null || !this.ticket.getTransaction_status().equalsIgnoreCase("P")) {
                    this.ticketStatus.setText("Success");
                    this.ticketStatus.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.green_ticket_bg)));
                    this.ticketExpireIcon.setVisibility(View.GONE);
                } else {
                    this.ticketStatus.setText("Pending");
                    this.ticketStatus.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.orange_ticket_bg)));
                    this.ticketExpireIcon.setVisibility(View.GONE);
                }
            } else if (this.ticket.getTicket_id() == null || this.ticket.getTicket_id().isEmpty()) {
                this.ticketStatus.setText("Failed");
                this.ticketStatus.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.red_ticket_bg)));
                this.ticketExpireIcon.setImageResource(R.drawable.ic_invalid);
                this.ticketExpireIcon.setVisibility(View.VISIBLE);
                this.ticketExpireIcon.bringToFront();
            } else {
                this.ticketStatus.setText("Success");
                this.ticketStatus.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.green_ticket_bg)));
                this.ticketExpireIcon.setVisibility(View.GONE);
            }

            // Falls back to the raw booking time string if FareFormatter throws.
            try {
                this.bookingTime.setText(FareFormatter.formatDateTime(this.ticket.getBooking_time()));
            } catch (Exception e) {
                this.bookingTime.setText(this.ticket.getBooking_time());
            }

            // Unlike pass validity, ticket validity is parsed only with dateFormat and compared
            // with the untruncated current time. An expired ticket shows the invalid icon even
            // after the Success or Pending branch hid it. Unparseable text is ignored silently.
            String validityTime = this.ticket.getValidity();
            if (validityTime != null) {
                try {
                    Date validity = dateFormat.parse(validityTime);
                    if ((new Date()).compareTo(validity) > 0) {
                        this.ticketExpireIcon.setImageResource(R.drawable.ic_invalid);
                        this.ticketExpireIcon.setVisibility(View.VISIBLE);
                        this.ticketExpireIcon.bringToFront();
                    }
                } catch (Exception ignored) {
                }
            }
        } else
            Toast.makeText(this.requireContext(), "No ticket available.", Toast.LENGTH_SHORT).show();
    }
}
