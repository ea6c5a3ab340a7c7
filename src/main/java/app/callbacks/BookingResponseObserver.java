/*
 * Handles the result of a booking-creation request for NewValueActivity. The pay button and
 * loading dialog are reset first, so the user can retry whatever the outcome. A successful
 * response is copied field by field into the activity, and the activity's category then picks the
 * next screen. One path opens the payment screen with the full booking and trip context; the other
 * saves the booking id to preferences and opens the confirmation screen.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.util.BatteryOptimizationChecker;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewConfirmationActivity;
import in.norlatix.transit.activities.NewValueActivity;
import in.norlatix.transit.activities.PaymentPWAActivity;
import in.norlatix.transit.models.ticket.Booking;
import in.norlatix.transit.models.ticket.CreateBookingResponse;
import in.norlatix.transit.models.ticket.OTPData;

public final class BookingResponseObserver implements Observer {
    public final NewValueActivity activity;

    public BookingResponseObserver(NewValueActivity newValueActivity) {
        this.activity = newValueActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        CreateBookingResponse createBookingResponse = (CreateBookingResponse) obj;
        // This runs before the response is checked, so a failed request also leaves the button
        // usable again; a null tint list drops any disabled tint.
        this.activity.payButton.setEnabled(true);
        this.activity.payButton.setClickable(true);
        this.activity.payButton.setBackgroundTintList(null);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // A response counts as successful only when its message equals "success", ignoring case.
        // Otherwise the toast shows a generic error when a network is available and a network
        // error when it is not.
        if (createBookingResponse == null || !createBookingResponse.getMessage().equalsIgnoreCase("success")) {
            (BatteryOptimizationChecker.isNetworkAvailable(this.activity) ? Toast.makeText(this.activity.getApplicationContext(), R.string.some_error_occurred, 0) : Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getText(R.string.network_error), 0)).show();
            return;
        }
        Booking booking = createBookingResponse.getData().getBooking();
        OTPData otpData = createBookingResponse.getData().getOtp_data();
        // lastMessage holds the vendor booking id from the OTP data, and it is the value sent as
        // "bookingId" in both branches below.
        this.activity.lastMessage = otpData.getBooking().getVendor_booking_id();
        this.activity.amountPayableText = String.valueOf(booking.getAmount_payable_by_user());
        this.activity.selectedStartIndex = booking.getTicket_start_stop_index();
        this.activity.startStopName = booking.getTicket_start_stop_name();
        this.activity.endStopIndex = booking.getTicket_end_stop_index();
        this.activity.endStopName = booking.getTicket_end_stop_name();
        this.activity.busNumber = booking.getBusRegistrationNumber();
        this.activity.ticketCount = booking.getTicket_count();
        this.activity.selectedFare = booking.getFare_per_ticket();
        this.activity.agency = booking.getAgency();
        this.activity.payableFare = booking.getAmount_payable_by_user();
        this.activity.routeLongName = booking.getRoute();
        this.activity.otpData = otpData;
        // Category "G", compared ignoring case, goes to PaymentPWAActivity; every other category
        // skips payment here and goes straight to confirmation.
        if (this.activity.category.equalsIgnoreCase("G")) {
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }
            Intent intent = new Intent(this.activity, PaymentPWAActivity.class);
            intent.putExtra("bookingId", this.activity.lastMessage);
            intent.putExtra("bookingTime", this.activity.bookingTime);
            intent.putExtra("amount_payable", this.activity.amountPayableText);
            intent.putExtra("startStopIdx", this.activity.selectedStartIndex);
            intent.putExtra("startStopName", this.activity.startStopName);
            intent.putExtra("endStopIdx", this.activity.endStopIndex);
            intent.putExtra("endStopName", this.activity.endStopName);
            intent.putExtra("busRegNum", this.activity.busNumber);
            // The four transaction extras are passed as null because this observer has no
            // transaction details to give.
            intent.putExtra("transactionId", (String) null);
            intent.putExtra("transactionTime", (String) null);
            intent.putExtra("transactionMode", (String) null);
            intent.putExtra("transactionStatus", (String) null);
            intent.putExtra("bought_ticket_count", this.activity.ticketCount);
            // The fare is sent as text: the R.string.rupees string followed by selectedFare, so a
            // fare of 10 becomes that prefix followed by "10".
            intent.putExtra("fare_per_ticket", this.activity.getResources().getString(R.string.rupees) + this.activity.selectedFare);
            intent.putExtra("bus_agency", this.activity.agency);
            intent.putExtra("mode", (String) null);
            intent.putExtra("fareDiscoveryObj", this.activity.fareDiscovery);
            intent.putExtra("is_ac", this.activity.extrasFlag);
            intent.putExtra("category", this.activity.category);
            intent.putExtra("activity", "value");
            intent.putExtra("total_fare", this.activity.payableFare);
            intent.putExtra("otp_data", this.activity.otpData);
            intent.putExtra("total_fare", this.activity.payableFare);
            intent.putExtra("route_long_name", this.activity.routeLongName);
            intent.putExtra("call_from", "ticket");
            intent.putExtra("bus_number", this.activity.busNumber);
            intent.putExtra("category", this.activity.category);
            intent.putExtra("agency", this.activity.agency);
            intent.putExtra("termination_stop", this.activity.terminationStop);
            intent.putExtra("route_long_name", this.activity.routeLongName);
            new Bundle().putSerializable("validate_ticket", this.activity.validateTicket);
            intent.putExtra("route_avail", this.activity.routeAvailable);
            intent.putExtra("only_route", this.activity.onlyRoute);
            intent.putExtra("fare_options_list", this.activity.fareOptions);
            intent.putExtra("start_stop_idx", this.activity.startStopIndex);
            intent.putExtra("termination_stop", this.activity.terminationStop);
            intent.putExtra("user_lat_lon", this.activity.userLatLon);
            intent.putExtra("ac", this.activity.extrasFlag);
            // trip_time is a fixed 10 in both branches and is not taken from the booking.
            intent.putExtra("trip_time", 10);
            intent.putExtra("stops_list", this.activity.stopsWithCoords);
            intent.putExtra("sessionStartTime", this.activity.sessionStartTime);
            intent.putExtra("sessionExpirationTime", this.activity.sessionExpirationTime);
            intent.putExtra("enableSessionTimer", this.activity.sessionTimerEnabled);
            // The session timer is stopped before the next screen starts, in both branches.
            this.activity.stopSessionTimer();
            this.activity.startActivity(intent);
            return;
        }
        this.activity.prefsEditor.putString("bookingId", this.activity.lastMessage);
        // commit writes synchronously and returns false on failure, and apply is then used as an
        // asynchronous second attempt. When commit succeeds, the id is stored before
        // NewConfirmationActivity starts.
        if (!this.activity.prefsEditor.commit()) {
            this.activity.prefsEditor.apply();
        }
        // The confirmation screen gets only four extras: the booking id, total fare, trip time and
        // stop list.
        Intent intent2 = new Intent(this.activity, NewConfirmationActivity.class);
        intent2.putExtra("bookingId", this.activity.lastMessage);
        intent2.putExtra("total_fare", this.activity.payableFare);
        intent2.putExtra("trip_time", 10);
        intent2.putExtra("stops_list", this.activity.stopsWithCoords);
        this.activity.stopSessionTimer();
        this.activity.startActivity(intent2);
    }
}
