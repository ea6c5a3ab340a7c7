/*
 * Turns a validated ticket from the intent extras into a priced booking. The route's stops are
 * loaded in the background and arrive through onTicketRouteDetailsLoaded. The user then picks a
 * destination stop or a fare option, plus a ticket count. For category "G", onPayClicked sends a
 * fare discovery request, and updateFareDisplay later shows the discounted and payable amounts.
 * For category "P", a fixed fare of 10 goes straight to saveTicketAndOpenConfirmation, which
 * writes the booking to shared preferences and opens NewConfirmationActivity. The public fields
 * hold the selection state, and this activity is handed to the listener, observer and timer
 * helpers.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import app.async.TicketRouteLoader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import transit.viewmodel.PassViewModel;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.BusIconResources;
import in.norlatix.transit.models.db.TicketingRouteDetails;
import in.norlatix.transit.models.ticket.FareDiscovery;
import in.norlatix.transit.models.ticket.FareDiscoveryRequest;
import in.norlatix.transit.models.ticket.FareOptions;
import in.norlatix.transit.models.ticket.FareOptionsEntry;
import in.norlatix.transit.models.ticket.Validate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.routes.ui.TicketStopAdapter;

import app.schedule.ServiceDispatcher;

import listeners.RouteDetailsCallback;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;

import listeners.FocusChangeListener;

import app.callbacks.DropdownRunnable;
import app.callbacks.FareDiscoveryObserver;
import app.callbacks.RadioCheckedListener;
import app.callbacks.ValueClickListener;
import app.callbacks.ValueTimeoutTimer;

/**
 * Implements RouteDetailsCallback so TicketRouteLoader can report the route's stops back through
 * onTicketRouteDetailsLoaded.
 */
public class ValueActivity
	extends BaseActivity
	implements RouteDetailsCallback {

	public ProgressDialog      progressDialog;
	public PassViewModel       viewModel;
	public Button              payButton;
	public AutoCompleteTextView destinationStopInput;
	public TextView            ticketCountView;
	public TextView            startingStopView;
	public TextView            endingStopView;
	public TextView            discountView;
	public TextView            actualAmountView;
	public TextView            payableAmountView;
	public TextView            fareView;
	public TextView            destinationView;
	/**
	 * Starts at 1. It multiplies the fare in updateFareDisplay and is sent in the fare request and
	 * to the confirmation screen.
	 */
	public int					ticketCount = 1;
	/**
	 * -1 means no fare is known yet. While it is -1, updateFareDisplay does nothing and onResume
	 * leaves the pay button's clickable state alone.
	 */
	public float 				farePerTicket = -1.0F;
	public float 				discountPercent = 0.0F;
	/**
	 * Per-ticket price times ticketCount, computed in updateFareDisplay and saved to preferences
	 * as "total_fare".
	 */
	public float				totalFare;
	public int              startStopIndex;
	public int              endStopIndex;
	public String              busNumber;
	public String              bookingId;
	public String              bookingTime;
	/**
	 * Position of the chosen destination in the full route stop list, taken from the picked pair's
	 * first value.
	 */
	public int               selectedEndIndex;
	public String              category;
	public String              startStopName;
	public String              endStopName;
	/**
	 * Bare number string; saveTicketAndOpenConfirmation prefixes it with the rupees string.
	 */
	public String              amountPayable;
	public String              deviceId;
	public FareDiscovery       fareDiscovery = new FareDiscovery();
	public boolean             isAc = false;
	/**
	 * Static, so each onCreate overwrites the manager held for every instance.
	 */
	public static InputMethodManager inputMethodManager;

	/**
	 * Falls back to a two-element list of 1.0 values when the extra is missing or not a list.
	 */
	public ArrayList           userLatLon;
	public boolean             destinationSelected;
	public boolean             paymentPending;
	public boolean             fareSelected;

	/**
	 * Pairs of (position, name) in route order, so a stop index doubles as a list position in
	 * getStopName.
	 */
	public List<Pair<Integer, String>> stopPairs  = new ArrayList<>();
	public  ArrayList<String>           stops      = new ArrayList<>();
	/**
	 * True only when the route was available; onPayClicked refuses to proceed while it is false.
	 */
	public boolean                     fareOptionsAvailable;
	public FareOptions                 fareOptions;
	/**
	 * Maps each fare option's amount, parsed from its label, to the stop index where that fare
	 * stays valid; a repeated amount keeps the last entry.
	 */
	public final HashMap<Float, Integer>  fareStopIndexes         = new HashMap<>();
	/**
	 * Keyed by the option label string. updateFareDisplay looks it up with the rounded fare as
	 * text, so a fare of 10.0 finds the key "10".
	 */
	public HashMap<String, Float> fareAmounts;
	public final HashMap<Float, String>   fareValidityStopNames   = new HashMap<>();
	public RadioGroup fareRadioGroup;
	public RelativeLayout fareLayout;
	public RelativeLayout destinationLayout;
	public RelativeLayout fareButtonLayout;
	public RelativeLayout destinationButtonLayout;
	public RelativeLayout discountLayout;
	public int              startStopIdx          = -1;
	public String              terminationStop;
	public String				routeLongName;
	public Validate            validateTicket;
	public boolean             routeAvailable;
	public String onlyRoute;
	public String                     agency;
	/**
	 * Created anew for each fare request in onPayClicked and cancelled before leaving for
	 * confirmation.
	 */
	public ValueTimeoutTimer countDownTimer;
	public SharedPreferences.Editor prefsEditor;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Locks the screen to portrait before the layout is built.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_value);

		// The device id defaults to an empty string when none is stored.
		SharedPreferences preferences = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
		deviceId = preferences.getString("device_id", "");
		prefsEditor = preferences.edit();

		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			busNumber = extra.getString("bus_number", "");
			category = extra.getString("category", "G");		//prod - default group
			agency = extra.getString("agency", "dimts");
			terminationStop = extra.getString("termination_stop", "");
			routeLongName = extra.getString("route_long_name", "");
			// Read with the untyped get and cast, so the extra must hold a Validate object.
			validateTicket = (Validate) extra.get("validate_ticket");
			routeAvailable = extra.getBoolean("route_avail", false);
			onlyRoute = extra.getString("only_route", "");
			// A value that is not a list makes the cast throw; it is caught and treated as
			// missing.
			try {
				userLatLon = (ArrayList)extra.get("user_lat_lon");
			} catch (Exception e) {
				userLatLon = null;
			}
			isAc = extra.getBoolean("ac", false);
		} else {
			busNumber = "";
			category = "G";       //prod - default group
			validateTicket = null;
			routeAvailable = false;
			userLatLon = null;
			terminationStop = "";
			routeLongName = "";
			agency = "dimts";
			onlyRoute = "";
			isAc=false;
		}

			if (userLatLon == null) {
			userLatLon = new ArrayList();
			userLatLon.add(1d);
			userLatLon.add(1d);
		}

		// onBackPressed does not return from onCreate, so the setup below still runs with
		// fareOptions left null.
		if (validateTicket == null) {
			Toast.makeText(
				this,
				"Received null body. Try again.",
				Toast.LENGTH_SHORT)
				.show();
			onBackPressed();
		} else {
			startStopIdx = validateTicket.getStart_stop_index();
			bookingId = validateTicket.getBooking_id();
			// Wraps the ticket's raw option list in a FareOptions object with status "Success".
			if (validateTicket.getFare_options() != null)
			{
				fareOptions = new FareOptions("Success",validateTicket.getFare_options());
			}
			else {
				fareOptions = null;
			}
			fareOptions = fareOptions;

		}

		// Scoped to this activity, so the repository behind it is reused for every fare request.
		viewModel = new ViewModelProvider(this).get(PassViewModel.class);

		// Category "P" skips selection. The dialog is indeterminate and cannot be cancelled;
		// saveTicketAndOpenConfirmation dismisses it and finishes the activity, but the rest of
		// onCreate still runs first.
		if (category.equalsIgnoreCase("P")) {
			// Pink pass goes directly to confirmation
			progressDialog = ProgressDialog.show(
				this,
				"",
				getResources().getString(R.string.getting_pink_pass),
				true,
				false);
			amountPayable = "10.0";		//To be used in confirm activity
			fareDiscovery.setBus_number(busNumber);
			// Totals and amount payable are zero while the per-ticket fare is 10, matching the
			// amountPayable of "10.0" sent on.
			fareDiscovery.setTotal_fare(0f);
			fareDiscovery.setBasic_fare_per_ticket(0f);
			fareDiscovery.setToll_per_ticket(0f);
			fareDiscovery.setFare_per_ticket(10f);
			farePerTicket = 10f;
			fareDiscovery.setAmount_payable_by_user(0f);
			saveTicketAndOpenConfirmation(null, null, null, "APP");
		}
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		fareAmounts = new HashMap();

		final TextView              busNumberView           = findViewById(R.id.tv_bus_number);
		final TextView              bookingTimeView         = findViewById(R.id.tv_booking_time);
		final TextView              routeView               = findViewById(R.id.tv_route);
		final TextView              terminalView            = findViewById(R.id.tv_terminal_stop);
		startingStopView            = findViewById(R.id.tv_starting_stop);
		final TextView              changeStartingStopView  = findViewById(R.id.tv_change_starting_stop);
		endingStopView              = findViewById(R.id.tv_ending_stop);
		discountView                = findViewById(R.id.tv_discount);
		actualAmountView            = findViewById(R.id.tv_actual_amount);
		payableAmountView           = findViewById(R.id.tv_payable_amount);
		final ImageView             busIconView             = findViewById(R.id.iv_bus);
		final RelativeLayout        topBarView              = findViewById(R.id.rl_ticket_top_bar);
		final ImageButton backButton              = findViewById(R.id.ib_back);
		final TextView              optionsView             = findViewById(R.id.tv_change_route);
		destinationStopInput        = findViewById(R.id.edit_destination_stop);
		payButton                   = findViewById(R.id.btn_pay);
		fareView = findViewById(R.id.tv_fare);
		destinationView = findViewById(R.id.tv_destination);
		fareLayout = findViewById(R.id.rl_fare);
		destinationLayout = findViewById(R.id.rl_destination);
		fareButtonLayout = findViewById(R.id.rl_fare_btn);
		destinationButtonLayout = findViewById(R.id.rl_destination_btn);
		discountLayout = findViewById(R.id.rl_discount);
		fareRadioGroup = findViewById(R.id.rg_fare);
		ticketCountView             = findViewById(R.id.tv_ticket_count);
		final ImageView             minusView               = findViewById(R.id.iv_minus);
		final ImageView             plusView                 = findViewById(R.id.iv_plus);

		ticketCountView.setText(String.valueOf(ticketCount));
		// Shows the pay label with an empty amount until a fare is known. onResume, which runs
		// after onCreate, enables the button again.
		payButton.setText(getResources().getString(R.string.pay_amount, ""));
		payButton.setEnabled(false);

			// Treated as electric when the registration contains either substring.
			boolean electric= (busNumber.contains("DL51GD") || busNumber.contains("DL51EV"));

		// Element 0 is the bus icon drawable id and element 1 the top bar background id, both cast
		// to Integer.
		ArrayList busIconTopBarNumbered = BusIconResources.getBusIconResources(agency, isAc, electric);
		busIconView.setBackground(ResourcesCompat.getDrawable(getResources(), (Integer) busIconTopBarNumbered.get(0), null));
		topBarView.setBackground(ResourcesCompat.getDrawable(getResources(), (Integer) busIconTopBarNumbered.get(1), null));

		busNumberView.setText(busNumber);
		routeView.setText(onlyRoute);
		terminalView.setText(getResources().getString(R.string.towards) + terminationStop);

		//FARE PART

		if (routeAvailable) {
			// Stops come back asynchronously through onTicketRouteDetailsLoaded, which fills
			// stopPairs.
			TicketRouteLoader.loadTicketRoutes(this, this, routeLongName, agency);
			fareOptionsAvailable = true;

			if(fareOptions != null )
			{
				// An empty list replaces null so the loops here and the size check below can read
				// it.
				if (fareOptions.getFare_options() == null)
				{
					fareOptions.setFare_options(new ArrayList<HashMap<String,FareOptionsEntry>>());
				}
				fareRadioGroup.setVisibility(View.VISIBLE);
				// Each map in the list may hold several entries; each entry becomes one radio
				// button labelled with its key.
				for (int i=0;i<fareOptions.getFare_options().size();i++) {
					for (Map.Entry<String, FareOptionsEntry> entry : fareOptions.getFare_options().get(i).entrySet()) {
						fareAmounts.put(entry.getKey(), entry.getValue().getFinal_fare());
						fareRadioGroup.addView(new RadioButton(ValueActivity.this));
						// The button just added is the group's last child.
						RadioButton btn = (RadioButton)fareRadioGroup.getChildAt(fareRadioGroup.getChildCount()-1);
						// A generated id lets the RadioGroup track which button is checked.
						btn.setId(View.generateViewId());
						btn.setText(entry.getKey());
						btn.setTextSize(18);
						btn.setButtonDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.radio_buttons, null));
						btn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.radio_buttons, null));
						btn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.radio_buttons_text_color, null));
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 16, 0);
						btn.setLayoutParams(params);

						// Each key must parse as a float, e.g. "10" becomes 10.0f. If the stops
						// are not loaded yet, getStopName finds nothing and stores an empty name.
						fareValidityStopNames.put(Float.parseFloat(entry.getKey()), getStopName(entry.getValue().getValidity_stop_idx()));
						fareStopIndexes.put(Float.parseFloat(entry.getKey()), entry.getValue().getValidity_stop_idx());
					}
				}
			}
		} else {
			fareOptionsAvailable = false;
		}

		// With no fare options, the fare button is hidden and a DropdownRunnable is posted 200 ms
		// later.
		if(fareOptions == null || fareOptions.getFare_options().size() == 0)
		{
			fareButtonLayout.setVisibility(View.GONE);
			fareButtonLayout.setClickable(false);
			fareButtonLayout.setEnabled(false);
			new Handler().postDelayed(new DropdownRunnable(this, 0),200);
		}
		else
		{
			fareButtonLayout.setVisibility(View.VISIBLE);
			fareButtonLayout.setClickable(true);
			fareButtonLayout.setEnabled(true);
		}

		// Uses a 12-hour clock with an AM/PM marker and English month names, whatever the device
		// locale.
		SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy | hh:mm aa", Locale.ENGLISH);
		bookingTime = formatter.format(new Date());
		bookingTimeView.setText(bookingTime);

		// Each helper receives this activity and an integer code choosing its action.
		destinationStopInput.setOnFocusChangeListener(new FocusChangeListener(this, 5));
		destinationStopInput.setOnClickListener(new ValueClickListener(this, 1));
		fareButtonLayout.setOnClickListener(new ValueClickListener(this, 2));
		destinationButtonLayout.setOnClickListener(new ValueClickListener(this, 3));
		optionsView.setOnClickListener(new ValueClickListener(this, 4));
		changeStartingStopView.setOnClickListener(new ValueClickListener(this, 5));
		minusView.setOnClickListener(new ValueClickListener(this, 6));
		plusView.setOnClickListener(new ValueClickListener(this, 7));
		backButton.setOnClickListener(new ValueClickListener(this, 8));
		fareRadioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 1));
		payButton.setOnClickListener(new ValueClickListener(this, 0));

	}

	@Override
	public final void onResume() {
		super.onResume();
		// Each resume clears paymentPending and restores the enabled blue pay button greyed out by
		// onPayClicked. The button is made clickable only once a fare exists.
		paymentPending = false;
		payButton.setEnabled(true);
		payButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_button_pis_blue, null));
		if (farePerTicket != -1) {
			payButton.setClickable(true);
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void onTicketRouteDetailsLoaded(boolean isFound, TicketingRouteDetails routeDetails) {
		// A missing route, or any failure while building the pairs, finishes the activity.
		if (isFound) {
			try {
				stops = routeDetails.getStops();
				// Index i is stored with each name so later sublists keep their positions in the
				// full route.
				Pair<Integer, String>[] pairList = new Pair[stops.size()];
				for (int i = 0; i < stops.size(); i++) {
					pairList[i] = new Pair<>(i, stops.get(i));
				}
				// Arrays.asList gives a fixed-size list; refreshStopViews only takes sublists of
				// it.
				stopPairs = Arrays.asList(pairList);
				refreshStopViews();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	// Function to set up AutoCompleteTextView with destination stop suggestions
	public final void setupStopSuggestions(List<Pair<Integer, String>> list) {
		// Maps stop index to name, and the TreeMap orders suggestions by route position whatever
		// order the list had.
		HashMap<Integer, String> stopIndexToNameMap = new HashMap<>();

		if(list!=null)
		{
			for (int i = 0; i < list.size(); i++) {
				stopIndexToNameMap.put(list.get(i).first, list.get(i).second);
			}
			TreeMap<Integer, String> sortedStopIndexToNameMap = new TreeMap<>(stopIndexToNameMap);
			TicketStopAdapter stopsAdapter = new TicketStopAdapter(this, sortedStopIndexToNameMap, null);
			// Suggestions appear after one typed character.
			destinationStopInput.setThreshold(1);
			destinationStopInput.setAdapter(stopsAdapter);
			destinationStopInput.setOnItemClickListener(stopItemClickListener);
		}
		else
		{
			// A null list disables destination entry and tells the user the stops could not be
			// fetched.
			destinationStopInput.setEnabled(false);
			Toast.makeText(this, getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
		}
	}
	public final AdapterView.OnItemClickListener stopItemClickListener = (parent, view, position, id) -> {
		// The chosen destination replaces any fare choice and asks for its fare at once.
		Pair stop = (Pair) parent.getItemAtPosition(position);
		// Index into the full route, which onPayClicked compares with startStopIdx.
		selectedEndIndex = (Integer) stop.first;
		destinationStopInput.setText((String) stop.second);
		destinationSelected = true;
		fareSelected = false;
		// The keyboard is hidden before the fare request starts.
		if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(destinationStopInput.getWindowToken(), 0);
		onPayClicked();
	};

	/**
	 * Loading progress from the route loader is ignored.
	 */
	@Override
	public final void onTicketRoutesWriteResult(boolean isLoading) {
	}

	/**
	 * Dismisses any progress dialog, records the booking as paid but unconfirmed, then hands the
	 * selection to the confirmation screen and finishes.
	 */
	public final void saveTicketAndOpenConfirmation(String transactionId, String transactionMode, String orderId, String mode) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (category.equalsIgnoreCase("G")) {
			String.format("calling function %s for booking id %s and device id %s", "save shared pref", bookingId, deviceId);
		}

		// Putting null for a key removes it, clearing transaction details left by an earlier
		// booking.
		prefsEditor.putString("transactionId", null);
		prefsEditor.putString("transactionMode", null);
		prefsEditor.putString("transactionTime", null);
		prefsEditor.putString("bookingId", bookingId);
		// For the "P" path from onCreate, totalFare was never computed, so "0.0" is stored.
		prefsEditor.putString("total_fare", String.valueOf(totalFare));
		prefsEditor.putBoolean("expired", false);
		prefsEditor.putBoolean("paid", true);
		prefsEditor.putBoolean("postpaid", false);
		prefsEditor.putBoolean("isConfirmed", false);
		// Only "P" writes a category; other bookings leave whatever value is already stored.
		if (category.equalsIgnoreCase("P")) {
			prefsEditor.putString("category", category);
		}
		// Retry the commit up to 10 times
		boolean hasCommited = prefsEditor.commit();
		// commit is synchronous and returns false on failure. One first attempt plus up to ten
		// retries gives at most eleven, and the flow continues even if all fail.
		int counter = 10;
		while(counter > 0 && !hasCommited) {
			counter--;
			hasCommited = prefsEditor.commit();
		}
			Intent intent = new Intent(this, NewConfirmationActivity.class);
		intent.putExtra("startStopIdx", startStopIndex);
		intent.putExtra("startStopName", startStopName);
		intent.putExtra("endStopIdx", endStopIndex);
		intent.putExtra("endStopName", endStopName);
		intent.putExtra("busRegNum", busNumber);
		intent.putExtra("transactionId", (String) null);
		intent.putExtra("transactionTime", (String) null);
		intent.putExtra("transactionMode", (String) null);
		intent.putExtra("transactionStatus", (String) null);
		intent.putExtra("bought_ticket_count", ticketCount);
		// The rupees string is prefixed to the float, e.g. 10.0 gives the rupees string followed
		// by "10.0".
		intent.putExtra("fare_per_ticket", getResources().getString(R.string.rupees) + farePerTicket);
		intent.putExtra("amount_payable", getResources().getString(R.string.rupees) + amountPayable);
		intent.putExtra("bus_agency", agency);
		intent.putExtra("mode", "APP");
		intent.putExtra("fareDiscoveryObj", fareDiscovery);
		intent.putExtra("is_ac", isAc);
		intent.putExtra("category", category);

		intent.putExtra("activity", "value");
		intent.putExtra("bookingId", bookingId);
		// The timer is stopped before leaving so it cannot fire against a finished activity.
		cancelCountDownTimer();
		startActivity(intent);
		// Finishing removes this screen, so back from confirmation does not return here.
		finish();

	}

	// Cancels the payment countdown timer, if one is running
	public final void cancelCountDownTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

	}

	// Handles the pay action
	public final void onPayClicked() {
		// Sanity inputs check
		if (!fareOptionsAvailable || (!destinationSelected && !fareSelected)) {
			// Blocked whenever the route was unavailable, even with a selection made. The input
			// error shows only when no destination is set, and the toast only when neither choice
			// is made.
			if (!destinationSelected) {
				destinationStopInput.setError("Enter correct destination stop");
			}
			if (!destinationSelected && !fareSelected) {
				Toast.makeText(ValueActivity.this, "Please select fare or destination stop", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		destinationStopInput.clearFocus();
		destinationStopInput.clearFocus();
		// Branch into two: "G", "P"
		if (category.equalsIgnoreCase("G")) {
			// Both values are full-route indices, so picking the starting stop itself is rejected.
			if (startStopIdx == selectedEndIndex)
			{
				Toast.makeText(this, "Starting stop and ending stop same. Pls check the values.", Toast.LENGTH_SHORT).show();
				cancelCountDownTimer();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				if (!payButton.isEnabled()) {
					payButton.setEnabled(true);
					payButton.setClickable(true);
				}
				// A timeout timer runs for the request, and the pay button is greyed out and
				// unclickable so another tap cannot send a second request; onResume restores it.
				countDownTimer = new ValueTimeoutTimer(ValueActivity.this);
				countDownTimer.start();
				payButton.setEnabled(false);
				payButton.setClickable(false);
				payButton.setBackgroundColor(getResources().getColor(R.color.light_gray_a9a9a9));

				// farePerTicket is sent as is, so -1 goes out when no fare has been chosen yet.
				FareDiscoveryRequest requestObject = new FareDiscoveryRequest(
						bookingId,
						routeLongName,
						startStopIdx,
						selectedEndIndex,
						farePerTicket,
						busNumber,
						category,
						ticketCount);

				ServiceDispatcher repository = viewModel.repository;
				// Each tap makes a new LiveData that the callback fills, and a new observer bound
				// to this activity's lifecycle handles the result.
				MutableLiveData liveData = LiveDataUtils.createLiveData(repository);
				((PassTicketApi) repository.service).getFareDiscovery(requestObject).enqueue(
						new TransitResponseCallback(
								liveData,
								22
						)
				);
				liveData.observe(
						ValueActivity.this,
						new FareDiscoveryObserver(ValueActivity.this)
				);
			}

		} else if (category.equalsIgnoreCase("P")) {
			// The fixed "P" fare skips the request and goes straight to confirmation.
			cancelCountDownTimer();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			amountPayable = "10.0";
			saveTicketAndOpenConfirmation(null, null, null, "APP");

		} else {
			//If category value not recieved correctly
			Toast.makeText(
					ValueActivity.this,
					getResources().getString(R.string.incorrect_values),
					Toast.LENGTH_SHORT)
					.show();
			// An unknown category only clears the dialog and timer; nothing is sent.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			cancelCountDownTimer();
		}

	}

	public final void refreshStopViews() {
		// Starting stop from call-in index
		try {
			// -1 means the ticket gave no start index, so the field is left blank.
			if (startStopIdx != -1) {
				startingStopView.setText(getStopName(startStopIdx));
			} else {
				startingStopView.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			startingStopView.setText("");
		}
		// Refresh ending stop options list
		String startingStop = getStopName(startStopIdx);
		// With 10 stops and start 3, this offers positions 4 to 8. With start 9, subList(10, 9)
		// throws and the fallback subList(9, 9) gives an empty list, so the input stays enabled
		// with no suggestions.
		try {
			// Offer the stops after the starting stop, excluding the last one
			setupStopSuggestions(stopPairs.subList(startStopIdx + 1, stopPairs.size() - 1));
		} catch (Exception e) {
			// Fall back to the list beginning at the starting stop
			setupStopSuggestions(stopPairs.subList(startStopIdx, stopPairs.size() - 1));
		}
	}

	public final String getStopName(int stopIndex) {
		// Returns an empty string for -1 or for any index outside the loaded stops, since the
		// lookup failure is caught.
		String stopName = "";
		try {
			if (stopIndex != -1) {
				stopName = stopPairs.get(stopIndex).second;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stopName;
	}

	public final void updateFareDisplay() {
		// Nothing is shown until a per-ticket fare exists.
		if (farePerTicket == -1) {
			return;
		}
		// Undiscounted total, e.g. a fare of 10.0 with 2 tickets gives the rupees string followed
		// by "20.0".
		String farePerTicketStr = getResources().getString(R.string.rupees) + farePerTicket*ticketCount;
		String amount_payable;

		try {
			// A label missing from fareAmounts makes get return null, and unboxing it throws the
			// NullPointerException handled below.
			float discountedPrice = fareAmounts.get(String.valueOf(Math.round(farePerTicket)));
			float actualPrice = farePerTicket;
			// For an actual fare of 10 and a listed fare of 9, this gives 10.0.
			discountPercent = (actualPrice - discountedPrice) / actualPrice * 100;

			// Fare 10.0, listed 9.0 and 2 tickets give a totalFare of 18.0 against an undiscounted
			// 20.0.
			totalFare = discountedPrice*ticketCount;
			amount_payable = getResources().getString(R.string.rupees) + totalFare;
		} catch (NullPointerException e) {
			// Without a listed price, a nonzero discountPercent left from an earlier run uses the
			// amount payable held in fareDiscovery; otherwise the undiscounted fare times count is
			// used.
			if(discountPercent != 0)
			{
				totalFare = fareDiscovery.getAmount_payable_by_user();
			}
			else
			{
				totalFare = farePerTicket*ticketCount;
			}
			amount_payable = getResources().getString(R.string.rupees) + totalFare;
		}


		// Equal strings mean no discount, so the struck-through price and discount row are hidden.
		if (!amount_payable.equalsIgnoreCase(farePerTicketStr)) {
			actualAmountView.setVisibility(View.VISIBLE);
			actualAmountView.setText(farePerTicketStr);
			actualAmountView.setPaintFlags(actualAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			discountLayout.setVisibility(View.VISIBLE);
			// Prints the float as is, e.g. "10.0% off".
			discountView.setText(discountPercent + "% off");
		}
		else
		{
			actualAmountView.setVisibility(View.GONE);
			discountLayout.setVisibility(View.GONE);
		}
		payableAmountView.setVisibility(View.VISIBLE);
		payableAmountView.setText(amount_payable);
		// amount_payable carries the rupees prefix, so whenever that prefix is non-empty this sets
		// amountPayable to the bare figure, e.g. "18.0".
		if(!amount_payable.equalsIgnoreCase(String.valueOf(totalFare)))
		{
			amountPayable = String.valueOf(totalFare);
		}
		// The total goes back into fareDiscovery, which is passed to the confirmation screen.
		fareDiscovery.setAmount_payable_by_user(totalFare);


		payButton.setText(
				getResources().getString(R.string.pay_amount, amount_payable));
		// Marks a fare as chosen, so a later onPayClicked passes its input check even without a
		// destination.
		fareSelected=true;
	}

}
