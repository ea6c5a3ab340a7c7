/*
 * Shows one daily transit pass as a QR code with its details, in one of three modes read from the
 * intent extras. The "view" mode, which is the default when extras are absent, starts a delayed
 * task. The "show_pass" mode renders a pass object carried in the intent, and any other value
 * confirms a payment with the server and observes the response. populatePass is the shared
 * renderer: it encodes the pass as Base64 JSON into a QR bitmap, formats the times, colours the
 * layout by pass type, saves the pass outside "view" mode and flags expiry. Listeners, observers,
 * the timer thread and the delayed task are all built with this activity, whose public fields hold
 * the pass state and views.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import transit.viewmodel.PassViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.QRCodeWriter;

import in.norlatix.transit.R;
import in.norlatix.transit.models.pass.DailyPass;
import in.norlatix.transit.models.pass.PassRequest;
import in.norlatix.transit.models.pass.ValidatePassRequest;
import in.norlatix.transit.models.ticket.InitUser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.schedule.ServiceDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import app.runner.DispatchTask;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;

import app.async.ParameterStore;

import app.events.ClickHandler;

import app.callbacks.PassClickListener;
import app.callbacks.DailyPassObserver;
import app.callbacks.DailyPassResultObserver;
import app.callbacks.GeneratePassTimer;
import app.callbacks.LocationTaskListener;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.PermissionRequests;

/**
 * onCreate must run before populatePass, because it binds the views and creates the prefsEditor
 * and gson that populatePass writes through.
 */
public class GeneratePassActivity extends BaseActivity {

    public Intent intent;
    public TextView passengerNameView;
    public TextView passengerAgeView;
    public TextView passTypeView;
    public TextView bookingTimeView;
    public TextView validityTimeView;
    public TextView passIdView;
    public TextView totalFareView,activePassView;
    public RelativeLayout backgroundLayout, qrLayout,showQrLayout,passLayout;
    public ImageView qrImageView;
    /**
     * populatePass reads these; in "show_pass" mode they are copied from the DailyPass extra, and
     * both time strings are expected in bookingTimeFormat.
     */
    public String passId, passType, bookingTime, validityTime, passengerName, color;
    /**
     * Shown by plain string concatenation after the currency symbol, so a fare of 25 displays as
     * "25.0".
     */
    public float fare;
    public int passengerAge;
    public SharedPreferences.Editor prefsEditor;
    public Gson gson;
    public String deviceId;
    public PassViewModel viewModel;
    public TextView acTypeView;
    public ImageView expireImageView;
    /**
     * Set by populatePass; when validityTime is null, the check is skipped and the previous value
     * decides the expiry icon.
     */
    public boolean passExpired = false;
    /**
     * Used as the threshold for Date.compareTo, where a result above zero means the current time
     * is after the validity time.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from the "fare" extra as a double and narrowed to float when the PassRequest is built.
     */
    public double amount;
    /**
     * activity selects the screen mode in onCreate and populatePass; it falls back to "view" both
     * when extras are missing and when the key is absent.
     */
    public String transactionId,mode,activity;
    public boolean fromPwa;
    public String bookingId = "";
    public ProgressDialog progressDialog;
    public GeneratePassTimer fetchThread;
    public FusedLocationProviderClient locationClient;
    public Location lastLocation, gpsLocation;
    /**
     * A Boolean wrapper that stays null until checkLocationPermission first runs; onCreate calls
     * that method before unboxing it, so the condition there never sees null.
     */
    public Boolean locationPermitted;
    public String agency;
    public AlertDialog alertDialog;
    public boolean permissionsRequested;
    /**
     * Wire format of the pass times, with an English locale so parsing and formatting don't change
     * with device settings.
     */
    public final SimpleDateFormat bookingTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
    /**
     * Display format: the same fields as bookingTimeFormat with the date order reversed to
     * day-month-year.
     */
    public final SimpleDateFormat displayTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH);


    /**
     * When the permission is granted, this requests the last known location. When it is not, it
     * asks at runtime once per screen, only on API 23 and above, because older versions grant it
     * at install.
     */
    public final void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(GeneratePassActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationPermitted = true;
            if (locationPermitted) {
                // The last known location is delivered asynchronously to LocationTaskListener, so
                // no location is available when this method returns.
                locationClient.getLastLocation()
                        .addOnCompleteListener(new LocationTaskListener(GeneratePassActivity.this));
            } else {
                checkLocationPermission();
            }
        } else {
            locationPermitted = false;
            // Check Permissions Now
            if (!permissionsRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Set before requesting, because closing the system permission dialog resumes the
                // activity and onResume calls this method again; without the flag, a denial would
                // prompt again on every resume.
                permissionsRequested = true;
                PermissionRequests.requestGeneratePassPermissions(GeneratePassActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                });
            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Reset so the flag reflects the grant state at each resume, for example after the
        // permission was changed in system settings while the screen was in the background.
        locationPermitted=false;
        checkLocationPermission();
    }

    public final void populatePass(){
        SimpleDateFormat dateFormat = bookingTimeFormat;
        // JSONObject.put only throws for a non-finite fare; in that case agency, pass_type and
        // qr_type are never added, and the QR still encodes the keys put before fare.
        JSONObject passData = new JSONObject();
        try {
            passData.put("booking_time", this.bookingTime);
            passData.put("validity_time", this.validityTime);
            passData.put("pass_id", this.passId);
            passData.put("fare", this.fare);
            passData.put("agency", this.agency);
            passData.put("pass_type", this.passType);
            passData.put("qr_type", "daily_pass");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps lines and ends with a newline, so the QR payload contains line
        // breaks that a reader must accept before decoding the JSON.
        String passDataEncoded = Base64.encodeToString(passData.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        String ticketCode = passDataEncoded;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            // The matrix size is read back from the result instead of assuming 512 by 512 when
            // filling the pixel array.
            BitMatrix bitMatrix = writer.encode(ticketCode, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Pixels are stored row-major, so the module at x 3, y 2 of a 512-wide matrix
                // lands at index 2 × 512 + 3 = 1027.
                int offset = y * width;
                for (int x2 = 0; x2 < width; x2++) {
                    pixels[offset + x2] = bitMatrix.get(x2, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // ARGB_8888 holds the opaque black and white values exactly as written into the pixel
            // array.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qrImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        passIdView.setText(passId);
        passTypeView.setText(passType);
        Date date = null;
        try {
            // A booking time that fails to parse leaves date null, and the view is then blanked
            // instead of showing the raw string.
            date = dateFormat.parse(bookingTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            bookingTimeView.setText(displayTimeFormat.format(date));
        } else {
            bookingTimeView.setText("");
        }
        Date requestBookingDate = null;
        try {
            requestBookingDate = dateFormat.parse(validityTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same conversion as the booking time: the wire fields are reordered into the display
        // pattern, or the view is left empty on a parse failure.
        if (requestBookingDate != null) {
            validityTimeView.setText(displayTimeFormat.format(requestBookingDate));
        } else {
            validityTimeView.setText("");
        }
        passengerNameView.setText(passengerName);
        passengerAgeView.setText(String.valueOf(passengerAge));
        // The match ignores case, so "ac" or "Ac" also gets the red styling; every other pass type
        // gets the green styling.
        if (passType.equalsIgnoreCase("AC")) {
            acTypeView.setText(getResources().getString(R.string.only_ac));
            backgroundLayout.setBackgroundColor(getResources().getColor(R.color.pastel_red));
            showQrLayout.setBackgroundColor(getResources().getColor(R.color.pastel_red));
        } else {
            acTypeView.setText(getResources().getString(R.string.only_non_ac));
            backgroundLayout.setBackgroundColor(getResources().getColor(R.color.pastel_green));
            showQrLayout.setBackgroundColor(getResources().getColor(R.color.pastel_green));
        }
        String totalFareString = getResources().getString(R.string.rupees) + fare;
        totalFareView.setText(totalFareString);
        // Only modes other than "view" save the pass, so reopening a stored pass in view mode does
        // not overwrite the saved copy.
        if (!activity.equalsIgnoreCase("view")) {

            HashMap<String, Object> daily_pass_qr = new HashMap<>();
            daily_pass_qr.put("color", color);
            daily_pass_qr.put("passId", passId);
            daily_pass_qr.put("passType", passType);
            daily_pass_qr.put("validityTime", validityTime);
            daily_pass_qr.put("bookingTime", bookingTime);
            daily_pass_qr.put("passengerAge", passengerAge);
            daily_pass_qr.put("passengerName", passengerName);
            daily_pass_qr.put("totalFare", fare);
            String passJson = gson.toJson(daily_pass_qr);
            prefsEditor.putString("daily_pass", passJson);
            // commit is synchronous and reports success, which lets the loop below retry; the
            // first call plus ten retries gives at most eleven attempts.
            boolean commitFlag = prefsEditor.commit();
            // Retry a failed commit a limited number of times
            int tries = 10;
            while (tries > 0 && !commitFlag) {
                commitFlag = prefsEditor.commit();
                tries--;
            }

        }
            try {

                if (validityTime != null) {
                    // Formatting and parsing the current time drops the milliseconds, so the
                    // comparison works at the same one-second precision as validityTime.
                    Date currentDate = dateFormat.parse(dateFormat.format(new Date()));
                    Date passExpireDate = null;
                    try {
                        passExpireDate = dateFormat.parse(validityTime);
                    } catch (Exception e) {
                    }
                    // Only a current time strictly after the validity time counts as expired; when
                    // both fall in the same second, the pass is still active.
                    if (currentDate != null && currentDate.compareTo(passExpireDate) > DEFAULT_VALUE) {
                        passExpired = true;
                        expireImageView.setVisibility(View.VISIBLE);
                        expireImageView.bringToFront();
                        // The expiry flag is stored through the same editor and retried with the
                        // same bound of eleven commit attempts as the pass JSON.
                        prefsEditor.putBoolean("expiredPass",true);
                        boolean commitFlag = prefsEditor.commit();

                        int tries = 10;
                        while (tries > 0 && !commitFlag) {
                            commitFlag = prefsEditor.commit();
                            tries--;
                        }
                    } else {
                        passExpired = false;

                    }

                }

            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            // Applied after the check so the icon is also hidden or shown on the paths where
            // validityTime is null or parsing fails, using the current passExpired value.
            if (passExpired) {
                expireImageView.setVisibility(View.VISIBLE);
                expireImageView.bringToFront();
            } else {
                expireImageView.setVisibility(View.GONE);
            }
        }

    public final ArrayList<InitUser.Parameters> extraItems = new ArrayList<>();
    public final LocationUpdateCallback locationCallback = new LocationUpdateCallback(this, 3);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of the pass and hides its content in
        // the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_generate_pass);
        intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras every mode field gets the same default as a missing key, so the screen
        // opens in "view" mode with transaction id "-1".
        if (extras != null) {
            ValidatePassRequest paymentRequest = (ValidatePassRequest) intent.getSerializableExtra("validatePassRequest");
            transactionId = extras.getString("transactionId","-1");
            amount = extras.getDouble("fare",0);
            mode = extras.getString("mode","APP");
            activity = extras.getString("activity","view");
            bookingId = extras.getString("booking_id","");
            fromPwa = extras.getBoolean("pwa",false);
        }else{
            transactionId = "-1";
            amount = 0;
            mode = "APP";
            activity="view";
            bookingId = "";
            fromPwa = false;
        }
        passengerNameView = findViewById(R.id.tv_passengerName);
        passengerAgeView = findViewById(R.id.tv_passengerAge);
        passTypeView = findViewById(R.id.tv_passType);
        bookingTimeView = findViewById(R.id.tv_bookingTime);
        validityTimeView = findViewById(R.id.tv_validityTime);
        passIdView = findViewById(R.id.tv_passID);
        totalFareView = findViewById(R.id.tv_totalFare);
        activePassView = findViewById(R.id.tv_activePass);
        qrImageView = findViewById(R.id.img_ticketQR);
        backgroundLayout = findViewById(R.id.rv_background);
        qrLayout = findViewById(R.id.rv_QR);
        showQrLayout = findViewById(R.id.rv_showQR);
        passLayout = findViewById(R.id.rv_pass);
        RelativeLayout cc = findViewById(R.id.rv_report);
        acTypeView = findViewById(R.id.tv_10);
        expireImageView = findViewById(R.id.iv_pass_expire);
        ImageView closeImageView = findViewById(R.id.iv_close);
        RelativeLayout showAllActivePass = findViewById(R.id.rv_allPass);
        ImageView qurekImage = findViewById(R.id.iv_ads);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        gpsLocation = new Location(LocationManager.GPS_PROVIDER);
        checkLocationPermission();
        // When permission is already granted, checkLocationPermission has itself requested the
        // last location, and this branch requests it a second time.
        if (locationPermitted) {
            locationClient.getLastLocation()
                    .addOnCompleteListener(new LocationTaskListener(GeneratePassActivity.this));
        }else {
            // When permission is missing, this second check only re-reads the permission, because
            // the flag set by the first call stops another prompt.
            checkLocationPermission();
        }

        fetchThread = new GeneratePassTimer(this);
        fetchThread.start();
        // The progress dialog is modal and cannot be cancelled; of the three modes, only the
        // "show_pass" branch dismisses it here.
        progressDialog = ProgressDialog.show(this, "",
                getResources().getString(R.string.getting_pass), true);
        progressDialog.setCancelable(false);
        closeImageView.setOnClickListener(new PassClickListener(GeneratePassActivity.this,0));
        cc.setVisibility(View.GONE);
        cc.setOnClickListener(new PassClickListener(GeneratePassActivity.this,1));
        showQrLayout.setOnClickListener(new PassClickListener(GeneratePassActivity.this,2));
        qrLayout.setOnClickListener(new ClickHandler(this,10));
        SharedPreferences sp = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        deviceId = sp.getString("device_id","");
        // prefsEditor and gson are created before the mode branch, because the "show_pass" branch
        // calls populatePass, which writes through both.
        prefsEditor = sp.edit();
        gson = new Gson();
        viewModel = new ViewModelProvider(GeneratePassActivity.this).get(PassViewModel.class);
        showAllActivePass.setOnClickListener(new PassClickListener(GeneratePassActivity.this, 3));
        if (activity.equalsIgnoreCase("view")) {
            Handler handler = new Handler();
            // The task is posted on the main looper with a 100 ms delay, so it runs after onCreate
            // returns and the layout is attached.
            handler.postDelayed(new DispatchTask(this, 23), 100);
        } else if (activity.equalsIgnoreCase("show_pass")){
            if(progressDialog !=null){
                progressDialog.dismiss();
            }
            // Safe to read extras here, because "show_pass" can only come from extras; if the
            // "pass" extra is missing, nothing is rendered and the dialog is already dismissed.
            DailyPass pass = (DailyPass) getIntent().getExtras().get("pass");
            if(pass != null){
                passId = pass.getPass_id();
                passType = pass.getPass_type();
                validityTime = pass.getValidity();
                bookingTime = pass.getBooking_time();
                passengerName = pass.getPassenger_name();
                fare = pass.getFare();
                passengerAge= pass.getPassenger_age();
                populatePass();
            }

        }else {
            // The amount is sent in INR, together with the transaction id, booking id and payment
            // mode taken from the extras.
            PassRequest daliPassRequest = new PassRequest((float) amount, transactionId, bookingId, "INR", mode);
            MutableLiveData passLiveData;
            Observer passObserver;
            // The "pwa" extra selects the second version of the confirm call and its matching
            // observer; both results are posted into a LiveData built on the view model's
            // dispatcher.
            if (fromPwa) {
                ServiceDispatcher dispatcher = viewModel.repository;
                passLiveData = LiveDataUtils.createLiveData(dispatcher);
                ((PassTicketApi) dispatcher.service).confirmDailyPassV2(daliPassRequest).enqueue(new TransitResponseCallback(passLiveData, 10));
                passObserver = new DailyPassObserver(this);
            } else {
                ServiceDispatcher dispatcher = viewModel.repository;
                passLiveData = LiveDataUtils.createLiveData(dispatcher);
                ((PassTicketApi) dispatcher.service).confirmDailyPass(daliPassRequest).enqueue(new TransitResponseCallback(passLiveData, 9));
                passObserver = new DailyPassResultObserver(this);
            }
            // Observing with this activity as lifecycle owner delivers the response only while the
            // screen is started and drops the observer when it is destroyed.
            passLiveData.observe(this, passObserver);
        }
        ArrayList<InitUser.Parameters> extraItems = ParameterStore.loadParameters(this);

        // The first enabled banner wins
        for(int i=0; i < extraItems.size(); i++) {
            // Each parameter is tested against both banner keys: a disabled key hides the image
            // but the scan continues, so an enabled key later in the list still shows its
            // drawable, and with no matching key the layout's own visibility stays.
            if(extraItems.get(i).getKey().equalsIgnoreCase("show_qureka_lite_ticket")) {
                if(Boolean.parseBoolean(extraItems.get(i).getValue())) {
                    qurekImage.setVisibility(View.VISIBLE);
                    qurekImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.qureka_quiz_2,null));
                    break;
                }else{
                    qurekImage.setVisibility(View.GONE);
                }
            }
           if(extraItems.get(i).getKey().equalsIgnoreCase("show_pred_champ_ticket")){
                if(Boolean.parseBoolean(extraItems.get(i).getValue())){
                    qurekImage.setVisibility(View.VISIBLE);
                    qurekImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.pred_champ_2,null));
                    break;
                }else{
                    qurekImage.setVisibility(View.GONE);
                }
            }
        }

    }


}
