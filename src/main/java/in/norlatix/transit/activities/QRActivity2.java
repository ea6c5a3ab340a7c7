/*
 * Screen that identifies a bus either from a scanned QR code or from four single-digit fields,
 * then opens the pass form, bus view or leaderboard screen. onCreate reads the launch extras,
 * checks camera and fine-location permissions, starts the scanner, and wires the digit fields,
 * torch buttons, close button and bottom sheet to helper listeners, most of them built with this
 * activity and a numeric selector. A scan enters handleResult, which either goes straight to the
 * pass form or asks PassViewModel for data watched by TicketValidateObserver; openBusView then
 * builds the launch intent from validateList. onPause stops the camera and clears the digits, and
 * onResume re-checks permissions before restarting it.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ride.ui.BusInfoAdapter;

import app.ticket.ProgressDialogHelper;

import transit.viewmodel.PassViewModel;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.zxing.Result;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.OtpBackspaceListener;
import in.norlatix.transit.misc.OtpTextWatcher;
import in.norlatix.transit.models.ticket.MasterBusDetails;
import in.norlatix.transit.models.ticket.NewValidate;
import in.norlatix.transit.models.ticket.NewValidateList;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ui.ActivityHolder;

import app.callbacks.LocationUpdateCallback;
import app.callbacks.CountdownTicker;
import app.callbacks.PermissionRequests;
import app.callbacks.QrClickListener2;
import app.callbacks.OtpFieldFocusListener;
import app.callbacks.TicketValidateObserver;
import app.callbacks.QRLocationListener;
import app.callbacks.QRActivityTask;
import app.callbacks.QRInputWatcher;
import app.callbacks.ResultDispatcher;

public class QRActivity2 extends BaseActivity implements ZXingScannerView.ResultHandler {

    /**
     * hasPermission is a boxed Boolean that stays null until onCreate assigns it. Every branch of
     * onCreate sets it before it is unboxed in an if.
     */
    public Boolean isConnected = true, hasPermission;
    public FusedLocationProviderClient fusedLocationClient;
    public Location lastLocation;
    public String busNumber, buyType;
    public String category, agency;
    public Intent passIntent;
    public Bundle intentExtras;
    public CountdownTicker countDownTimer;
    public String deviceId;
    public String mobileNumber;
    public SharedPreferences.Editor prefsEditor;
    public PassViewModel viewModel;
    public ProgressDialogHelper progressDialog;
    public NewValidateList validateList;
    public ZXingScannerView scannerView;
    public BottomSheetBehavior bottomSheetBehavior;
    public EditText digitInput1, digitInput2, digitInput3, digitInput4;
    public ImageButton torchOnButton, torchOffButton;
    public boolean isTorchOn;
    public RelativeLayout suggestionLayout;
    /**
     * Prepended to the four typed digits in validateDigits. Being final, the same prefix is used
     * for every manual entry.
     */
    public final String ticketPrefix = "";
    public Boolean scanEnabled = false;
    public boolean validationStarted = false;
    /**
     * Reused for each scan: handleResult clears it and adds latitude then longitude from
     * gpsLocation, and the list is then passed in the pass-form or bus-view intent.
     */
    public final ArrayList userLatLon = new ArrayList();
    public BusInfoAdapter suggestedBusesAdapter;
    /**
     * Static, so all instances share it, and each onCreate overwrites it.
     */
    public static InputMethodManager inputMethodManager;
    public Location gpsLocation;
    /**
     * Set to "L" for live launches and in openBusView when isLiveMode is true, and to "S" by
     * handleResult; forwarded to the next screen as validate_mode.
     */
    public String validateMode = "";
    /**
     * Re-entry guard for handleResult: once set, further scan results skip the dialog, timer and
     * lookup. Nothing in this class clears it.
     */
    public Boolean pendingFlag = false;
    public String callFrom = "home", gameName = "";
    public boolean isLiveMode = false, showSuggestions = false;
    public final LocationUpdateCallback locationCallback = new LocationUpdateCallback(this, 7);
    /**
     * Records that onPause stopped the camera, so onResume restarts it only after a real pause and
     * not on the first resume after onCreate.
     */
    private boolean cameraPaused = false;
    /**
     * Limits the system permission dialog to one request per activity instance, even though
     * onCreate and onResume call requestPermissionsAndLocate repeatedly.
     */
    private boolean permissionsRequested = false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // keep orientation locked to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        setContentView(R.layout.activity_qr2);
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            isConnected = intentExtras.getBoolean("isConnected", true);
            // getBoolean returns false when the key is missing, so a bundle without "permission"
            // starts as not permitted.
            hasPermission = intentExtras.getBoolean("permission");
            intentExtras.getBoolean("ticket_avail", false);
            intentExtras.getString("ticket_msg", "");
            category = intentExtras.getString("category", "G");
            buyType = intentExtras.getString("buyType", "ticket");
            callFrom = intentExtras.getString("call_from", "home");
            busNumber = intentExtras.getString("bus_number", "");
            gameName = intentExtras.getString("game_name", "");
        } else {
            // With no extras, permission is assumed at first, but the call at the next permission
            // check replaces that assumption with the real grant state.
            isConnected = hasPermission = true;
            category = "G";
            buyType = "ticket";
            callFrom = "home";
            busNumber = "";
            gameName = "";
        }
        SharedPreferences norlatixPrefs = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        prefsEditor = norlatixPrefs.edit();
        deviceId = norlatixPrefs.getString("device_id", "");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (deviceId.equalsIgnoreCase("")) {
            deviceId = norlatixPrefs.getString("device_id", "");
        }

        viewModel = new ViewModelProvider(this).get(PassViewModel.class);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        gpsLocation = new Location("gps");
        // This overwrites hasPermission with the actual grant result, so the two checks below use
        // the real state rather than the launch extra.
        requestPermissionsAndLocate();
        if (hasPermission) {
            fusedLocationClient.getLastLocation().addOnCompleteListener(new QRLocationListener(this));
        } else {
            requestPermissionsAndLocate();
        }

        // Initialize scanner
        scannerView = new ZXingScannerView(this);
        scannerView = findViewById(R.id.zx_scanner);
        scannerView.setAspectTolerance(0.5f);
        if (hasPermission) {
            // The handler is set before startCamera so decoded codes are delivered to
            // handleResult.
            scannerView.setResultHandler(this);
            scannerView.startCamera();  // start the camera preview
        } else {
            requestPermissionsAndLocate();
        }

        // Init bottom sheet
        ScrollView bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        // Starts collapsed; onBackPressed collapses the sheet only when it has been expanded.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Init views
        digitInput1 = findViewById(R.id.edit_num_1);
        digitInput2 = findViewById(R.id.edit_num_2);
        digitInput3 = findViewById(R.id.edit_num_3);
        digitInput4 = findViewById(R.id.edit_num_4);
        torchOffButton = findViewById(R.id.ib_torch_off);
        torchOnButton = findViewById(R.id.ib_torch_on);
        suggestionLayout = findViewById(R.id.rl_suggestion);

        // Init suggested bus list
        RecyclerView suggestionsList = findViewById(R.id.lv_suggested_buses);
        suggestedBusesAdapter = new BusInfoAdapter(new ResultDispatcher(this, 5));
        suggestionsList.setAdapter(suggestedBusesAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        suggestionsList.setLayoutManager(layoutManager);

        torchOffButton.setOnClickListener(new QrClickListener2(this, 0));
        torchOnButton.setOnClickListener(new QrClickListener2(this, 1));
        findViewById(R.id.iv_close).setOnClickListener(new QrClickListener2(this, 2));
        digitInput1.setOnClickListener(new QrClickListener2(this, 3));

        digitInput1.setOnFocusChangeListener(new OtpFieldFocusListener(this, 0));
        digitInput2.setOnFocusChangeListener(new OtpFieldFocusListener(this, 1));
        digitInput3.setOnFocusChangeListener(new OtpFieldFocusListener(this, 2));
        digitInput4.setOnFocusChangeListener(new OtpFieldFocusListener(this, 3));

        // Each watcher gets a field and the one after it; the fourth field has no successor, so it
        // gets none. These are added before the QRInputWatchers, so on the first three fields they
        // run first on each change.
        digitInput1.addTextChangedListener(new OtpTextWatcher(digitInput1, digitInput2));
        digitInput2.addTextChangedListener(new OtpTextWatcher(digitInput2, digitInput3));
        digitInput3.addTextChangedListener(new OtpTextWatcher(digitInput3, digitInput4));

        digitInput1.addTextChangedListener(new QRInputWatcher(this, 0));
        digitInput2.addTextChangedListener(new QRInputWatcher(this, 1));
        digitInput3.addTextChangedListener(new QRInputWatcher(this, 2));
        digitInput4.addTextChangedListener(new QRInputWatcher(this, 3));

        // Each key listener gets the field, its previous field and its next one, with null at the
        // ends: no previous field for the first and no next field for the fourth.
        digitInput1.setOnKeyListener(new OtpBackspaceListener(digitInput1, null, digitInput2));
        digitInput2.setOnKeyListener(new OtpBackspaceListener(digitInput2, digitInput1, digitInput3));
        digitInput3.setOnKeyListener(new OtpBackspaceListener(digitInput3, digitInput2, digitInput4));
        digitInput4.setOnKeyListener(new OtpBackspaceListener(digitInput4, digitInput3, null));

        bottomSheetBehavior.addBottomSheetCallback(new ActivityHolder(this, 4));

        // On creation this reads the field's initial false, so the suggestion panel starts hidden.
        if (!showSuggestions) {
            suggestionLayout.setVisibility(View.GONE);
        } else {
            suggestionLayout.setVisibility(View.VISIBLE);
        }

        // Live launches switch to mode "L"; the digits are prefilled only when a non-empty bus
        // number came in the extras.
        if (callFrom.equalsIgnoreCase("live")) {
            validateMode = "L";
            isLiveMode = true;
            if (!busNumber.equalsIgnoreCase("")) {
                prefillDigits();
            }
        }
    }

    /**
     * Checks camera and fine-location permission together. When both are granted it sets
     * hasPermission and asks for the last known location; otherwise it clears hasPermission and
     * asks for both permissions at most once.
     */
    public final void requestPermissionsAndLocate() {
        // check if ACCESS_FINE_LOCATION & CAMERA permission is granted
        int locationStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int cameraStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // if any permission is not granted
        if (locationStatus + cameraStatus != PackageManager.PERMISSION_GRANTED) {
            // set permission false
            hasPermission = false;

            // A request is made once per screen and only on API 23+. Otherwise hasPermission stays
            // false and no dialog appears.
            if (!permissionsRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsRequested = true;
                // ask both permissions in a single dialog
                String[] permissions = {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA
                };
                PermissionRequests.requestQR2Permissions(this, permissions);
            }
        } else {
            hasPermission = true;
            if (hasPermission) {
                // QRLocationListener receives the completed last-location task along with this
                // activity.
                fusedLocationClient.getLastLocation().addOnCompleteListener(new QRLocationListener(this));
            } else {
                requestPermissionsAndLocate();
            }
        }
    }

    /**
     * Static entry point that takes the activity explicitly. It acts only when all four fields are
     * non-empty, so partial input does nothing.
     */
    public static void validateDigits(QRActivity2 activity) {
        String digit1Value = LiveDataUtils.getText(activity.digitInput1);
        String digit2Value = LiveDataUtils.getText(activity.digitInput2);
        String digit3Value = LiveDataUtils.getText(activity.digitInput3);
        String digit4Value = LiveDataUtils.getText(activity.digitInput4);

        if (!digit1Value.equalsIgnoreCase("") &&
                !digit2Value.equalsIgnoreCase("") &&
                !digit3Value.equalsIgnoreCase("") &&
                !digit4Value.equalsIgnoreCase("")) {
            // Digits are joined in field order after the prefix; for inputs 4, 0, 7, 2 the suffix
            // is "4072".
            activity.busNumber = activity.ticketPrefix + digit1Value + digit2Value + digit3Value + digit4Value;
            activity.hideKeyboard(activity);
            // The no-argument Handler uses the calling thread's looper, so QRActivityTask with
            // selector 1 runs on that thread 200 ms later, after the keyboard hide request.
            new Handler().postDelayed(new QRActivityTask(activity, 1), 200);
        }
    }

    public final void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // A placeholder view keeps getWindowToken from being called on null when nothing has
            // focus.
            view = new View(activity);
        }

        // The hide request is sent only while isKeyboardVisible reports the keyboard as open.
        if (imm != null && isKeyboardVisible()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final boolean isKeyboardVisible() {
        // below check is for whether keyboard is currently open
        final View activityRootView = findViewById(android.R.id.content);
        int heightDiff = activityRootView.getRootView().getHeight();
        Rect rect = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(rect);
        // The gap between the root view height and the visible frame is taken as keyboard height.
        // Example: root 2000, visible frame 1200 gives 800, which is above 2000/4 = 500, so true;
        // a frame of 1900 gives 100, so false.
        int keypadHeight = heightDiff - (rect.bottom - rect.top);
        return keypadHeight > heightDiff / 4;
    }


    // fill the four digit fields with the last four characters of the bus number
    public final void prefillDigits() {
        // For "XY1234" the length is 6, so startIndex is 2 and the fields get 1, 2, 3, 4. A number
        // shorter than four characters gives a negative index; charAt throws, the exception is
        // printed, and any fields already set keep their values.
        try {
            int startIndex = busNumber.length() - 4;
            digitInput1.setText(String.valueOf(busNumber.charAt(startIndex)));
            digitInput2.setText(String.valueOf(busNumber.charAt(startIndex + 1)));
            digitInput3.setText(String.valueOf(busNumber.charAt(startIndex + 2)));
            digitInput4.setText(String.valueOf(busNumber.charAt(startIndex + 3)));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public final void handleResult(Result result) {
        // The decoded QR text is kept in mobileNumber and sent to fetchPassPrice.
        mobileNumber = result.getText();
        validationStarted = true;
        validateMode = "S";
        // A scan carries no bus number, so both branches below send null for it.
        busNumber = null;
        String latLonPlaceholder = null;
        if (!pendingFlag) {
            pendingFlag = true;
            progressDialog = new ProgressDialogHelper(this, getResources().getString(R.string.please_wait));
            progressDialog.show();
            long timeoutMs = 15000L; // 15 sec timeout
            long intervalMs = 1000L; // 1 sec countDownTimer interval
            // 15 s timeout ticking every 1 s, built with selector 5; it is started before either
            // branch and cancelled at once on the daily-pass path.
            countDownTimer = new CountdownTicker(this, timeoutMs, intervalMs, 5);
            countDownTimer.start();
            userLatLon.clear();
            userLatLon.add(gpsLocation.getLatitude());
            userLatLon.add(gpsLocation.getLongitude());
            // Daily passes skip the network lookup: the timer and dialog are stopped and the pass
            // form opens with the scan mode, a null bus number and the coordinate list.
            if (buyType.equalsIgnoreCase("daily_pass")) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                passIntent = new Intent(this, PassFormActivity.class);
                passIntent.putExtra("validate_mode", validateMode);
                passIntent.putExtra("bus_number", busNumber);
                passIntent.putExtra("user_lat_lon", userLatLon);
                startActivity(passIntent);
                finish();
            } else {
                // The coordinate string comes from lastLocation and stays null when it is unset,
                // while userLatLon was filled from gpsLocation; these are separate fields.
                if (lastLocation != null) {
                    latLonPlaceholder = String.valueOf(lastLocation.getLatitude()) + "," + String.valueOf(lastLocation.getLongitude());
                }
                // The LiveData is observed with this activity as lifecycle owner, and the observer
                // receives the same coordinate string passed to the request.
                viewModel.fetchPassPrice(mobileNumber, latLonPlaceholder, busNumber).observe(this, new TicketValidateObserver(this, latLonPlaceholder, 0));
            }
        }
    }

    /**
     * Opens the next screen for the bus at index in validateList and finishes this one.
     * validateList must already be set and index must be within its data, or the bus-view branch
     * fails.
     */
    public final void openBusView(String latLonString, MasterBusDetails busDetails, int index) {
        agency = busDetails.getBus().getAgency();
        boolean isRouteAvail = busDetails.getRoute().getRoute_long_name() != null;
        boolean isAc = busDetails.getBus().getIsAc().equalsIgnoreCase("ac");
        busNumber = busDetails.getBus().getBusRegNum();
        prefsEditor.putString("busAgency", agency);
        // commit writes synchronously and returns false on failure; apply then queues an
        // asynchronous write as a second attempt.
        if (!prefsEditor.commit()) {
            prefsEditor.apply();
        }
        // A "game" launch for "gps" goes to the leaderboard with only the game name and bus
        // number; every other launch goes to the bus view.
        if (callFrom.equalsIgnoreCase("game") && gameName.equalsIgnoreCase("gps")) {
            Intent intent = new Intent(this, LeaderboardActivity.class);
            intent.putExtra("game_name", "gps");
            intent.putExtra("bus_number", busNumber);
            startActivity(intent);
        } else {
            if (isLiveMode) {
                validateMode = "L";
            }
            Intent intent = new Intent(this, NewBusViewActivity.class);
            intent.putExtra("bus_number", busNumber);
            intent.putExtra("user_coordinates", latLonString);
            intent.putExtra("user_lat_lon", userLatLon);
            intent.putExtra("route_long_name", busDetails.getRoute().getRoute_long_name());
            intent.putExtra("is_ac", isAc);
            intent.putExtra("route_avail", isRouteAvail);
            intent.putExtra("isConnected", isConnected);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("category", category);
            intent.putExtra("agency", agency.toLowerCase());
            NewValidateList validateList = this.validateList;
            NewValidate newValidate = new NewValidate();
            // Only the chosen entry is copied into a new NewValidate, together with the list's
            // description and message.
            newValidate.setData((MasterBusDetails) validateList.getData().get(index));
            newValidate.setDescription(validateList.getDescription());
            newValidate.setMessage(validateList.getMessage());
            intent.putExtra("validate_ticket", newValidate);
            intent.putExtra("call_from", callFrom);
            intent.putExtra("game_name", gameName);
            intent.putExtra("validate_mode", validateMode);
            startActivity(intent);
        }
        // Reached from both branches, so this screen always closes after launching the next one.
        finish();
    }


    @Override
    public final void onBackPressed() {
        // Back first collapses an expanded sheet and hides the keyboard; only a collapsed sheet
        // lets back leave the screen.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            hideKeyboard(this);
        } else {
            // Game launches go back through a fresh leaderboard screen instead of the normal back
            // stack.
            if (callFrom.equalsIgnoreCase("game")) {
                startActivity(new Intent(QRActivity2.this, LeaderboardActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        }
    }

    @Override
    public final void onPause() {
        // The camera is released on every pause, and cameraPaused tells onResume to restart it.
        scannerView.stopCamera();
        cameraPaused = true;
        // Clearing the fields fires their text watchers, the same as a user deleting each digit.
        digitInput1.setText("");
        digitInput2.setText("");
        digitInput3.setText("");
        digitInput4.setText("");
        super.onPause();
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (intentExtras != null) {
            category = intentExtras.getString("category", "G");
        }
        // Cleared first so the check below decides it afresh; if permission was revoked while
        // paused, the camera stays off.
        hasPermission = false;
        requestPermissionsAndLocate();
        // Restarts only after a pause with permission granted; the handler is set again before
        // startCamera, as in onCreate.
        if (cameraPaused && hasPermission) {
            cameraPaused = false;
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }
}
