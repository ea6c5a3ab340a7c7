/*
 * Game screen for tracking buses. onCreate reads "game_name", "bus_number" and "route_name" from
 * the intent. It submits a route or GPS game for that bus and then checks the stored token. An
 * unexpired token loads the game profile; otherwise a Google sign-up dialog is shown. A successful
 * Google sign-in saves name, email and photo URL to preferences, subscribes to a per-email FCM
 * topic and logs in to the game server. Each server call follows one pattern: a fresh
 * MutableLiveData, a GameCallback that fills it, and a lifecycle-bound observer. viewModel must
 * therefore exist before any call.
 */
package in.norlatix.transit.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ticket.GoogleSignUpDialog;

import transit.viewmodel.VehiclesViewModel;

import com.auth0.jwt.JWT;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import in.norlatix.transit.R;
import in.norlatix.transit.models.gamify.Coordinates;
import in.norlatix.transit.models.gamify.request.GpsGameRequest;
import in.norlatix.transit.models.gamify.request.LoginRequest;
import in.norlatix.transit.models.gamify.request.RouteGameRequest;
import in.norlatix.transit.networking.GameServiceRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.util.LiveDataUtils;

import app.api.GameCallback;
import app.api.GameApi;

import app.schedule.ServiceDispatcher;

import callbacks.TaskCallback;

import app.util.BatteryOptimizationChecker;

import prefs.PrefsHolder;

import app.callbacks.DialogDismissListener;
import app.callbacks.GameProfileObserver;
import app.callbacks.LeaderboardCallbacks;
import app.callbacks.LeaderboardClickListener;
import app.callbacks.LeaderboardDismissListener;

public class LeaderboardActivity extends BaseActivity {

    public RelativeLayout game1Layout, game2Layout, batteryOptimizationLayout;

    /**
     * Created in onCreate. Every request method reads its repository and service from here.
     */
    public VehiclesViewModel viewModel;
    /**
     * The 'Z' is literal text. The time zone is set to UTC, so times match that marker.
     */
    public final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    {
        // This instance initializer runs before onCreate, so every timestamp this format produces
        // is in UTC.
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * These default to "" so the equalsIgnoreCase checks never see null when the intent has no
     * extras.
     */
    public String gameName = "", busNumber = "", routeName = "";
    public String pendingValue;
    public ActivityResultLauncher signInLauncher;

    public Dialog dialog;
    public ImageView mainImage;
    public TextView pointsView, levelView, faqView;
    public ProgressBar progressBar;
    public ImageView rookieMedalView, trackerMedalView, expertMedalView,
            masterMedalView, infoView;
    public GoogleSignUpDialog loadingDialog;

    /**
     * Stays null until onCreate reads PrefsHolder. onResume treats null or empty as signed out.
     */
    public String token = null;

    public final static int DEFAULT_VALUE = 0;

    /**
     * username is sent as given (handleSignInResult passes the email) and the last name is always
     * null. The topic name removes every character that is not an ASCII letter or digit, then
     * lowercases. For example, "X.Y-7" becomes "email_xy7". The subscription runs independently of
     * the login request below.
     */
    public final void loginUser(String username, String email, String name) {

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUsername(username);
        loginRequest.setEmail(email);
        loginRequest.setFirst_name(name);
        loginRequest.setLast_name(null);

        String userIdForFcm = "email_" + email.replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
        FirebaseMessaging.getInstance().subscribeToTopic(userIdForFcm)
                .addOnSuccessListener(new GameProfileObserver(this))
                .addOnFailureListener(new GameProfileObserver(this));

        ServiceDispatcher repository = viewModel.repository;
        // A new LiveData per request means this observer only receives this login's response. The
        // pairs used are: login GameCallback 0 with LeaderboardCallbacks 0, profile 1 with
        // GameProfileObserver, route 2 with LeaderboardCallbacks 3, and GPS 3 with
        // LeaderboardCallbacks 2.
        MutableLiveData liveData = LiveDataUtils.newLiveData(repository);
        ((GameApi) repository.service).login(loginRequest).enqueue(new GameCallback(liveData, 0));
        // Observing with this activity as owner delivers updates only while it is started and
        // removes the observer when it is destroyed.
        liveData.observe(this, new LeaderboardCallbacks(this, 0));
    }

    public final void fetchGameProfile() {
        ServiceDispatcher repository = viewModel.repository;
        MutableLiveData liveData = LiveDataUtils.newLiveData(repository);
        ((GameApi) repository.service).getMyProfile().enqueue(new GameCallback(liveData, 1));
        liveData.observe(this, new GameProfileObserver(this));
    }

    /**
     * getResult(ApiException.class) rethrows a failed sign-in as ApiException, which the catch
     * below handles. A null account only shows a toast. On success, three separate edits go to
     * "NorlatixPreferences". A null photo URL is stored as the text "null" by String.valueOf. The
     * loading dialog is dismissed only after the login request has been queued.
     */
    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {

                // Access user details from the account
                String email = account.getEmail();
                String name = account.getDisplayName();
                Uri photoUrl = account.getPhotoUrl();

                // Save To Shared Prefs
                getSharedPreferences("NorlatixPreferences", MODE_PRIVATE).edit().putString("game_display_name", name).apply();
                getSharedPreferences("NorlatixPreferences", MODE_PRIVATE).edit().putString("game_email", email).apply();
                getSharedPreferences("NorlatixPreferences", MODE_PRIVATE).edit().putString("profile_pic_url", String.valueOf(photoUrl)).apply();

                // Load the profile photo into the main image
                Glide.with(this).load(photoUrl)
                        .transform(new CircleCrop())
                        .into(mainImage);

                // Create User On App Server
                loginUser(email, email, name);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Sign-in failed", Toast.LENGTH_SHORT).show();
            }
        } catch (ApiException e) {
            // A failure shows two toasts: the generic one, then one that tells a user cancel apart
            // from other status codes.
            Toast.makeText(getApplicationContext(), "Sign-in failed", Toast.LENGTH_SHORT).show();
            String message;
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                message = "Sign-in canceled";
            } else {
                message = "Sign-in failed: " + e.getMessage();
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public final void submitGpsGame() {
        // Sends the first request argument as null and uses the bus and route taken from the
        // intent extras.
        GpsGameRequest gpsGameRequest = new GpsGameRequest(null, busNumber, routeName);
        ServiceDispatcher repository = viewModel.repository;
        MutableLiveData liveData = LiveDataUtils.newLiveData(repository);
        ((GameApi) repository.service).startGpsGame(gpsGameRequest).enqueue(new GameCallback(liveData, 3));
        liveData.observe(this, new LeaderboardCallbacks(this, 2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        if (getIntent().getExtras() != null) {
            gameName = getIntent().getExtras().getString("game_name", "");
            busNumber = getIntent().getExtras().getString("bus_number", "");
            routeName = getIntent().getExtras().getString("route_name", "");
        }
        pointsView = findViewById(R.id.tv_points);
        levelView = findViewById(R.id.tv_level);
        TextView game1TextView =findViewById(R.id.tv_game1);
        TextView game2TextView = findViewById(R.id.tv_game2);
        faqView = findViewById(R.id.tv_faq);
        mainImage = findViewById(R.id.iv_main);
        progressBar = findViewById(R.id.horizontal_progress_bar);
        game1Layout = findViewById(R.id.rl_game_1);
        game2Layout = findViewById(R.id.rl_game_2);
        batteryOptimizationLayout = findViewById(R.id.rl_battery_optimization);
        rookieMedalView = findViewById(R.id.iv_rookie_medal);
        trackerMedalView = findViewById(R.id.iv_tracker_medal);
        expertMedalView = findViewById(R.id.iv_expert_medal);
        masterMedalView = findViewById(R.id.iv_master_medal);
        infoView = findViewById(R.id.iv_info);
        RecyclerView historyRecyclerView = findViewById(R.id.recyclerView);

        // Registering for activity results must happen before the activity is started, so this
        // runs in onCreate and not in a click handler.
        new GameServiceRepository(getApplicationContext());
        ActivityResultContracts.StartActivityForResult startActivityForResult = new ActivityResultContracts.StartActivityForResult();
        signInLauncher = registerForActivityResult(startActivityForResult, new LeaderboardCallbacks(this, 1));
        // Initialize ViewModel
        viewModel = new VehiclesViewModel();

        findViewById(R.id.iv_back).setOnClickListener(new LeaderboardClickListener(this, 1));

        game1Layout.setOnClickListener(new LeaderboardClickListener(this, 2));
        game2Layout.setOnClickListener(new LeaderboardClickListener(this, 3));
        batteryOptimizationLayout.setOnClickListener(new LeaderboardClickListener(this, 4));

        infoView.setOnClickListener(new LeaderboardClickListener(this, 5));
        faqView.setOnClickListener(new LeaderboardClickListener(this, 6));

        rookieMedalView.setOnClickListener(new LeaderboardClickListener(this, 7));

        trackerMedalView.setOnClickListener(new LeaderboardClickListener(this, 8));

        expertMedalView.setOnClickListener(new LeaderboardClickListener(this, 9));

        masterMedalView.setOnClickListener(new LeaderboardClickListener(this, 0));

        // A route game sends the same timestamp as both its start and end time, because both come
        // from one format call. The matching of "route" and "gps" ignores case; any other name
        // submits nothing.
        if (gameName.equalsIgnoreCase("route")) {
            String timestamp = isoDateFormat.format(new Date());
            Coordinates source = new Coordinates(0.0, 0.0, "", 0, busNumber);
            RouteGameRequest routeGameRequest = new RouteGameRequest(null, timestamp, timestamp, busNumber, routeName);

            Toast.makeText(getApplicationContext(),"Submitting Response", Toast.LENGTH_SHORT).show();

            ServiceDispatcher repository = viewModel.repository;
            MutableLiveData liveData = LiveDataUtils.newLiveData(repository);
            ((GameApi) repository.service).playRouteGame(routeGameRequest).enqueue(new GameCallback(liveData, 2));
            liveData.observe(this, new LeaderboardCallbacks(this, 3));
        } else if (gameName.equalsIgnoreCase("gps")) {
            submitGpsGame();
        }
        // With an unexpired token, the method returns after fetchGameProfile and no sign-up dialog
        // is shown. An empty, expired or undecodable token falls through to showLoadingDialog.
        token = PrefsHolder.getToken();
        if (!token.isEmpty()) {

            long expiresAt = -1;
            try {
                // JWT.decode throws on a malformed token. A token with no exp claim gives a null
                // date, so getTime throws. Both cases are caught and leave -1, which counts as not
                // valid.
                expiresAt = JWT.decode(PrefsHolder.getToken()).getExpiresAt().getTime();
            } catch (Exception e) {
                // Undecodable token: keep -1
            }
            if (expiresAt != -1 && expiresAt > new Date().getTime()) {
                fetchGameProfile();
                return;
            }
            long expiresAtDate = -1;
            try {
                expiresAtDate = JWT.decode(token).getExpiresAt().getTime();
            } catch (Exception e) {
                // Undecodable token: keep -1
            }

            // Shows the raw expiry in epoch milliseconds, or -1 when the token could not be
            // decoded.
            Toast.makeText(getApplicationContext(),"Expired: "+expiresAtDate, Toast.LENGTH_SHORT).show();
        }
        showLoadingDialog();
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 9001 are treated as Google sign-in results.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    /**
     * isSignIn is a one-element array, so the TaskCallback and the dismiss listener share one
     * changeable flag. A plain local boolean could not be changed by either of them. The dialog is
     * cancelable, so back or an outside tap dismisses it and triggers the dismiss listener.
     */
    public final void showLoadingDialog() {
        boolean[] isSignIn={false};
        loadingDialog = new GoogleSignUpDialog(this);

        // ColorDrawable(0) is ARGB 0, which is fully transparent.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0)); // Transparent background
        loadingDialog.signInHandler = new TaskCallback(10, this, isSignIn);
        loadingDialog.setOnDismissListener(new LeaderboardDismissListener(this,isSignIn));
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public final void onBackPressed() {
        // super is called first, so the activity is already finishing when any open sign-up dialog
        // is dismissed.
        super.onBackPressed();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * info must not be null, because isEmpty is called on it. An empty string falls back to the
     * games_info resource text.
     */
    public final void showInfoDialog(String info) {

        String infoString = getResources().getString(R.string.games_info);

        if (!info.isEmpty()) {
            infoString = info;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage(infoString);
        builder.setPositiveButton("OK", new DialogDismissListener(0) );
        builder.show();
    }

    /**
     * Returns true only when both background and fine location are granted; holding one alone
     * gives false.
     */
    public final boolean hasLocationPermissions() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public final void openQrScanner() {
        Intent intent = new Intent(this, QRActivity2.class);
        intent.putExtra("call_from", "game");
        intent.putExtra("game_name", "gps");
        startActivity(intent);
        // Finishing means that going back from the scanner skips this screen.
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request 103 only the first grant result is checked. hasLocationPermissions then
        // re-checks both permissions. If the first was granted but both are not held, the app's
        // system settings page opens so the user can grant the rest.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check which request we're responding to
        if (requestCode == 103) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted
                if (hasLocationPermissions()) {
                    openQrScanner();
                } else {
                    // Open settings page using an Intent
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(this, "Location permission not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        // When onCreate already showed the dialog, the isShowing check stops a second one. Only a
        // null or empty token qualifies here; an expired non-empty token is handled only in
        // onCreate.
        if ((token == null || token.isEmpty()) && (loadingDialog == null || !loadingDialog.isShowing())) {
            showLoadingDialog();
        }
        // The battery row is shown when the app is already ignoring battery optimizations and
        // hidden otherwise. This is re-evaluated on every resume.
        if (BatteryOptimizationChecker.isIgnoringOptimizations(this)) {
            batteryOptimizationLayout.setVisibility(View.VISIBLE);
        } else {
            batteryOptimizationLayout.setVisibility(View.GONE);
        }
    }
}
