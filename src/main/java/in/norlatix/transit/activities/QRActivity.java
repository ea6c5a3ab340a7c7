/*
 * A screen where the user picks a bus either by scanning its QR code or by choosing a plate prefix
 * and typing four digits, then asks PassViewModel for a pass price. Both paths end in
 * requestBusData, which refuses to overlap requests, shows a progress dialog, starts a 15-second
 * ticker and hands the result to a ResultDispatcher. Location and camera permissions are checked
 * as a pair, and the camera and last-location lookup start only when both are held. Listener
 * objects are built with this activity and an integer code, and the activity's state is kept in
 * public fields.
 */
package in.norlatix.transit.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.ticket.ProgressDialogHelper;

import transit.viewmodel.PassViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.zxing.Result;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.OtpBackspaceListener;
import in.norlatix.transit.misc.OtpTextWatcher;
import in.norlatix.transit.models.ticket.BusOptionsItem;

import java.util.ArrayList;
import java.util.HashMap;

import app.routes.ui.BusSuggestionAdapter;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ui.ActivityHolder;

import app.callbacks.ActionRunnable2;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.QrClickListener;
import app.callbacks.QrRadioCheckListener;
import app.callbacks.QrFocusListener;
import app.callbacks.LocationResultListener;
import app.callbacks.ResultDispatcher;
import app.callbacks.PermissionRequests;
import app.callbacks.CountdownTicker;

/**
 * Implements ZXing's ResultHandler so that decoded QR text arrives in handleResult.
 */
public class QRActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    /*             ====================================================================================================        */

    //  Elements - View
    public ZXingScannerView scannerView;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * These four one-character fields make up the digit part of a plate. Each is handed to the
     * text watcher and backspace listener together with its neighbours, in order 1 to 4.
     */
    public EditText numField1, numField2, numField3, numField4;
    public RadioGroup dlRadioGroup, evRadioGroup;
    public ImageButton torchOffButton, torchOnButton;
    public RelativeLayout suggestionLayout;

    //  Elements
    public String scannedCode=null, busNumber;
    /**
     * requestBusData refills this list on every call, with latitude first and then longitude.
     */
    public final ArrayList <Double> coordinates = new ArrayList<>();
    /**
     * Index 0 holds "Select" and the five plate prefixes follow it. The list feeds the
     * ArrayAdapter built in onCreate.
     */
    public final ArrayList<String> busNumbers =  new ArrayList<>();
    /**
     * currentLocation can be null, and requestBusData then sends a null location.
     * lastKnownLocation starts as an empty "gps" Location whose coordinates read 0.0 until it is
     * replaced.
     */
    public Location currentLocation, lastKnownLocation;
    public Bundle extras;
    /**
     * screenMode becomes "S" after a scan and "L" when the screen is opened from "live". callFrom
     * decides where the back press goes.
     */
    public String pendingText, screenMode="", callFrom="home";
    /**
     * scanned turns true after a QR decode. From then on, the fourth digit field's watcher no
     * longer builds a bus number.
     */
    public boolean scanned = false, flagB=false, flagC=false;
    public CountdownTicker countDownTimer;
    /**
     * The prefix put in front of the typed digits. While it is empty, typing digits starts no
     * lookup.
     */
    public String pendingMode="";
    /**
     * Keeps onResume from starting the camera a second time. onPause clears it.
     */
    private boolean cameraRunning = false;
    /**
     * Makes sure the runtime permission prompt is shown at most once per activity instance.
     */
    private boolean permissionsRequested = false;

    //  Utilities
    public Boolean isRequesting=false, permissionGranted, isLoading=false;
    public SharedPreferences.Editor prefsEditor;
    public PassViewModel viewModel;
    public boolean flagW;
    public ProgressDialogHelper loadingDialog;
    public Intent intent;
    /**
     * Static, and set in onCreate. showKeyboard uses this one, while hideKeyboard fetches its own
     * manager.
     */
    public static InputMethodManager inputMethodManager;
    public FusedLocationProviderClient locationClient;
    /**
     * The map that backs BusSuggestionAdapter for the suggestion list.
     */
    public final HashMap<String,String> suggestions = new HashMap<>();
    public String deviceId;

    //  Listeners
    public final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        // A suggested bus is looked up as if its number had been typed.
        busNumber = ((BusOptionsItem) parent.getItemAtPosition(position)).getVehicle_id();
        // The list and the keyboard are hidden before the request, so the progress dialog is not
        // covered.
        suggestionLayout.setVisibility(View.GONE);
        hideKeyboard(this);
        requestBusData();
    };
    public final LocationUpdateCallback locationCallback = new LocationUpdateCallback(this,6);


    /*             ====================================================================================================        */


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed to portrait before super.onCreate, so the first layout is already
        // portrait.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);

        setContentView(R.layout.activity_qr);

        extras = getIntent().getExtras();

        if (extras != null) {
            boolean hasInternet = extras.getBoolean("isConnected",true);
            // Defaults to false when the key is absent. checkPermissionsAndLocate soon overwrites
            // it with the real state, so this value matters only until then.
            permissionGranted = extras.getBoolean("permission");
            boolean ticketAvail = extras.getBoolean("ticket_avail",false);
            String ticketMsg = extras.getString("ticket_msg","");
            String cat = extras.getString("category", "G");
            String buyType = extras.getString("buyType", "ticket");
            callFrom = extras.getString("call_from", "home");
            busNumber = extras.getString("bus_number","");
            String gameName = extras.getString("game_name", "");
        }
        else {
            // Without extras, permission is assumed at first. The real check a few lines below
            // replaces that assumption.
            permissionGranted = true;
            callFrom = "home";
            busNumber = "";
        }

        SharedPreferences prefs = getSharedPreferences ("NorlatixPreferences",Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = prefs.getString("device_id","");

        inputMethodManager = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);

        busNumbers.add("Select");
        busNumbers.add("DL1PC");
        busNumbers.add("DL1PD");
        busNumbers.add("DL1PB");
        busNumbers.add("DL51GD");
        busNumbers.add("DL51EV");

        if (deviceId.equalsIgnoreCase("")) {
            deviceId = prefs.getString("device_id","");
        }

        viewModel = new ViewModelProvider(this).get(PassViewModel.class);

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        lastKnownLocation = new Location("gps");
        // Reads the actual fine-location and camera state into permissionGranted. The lines after
        // it depend on that result, not on the extras.
        checkPermissionsAndLocate();
        if (permissionGranted) { locationClient.getLastLocation().addOnCompleteListener(new LocationResultListener(this)); }
        else { checkPermissionsAndLocate(); }

        scannerView = new ZXingScannerView(this);
        // The view inflated from the layout replaces the instance created on the line above. It is
        // the one whose camera is started and stopped.
        scannerView = findViewById(R.id.zx_scanner);
        scannerView.setAspectTolerance(0.5f);
        // The camera starts only with both permissions. Otherwise onResume starts it on a later
        // resume once the check passes.
        if (permissionGranted) { scannerView.setResultHandler(this); scannerView.startCamera(); cameraRunning = true; }
        else { checkPermissionsAndLocate(); }

        //  Bottom Sheet
        RelativeLayout linearLayoutBootmSheet = findViewById (R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(linearLayoutBootmSheet);
        // The sheet starts collapsed. A back press collapses it again when it is expanded.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        numField1 = findViewById(R.id.edit_num_1);
        numField2 = findViewById(R.id.edit_num_2);
        numField3 = findViewById(R.id.edit_num_3);
        numField4 = findViewById(R.id.edit_num_4);
        dlRadioGroup = findViewById(R.id.rg_dl);
        evRadioGroup = findViewById(R.id.rg_ev);
        torchOffButton = findViewById(R.id.ib_torch_off);
        torchOnButton = findViewById(R.id.ib_torch_on);
        suggestionLayout = findViewById(R.id.rl_suggestion);

        ListView suggestionView = findViewById(R.id.lv_suggested_buses);

        torchOffButton.setOnClickListener(new QrClickListener(this,0));
        torchOnButton.setOnClickListener(new QrClickListener(this,1));

        BusSuggestionAdapter busAdapter = new BusSuggestionAdapter (this, suggestions);
        suggestionView.setAdapter(busAdapter);
        suggestionView.setOnItemClickListener(itemClickListener);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, busNumbers);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dlRadioGroup.setOnCheckedChangeListener(new QrRadioCheckListener(this,0));
        evRadioGroup.setOnCheckedChangeListener(new QrRadioCheckListener(this,1));

        ((ImageView) findViewById (R.id.iv_close)).setOnClickListener(new QrClickListener(this,2));

        numField1.setOnClickListener(new QrClickListener(this,3));

        numField1.setOnFocusChangeListener(new QrFocusListener(this,0));
        numField2.setOnFocusChangeListener(new QrFocusListener(this,1));
        numField3.setOnFocusChangeListener(new QrFocusListener(this,2));
        numField4.setOnFocusChangeListener(new QrFocusListener(this,3));

        // Each watcher links a field to the next one. The fourth field has its own watcher below,
        // because it completes the number.
        numField1.addTextChangedListener (new OtpTextWatcher(numField1, numField2));
        numField2.addTextChangedListener (new OtpTextWatcher(numField2, numField3));
        numField3.addTextChangedListener (new OtpTextWatcher(numField3, numField4));
        numField4.addTextChangedListener (new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // The fourth digit completes a number whose prefix is chosen: it is looked up as typed.
            @Override public void afterTextChanged(Editable s) {
                // Returns early when the field was cleared (for example by onPause), when no
                // prefix has been chosen, or after a QR scan has already supplied the bus.
                if (s.length() == 0 || pendingMode.isEmpty() || scanned) return;
                // Example: pendingMode "DL1PC" with digits 1, 2, 3 and 4 gives "DL1PC1234". trim()
                // drops any stray whitespace in the fields.
                busNumber = pendingMode + numField1.getText().toString().trim() + numField2.getText().toString().trim() + numField3.getText().toString().trim() + s.toString().trim();
                hideKeyboard(QRActivity.this);
                // The keyboard is hidden first, and the follow-up action is posted 200 ms later
                // instead of running inline.
                new Handler().postDelayed(new ActionRunnable2(QRActivity.this, 4), 200L);
            }
        });

        // Each listener gets the previous and next field, with null at the two ends of the row.
        numField1.setOnKeyListener (new OtpBackspaceListener(numField1,null,numField2));
        numField2.setOnKeyListener (new OtpBackspaceListener(numField2,numField1,numField3));
        numField3.setOnKeyListener (new OtpBackspaceListener(numField3,numField2,numField4));
        numField4.setOnKeyListener (new OtpBackspaceListener(numField4,numField3,null));

        bottomSheetBehavior.addBottomSheetCallback(new ActivityHolder(this,3));
        suggestionLayout.setVisibility(View.GONE);

        // When opened from "live" with a bus number, the radio button and digit fields are filled
        // in from it.
        if (callFrom.equalsIgnoreCase("live")) {
            screenMode = "L";
            if (!busNumber.equalsIgnoreCase("")) { prefillFromBusNumber(); }
        }
    }


    /*             ====================================================================================================        */


    public final void prefillFromBusNumber() {
        // Any indexing error from a short or odd bus number is caught and printed, so a bad number
        // never stops the screen from opening.
        try {
            // substring(0,5) throws for numbers shorter than five characters. The catch then
            // leaves the fields blank.
            int posB = busNumbers.indexOf(busNumber.substring(0,5));
            RadioButton radio;
            int position;
            // The six-character prefixes are tested before the five-character ones. The digits
            // start right after the prefix: "DL51GD1234" reads from index 6, "DL1PB0456" from
            // index 5.
            if (busNumber.startsWith("DL51GD")) {
                radio = findViewById(R.id.rb_gd);
                position = 6;
            }
            else if (busNumber.startsWith("DL51EV")) {
                radio = findViewById(R.id.rb_ev);
                position = 6;
            }
            else if (busNumber.startsWith("DL1PB")) {
                radio = findViewById(R.id.rb_pb);
                position = 5;
            }
            else if (busNumber.startsWith("DL1PC")) {
                radio = findViewById(R.id.rb_pc);
                position = 5;
            }
            else {
                radio = findViewById(R.id.rb_pd);
                position = 5;
            }

            radio.setChecked(true);
            // At least four characters must follow the prefix. If fewer do, the radio button is
            // already checked and only some of the fields are filled before the exception.
            numField1.setText(String.valueOf(busNumber.charAt(position)));
            numField2.setText(String.valueOf(busNumber.charAt(position+1)));
            numField3.setText(String.valueOf(busNumber.charAt(position+2)));
            numField4.setText(String.valueOf(busNumber.charAt(position+3)));

        } catch (Exception e) { System.out.println (e.toString()); }
    }


    /*             ====================================================================================================        */


    /*                      ----------------         Functionality         ----------------                               */

    @Override
    public final void handleResult (Result result) {
        // Marks the screen as scanned, which also stops the fourth field's watcher from starting a
        // second lookup.
        String scannedResult = result.getText();
        scannedCode = scannedResult;
        scanned = true;
        screenMode = "S";

        requestBusData();
    }

    /**
     * Both permissions are needed together, since the scanner needs the camera and the price
     * request sends a location.
     */
    public final void checkPermissionsAndLocate() {
        int permissionFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        boolean allPermission = (permissionFine == PackageManager.PERMISSION_GRANTED) && (permissionCamera == PackageManager.PERMISSION_GRANTED);
        permissionGranted = allPermission;

        if (!allPermission) {
            permissionGranted = false;
            // The request is made once per screen, and only on API 23 or later.
            if (!permissionsRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsRequested = true;
                PermissionRequests.requestQRPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA} );
            }
        }
        else {
            // With both permissions granted, the last known location is fetched asynchronously and
            // the result goes to LocationResultListener.
            if (permissionGranted) { locationClient.getLastLocation().addOnCompleteListener(new LocationResultListener(this)); }
            else { checkPermissionsAndLocate(); }
        }
    }

    /**
     * The keyboard is treated as visible when it hides over a quarter of the root view. Example:
     * root 2000 px and visible frame 1200 px give a difference of 800, which is above 500, so it
     * returns true.
     */
    public final boolean isKeyboardVisible() {
        final View contentView = findViewById(android.R.id.content);
        final int totalHeight = contentView.getRootView().getHeight();
        final Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        final int heightDiffBetweenRootAndLayout = totalHeight - (rect.bottom - rect.top);
        return heightDiffBetweenRootAndLayout > totalHeight / 4;
    }

    /**
     * When nothing has focus, a new unattached View is used, so there is still a view to read a
     * window token from.
     */
    public final void hideKeyboard(Activity activity) {
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) focusedView = new View(activity);
        // Hiding is skipped when the keyboard already looks hidden.
        if (inputMethodManager != null && isKeyboardVisible())
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    public final void showKeyboard(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) focusedView = new View(activity);
        // Toggling only while the keyboard is hidden makes sure the toggle shows it rather than
        // closing it.
        if (inputMethodManager != null && !isKeyboardVisible())
            inputMethodManager.toggleSoftInputFromWindow(focusedView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    public final void requestBusData() {
        // A second tap or scan while a request is in flight does nothing.
        if (isLoading)
            return;

        isLoading = true;

        loadingDialog = new ProgressDialogHelper(this, getResources().getString(R.string.please_wait));
        loadingDialog.show();

        // A 15000 ms ticker with 1000 ms steps, created with code 4.
        countDownTimer = new CountdownTicker(this,15000L,1000L,4);
        countDownTimer.start();

        // Clearing first keeps exactly two entries, latitude then longitude.
        coordinates.clear();
        coordinates.add(lastKnownLocation.getLatitude());
        coordinates.add(lastKnownLocation.getLongitude());

        String location = null;
        if (currentLocation != null) {
            // Formatted as "lat,lng". For example, latitude 12.5 and longitude 77.25 give
            // "12.5,77.25".
            location = String.valueOf(currentLocation.getLatitude()) + "," + currentLocation.getLongitude();
        }

        // The QR text, the location string and the bus number go together. The outcome is observed
        // with this activity as owner through a ResultDispatcher with code 4.
        viewModel.fetchPassPrice(scannedCode, location, busNumber).observe(this, new ResultDispatcher(this,4));
    }


    /*             ====================================================================================================        */


    /*                      ----------------      Settings - Base Init     ----------------                               */


    @Override
    public final void onBackPressed() {
        // An expanded sheet only collapses. Any other state leaves the screen.
        switch (bottomSheetBehavior.getState()) {
            case BottomSheetBehavior.STATE_EXPANDED:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                hideKeyboard(this);
                break;

            default:
                // When opened from "game", back goes to the leaderboard and finishes this screen
                // instead of popping it.
                if (callFrom.equalsIgnoreCase("game")) {
                    startActivity(new Intent (this, LeaderboardActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    finish();
                }
                else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
        }
    }

    @Override
    public final void onPause() {
        // Stopping the camera and clearing cameraRunning lets onResume start it again. Clearing
        // the fields makes the fourth field's watcher return early on empty text.
        scannerView.stopCamera();
        cameraRunning = false;
        numField1.setText("");
        numField2.setText("");
        numField3.setText("");
        numField4.setText("");
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (extras != null) {
            extras.getString("category", "G");
        }

        // Reset so that only a fresh permission check can start the camera here.
        permissionGranted = false;
        // Focus returns to the first digit field, which onPause left empty.
        numField1.requestFocus();
        checkPermissionsAndLocate();
        // The camera starts only if both permissions are held and it is not already running, so
        // calling startCamera twice is avoided.
        if (permissionGranted && !cameraRunning) { scannerView.setResultHandler(this); scannerView.startCamera(); cameraRunning = true; }
    }

}
