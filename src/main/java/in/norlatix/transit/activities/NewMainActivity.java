/*
 * Hosts the app's main screen. onCreate reads stored preferences, asks for location and camera
 * permission, shows the home fragment in R.id.fragment_frame and starts background work, and
 * onResume attaches a location observer and picks the bottom tab. State is shared through the
 * public fields and the NorlatixPreferences store, which the background network probe writes and
 * loadTicketStatus copies into the view model. Back presses are routed by the fragment currently
 * in the frame: each fragment's open state is closed first, and only then does handleBackPress pop
 * the back stack or exit. A static block loads native-lib before either native getter can be
 * called.
 */
package in.norlatix.transit.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import transit.viewmodel.RouteGroupViewModel;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ticket.InitUser;
import in.norlatix.transit.models.ticket.InitUserRequest;
import in.norlatix.transit.receivers.MyApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.transit.ui.SettingsFragment;
import app.transit.ui.TicketFragment;
import app.transit.ui.WalletFragment;
import app.transit.ui.HomeFragment;
import app.transit.ui.RouteFragment;

import nearby.NearbyFragment;

import listeners.NavigationItemListener;

import utils.DialogUtils;

import app.callbacks.MultiActionClickListener2;
import app.callbacks.ActionRunnable2;
import app.callbacks.NewMainActivityHandler;
import app.callbacks.SplashImageTarget;
import app.callbacks.PermissionRequests;

import app.location.LocationWatcher;

import app.ticket.NetworkLiveData;
import app.ticket.SocketFactorySupplier;

import app.async.ParameterStore;


/**
 * The listener set on the bottom navigation is a NewMainActivityHandler built with this activity
 * and 2, so tab selection is handled there rather than in this class.
 */
public class NewMainActivity extends BaseActivity implements NavigationItemListener {


    /**
     * Static, so it stays set for the whole process: once true, later onCreate calls in the same
     * process skip the update dialog.
     */
    public static boolean updatePopupShown;
    /**
     * Taken at construction; the same instance is used for every transaction and back stack check
     * below.
     */
    public final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * One bundle reused by every showHomeFragment call, with its keys overwritten each time.
     */
    public final Bundle homeArgs = new Bundle();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Fragment currentFragment;
    public FragmentTransaction fragmentTransaction;
    public String deviceId;
    public String ticketMsg;
    /**
     * Boxed flags; showHomeFragment unboxes ticketAvail and dailyPassAvail, so they must be set
     * before it runs, as onCreate does.
     */
    public Boolean ticketAvail;
    public Boolean dailyPassAvail;
    public Boolean isInternet = true;
    public RouteGroupViewModel viewModel;
    public int appVersion;
    /**
     * Stays -1 if the package lookup in onCreate fails.
     */
    public int versionCode = -1;
    public int retryCount = 0;
    public InitUserRequest initUserRequest = null;
    public boolean initDone = false;
    public boolean continuePreviousJourney = false;
    public Intent pendingIntent = null;
    /**
     * Static so other code can reach the tab bar; it is reassigned in each onCreate.
     */
    public static BottomNavigationView bottomNavigation;
    /**
     * Set by a back press at the root and cleared 2000 ms later; a second press inside that window
     * exits.
     */
    public boolean backPressedOnce = false;
    public AlertDialog updateDialog;
    /**
     * Created lazily in onResume, so only one watcher is observed per activity instance.
     */
    private LocationWatcher locationWatcher;

    /**
     * Each fragment type first closes its own open state; only when nothing is open does the press
     * fall through to handleBackPress.
     */
    @Override
    public final void onBackPressed() {
        // Re-read on every press because tab switches replace the fragment in the frame.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        if (currentFragment instanceof RouteFragment) {
            // The bottom sheet is closed before the bus detail, so two open layers need two
            // presses.
            if (((RouteFragment) currentFragment).isBottomSheetVisible) {
                ((RouteFragment) currentFragment).clickView("past");
                ((RouteFragment) currentFragment).isBottomSheetVisible = false;
            } else if (((RouteFragment) currentFragment).isBusClicked) {
                ((RouteFragment) currentFragment).clickView("bottomSheet");
                ((RouteFragment) currentFragment).isBusClicked = false;
            } else {
                handleBackPress();
            }
        }else if (currentFragment instanceof TicketFragment) {
            handleBackPress();
        }else if (currentFragment instanceof NearbyFragment) {
            // An open search is closed with an empty query instead of leaving the screen.
            if (((NearbyFragment) currentFragment).searchVisible) {
                ((NearbyFragment) currentFragment).setSearchMode("",((NearbyFragment) currentFragment).searchVisible);
            } else {
                handleBackPress();
            }
        }else if (currentFragment instanceof WalletFragment) {
            WalletFragment walletFragment = (WalletFragment) currentFragment;
            // If hasMore is already true, the press exits. Otherwise the first press only sets it
            // and scrolls to the top, so leaving takes two presses.
            if (walletFragment.hasMore) {
                handleBackPress();
            } else {
                walletFragment.hasMore = true;
                NestedScrollView scrollView = walletFragment.scrollView;
                // scroll back to the top
                scrollView.smoothScrollBy(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());
            }
        }else if (currentFragment instanceof SettingsFragment) {
            // Settings always returns to a fresh home fragment rather than to whatever was below
            // it.
            fragmentManager.popBackStack();
            showHomeFragment();
        } else {
            handleBackPress();
        }
    }

    static {
        // Runs when the class is loaded, before either native method below can be called.
        System.loadLibrary("native-lib");
    }

    public native static String getGrowthBookKey();
    public native static String getGrowthBookUrl();

    /**
     * With back stack entries it pops one; at the root it needs two presses within 2000 ms to
     * leave.
     */
    public final void handleBackPress() {
        FragmentManager fm = fragmentManager;
        int entryCount = fm.getBackStackEntryCount();
        // Example: a press at t=0 shows the toast and sets the flag; a press at t=1500 ms exits,
        // while one at t=2500 ms finds the flag cleared and shows the toast again.
        if (entryCount == 0) {
            if (!backPressedOnce) {
                DialogUtils.showToast(this, getResources().getString(R.string.press_again_to_exit));
            } else {
                super.onBackPressed();
                // finishAffinity also closes the activities below this one in the same task.
                finishAffinity();
            }
            backPressedOnce = true;
            // The reset is posted on a Handler bound to the calling thread's looper.
            new Handler().postDelayed(() -> backPressedOnce = false, 2000);
            return;
        }
        fm.popBackStack();
    }

    /**
     * Replaces the frame content without adding to the back stack, so the root back-press handling
     * applies on home.
     */
    public final void showHomeFragment() {
        Fragment fragment = new HomeFragment();
        // When called from onCreate, deviceId here is still the stored value, because the hash
        // replaces it later in onCreate.
        homeArgs.putBoolean("isInternet", isInternet);
        homeArgs.putString("device_id", deviceId);
        homeArgs.putBoolean("ticket_avail", ticketAvail);
        homeArgs.putBoolean("daily_pass_avail", dailyPassAvail);
        homeArgs.putString("ticket_msg", ticketMsg);
        homeArgs.putBoolean("continue_previous_journey", continuePreviousJourney);
        fragment.setArguments(homeArgs);
        FragmentManager fragmentManager1 = this.fragmentManager;
        fragmentTransaction = fragmentManager1.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, fragment);
        boolean z = false;
        // commit is asynchronous; the fragment is attached when the manager next runs its pending
        // transactions.
        fragmentTransaction.commit();
    }

    /**
     * Order matters here: preferences and the view model are read before loadTicketStatus and
     * showHomeFragment use them, and initUserRequest is built last, just before the observer on
     * the app helper is registered.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        viewModel = new ViewModelProvider(this).get(RouteGroupViewModel.class);
        // Every read and write in this activity goes through this one preferences file and the
        // single editor taken from it.
        prefs = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        editor = prefs.edit();
        setContentView(R.layout.activity_new_main);
        appVersion = prefs.getInt("app_version", 0);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        deviceId = prefs.getString("device_id", "");
        String splashFileName = prefs.getString("existing_splash_screen_file", "");

        int fine = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted; a single denial gives -1 and triggers the request.
        if (fine + camera != PackageManager.PERMISSION_GRANTED) {
            // The request is made only on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionRequests.requestNewMainPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA});
            }
        }

        bottomNavigation.setOnNavigationItemSelectedListener(new NewMainActivityHandler(this, 2));

        // Absent extras and a missing key both leave continuePreviousJourney false.
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null)
            continuePreviousJourney = intentBundle.getBoolean("continue_previous_journey", false);
        else continuePreviousJourney = false;

        ticketMsg = prefs.getString("ticket_msg", "");
        ticketAvail = prefs.getBoolean("ticket_avail", false);
        dailyPassAvail = prefs.getBoolean("daily_pass_avail", false);

        // Runs before the network probe thread below, so it reflects the flags stored on an
        // earlier run, not this run's result.
        loadTicketStatus();

        long currentTimeMillis = System.currentTimeMillis();
        long lastShownTime = prefs.getLong("lastOpenTime", 0);
        // Example: on first launch lastOpenTime is 0, so the check always passes; otherwise 3 days
        // is 259,200,000 ms, so an open 2 days after the last recorded one leaves the popup flag
        // and timestamp untouched.
        if (currentTimeMillis - lastShownTime >= 3 * DateUtils.DAY_IN_MILLIS) {
            editor.putBoolean("show_popup_image", true);
            editor.putLong("lastOpenTime", currentTimeMillis);
            editor.apply();
        }

        NetworkLiveData networkLiveData = MyApplication.appHelper;
        ConnectivityManager connectivityManager = networkLiveData.connectivityManager;
        // The probe does network I/O, so it runs on its own thread rather than the main one.
        new Thread(() -> {
        boolean isNetworkAvailable = false;
        // Check the connection of all networks
        for (Network network : connectivityManager.getAllNetworks()) {
            // Get capabilities of the network
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Only the first network reporting internet capability is probed; the loop breaks
            // after it whether the probe succeeds or not.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // join blocks this thread until the probe finishes on the helper's executor.
                    isNetworkAvailable = (Boolean) CompletableFuture.supplyAsync(
                            new SocketFactorySupplier(network) , networkLiveData.executor).join();
                } else {
                    // CompletableFuture is unavailable below API 24, so the supplier runs directly
                    // on this thread.
                    isNetworkAvailable = (Boolean) new SocketFactorySupplier(network).get();
                }
                break;
            }
        }
        // The result overwrites both stored flags; they reach the view model only on a later
        // loadTicketStatus call.
        if (isNetworkAvailable) {
            editor.putBoolean("ticket_avail", true);
            editor.putBoolean("daily_pass_avail", true);
            editor.apply();
        }else{
            editor.putBoolean("ticket_avail", false);
            editor.putBoolean("daily_pass_avail", false);
            editor.apply();
        }
        }).start();

        // shutdown accepts no new tasks but lets the queued ActionRunnable2 finish, after which
        // the executor's thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ActionRunnable2(this,0));
        executor.shutdown();

        showHomeFragment();

        // Each subscription is fire-and-forget; only success is logged, and failures are not
        // handled here.
        FirebaseMessaging.getInstance().subscribeToTopic(String.valueOf(164))
                .addOnSuccessListener(unused -> Log.d("FCM", "subscribed to 164"));

        FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnSuccessListener(unused -> Log.d("FCM", "subscribed to all"));

        // An empty stored id skips the device topic; the hashed id computed later is not used for
        // this subscription.
        if (!deviceId.equals("")) {
            FirebaseMessaging.getInstance().
                    subscribeToTopic(deviceId).addOnSuccessListener(unused -> Log.d("FCM", "subscribed to device"));
        }

        FirebaseMessaging
                .getInstance().subscribeToTopic(MyApplication.getMobileNumber()).addOnSuccessListener(unused -> Log.d("FCM", "subscribed to number"));

        boolean showNewLayout = prefs.getBoolean("show_new", true);
        boolean updateAvail = prefs.getBoolean("update_avail", false);

        // Shown at most once per process; onResume also sets the static flag, so a later
        // recreation of this activity skips the dialog.
        if (updateAvail && !updatePopupShown) {
            updatePopupShown = true;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            int layout = R.layout.update_available;
            View dialogLayout = inflater.inflate(layout, null);
            TextView notificationTitle = (TextView) dialogLayout.findViewById(R.id.tv_1);
            String title = getResources().getString(R.string.update_avail);
            notificationTitle.setText(title);

            alertDialog.setView(dialogLayout);

            Button b1 = dialogLayout.findViewById(R.id.btn_cancel);
            Button b2 = dialogLayout.findViewById(R.id.btn_accept);
            b1.setText(R.string.update_later);
            b2.setText(R.string.update_now);
            // The listeners read updateDialog when clicked, which is after it is assigned below.
            b1.setOnClickListener(v -> updateDialog.dismiss());

            // Opens the store page for this package; if no app can handle the market link, the
            // exception is only printed.
            b2.setOnClickListener(v -> { updateDialog.dismiss(); try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))); } catch (ActivityNotFoundException e) { e.printStackTrace(); } });
            updateDialog = alertDialog.create();
            updateDialog.setCancelable(true);
            updateDialog.show();
        }

        // show_new defaults to true and is set to true again on a version change below, so the
        // dialog appears on first run and after an upgrade.
        if (showNewLayout) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.whats_new, null);
            builder.setView(dialogLayout);
            CheckBox chkDontShowAgain = dialogLayout.findViewById(R.id.cb_show);
            // Stores the box state as it is right after inflation, before the user can touch it;
            // clicks after that go to the listener set below.
            editor.putBoolean("show_new", !chkDontShowAgain.isChecked());

            int counter = 10;
            boolean commitVal = false;
            // commit is synchronous and returns false on failure; it is tried once and retried up
            // to 10 more times.
            commitVal = editor.commit();
            while (counter > 0 && !commitVal) {
                commitVal = editor.commit();
                counter--;
            }

            chkDontShowAgain.setOnClickListener(new MultiActionClickListener2(3, this, chkDontShowAgain));
            Dialog alertDialog;
            alertDialog = builder.create();
            alertDialog.setCancelable(true);
            alertDialog.show();
        }

        // the tickets tab is selected by default
        bottomNavigation.setSelectedItemId(R.id.action_tickets);

        currentFragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_frame);
        // A key that appears more than once ends with its last non-empty value.
        ArrayList<InitUser.Parameters> currentPar = ParameterStore.loadParameters(this);
        String imageName = "";
        String imageUrl = "";

//      Iterate one by one and if found, then execute the command
        for (int i = 0; i < currentPar.size(); i++) {
            if (currentPar.get(i).getKey().equalsIgnoreCase("show_static")) {
                // parseBoolean returns true only for "true" in any letter case, so any other
                // value, including an empty one, removes the tab.
                if (!Boolean.parseBoolean(currentPar.get(i).getValue())) {
                    bottomNavigation.getMenu().removeItem(R.id.action_around_me);
                }
            }
            if (currentPar.get(i).getKey().equalsIgnoreCase("splash_image_name")) {
                if (!currentPar.get(i).getValue().equals("")) {
                    imageName = currentPar.get(i).getValue();
                }
            }
            if (currentPar.get(i).getKey().equalsIgnoreCase("splash_image_url")) {
                if (!currentPar.get(i).getValue().equals("")) {
                    imageUrl = currentPar.get(i).getValue();
                }
            }
        }

        // Nothing happens when the configured name matches the stored splash file; the empty
        // defaults also match when no name is configured and none is stored.
        if (!imageName.equals(splashFileName)) {
            // An empty or "None" URL clears the stored file name instead of loading an image.
            if (imageUrl.equalsIgnoreCase("") || (imageUrl.equalsIgnoreCase("None"))) {
                editor.putString("existing_splash_screen_file", "").commit();
            } else {

                // load the new splash image as a bitmap
                Glide.with(this).asBitmap().load(imageUrl)
                        .into(new SplashImageTarget(this, imageName));

            }
        }

        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String product = Build.PRODUCT;
        String release = Build.VERSION.RELEASE;
        int sdkLevel = Build.VERSION.SDK_INT;
        String versionName = "";
        // On NameNotFoundException, versionName stays empty and versionCode stays -1.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // appVersion is 0 on a first install, so the first run always stores the code and sets
        // show_new again; the what's-new check above has already read the old value, so this takes
        // effect on the next launch.
        if (appVersion != versionCode) {
            editor.putInt("app_version", versionCode);
            editor.putBoolean("show_new", true);
            int counter = 10;
            boolean commitVal = false;
            commitVal = editor.commit();
            while (counter > 0 && !commitVal) {
                commitVal = editor.commit();
                counter--;
            }
        }

        // the device id is the hex SHA hash of ANDROID_ID
        String token = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String hash = "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA");
            md.update(token.getBytes());
            byte[] byteData = md.digest();
            StringBuilder sb = new StringBuilder();
            // Masking with 0xFF turns a negative byte such as -1 into 255, which is appended as
            // "ff".
            for (byte aByteData : byteData) {
                sb.append(Integer.toHexString(aByteData & 0xFF));
            }
            hash = sb.toString();
            // Replaces the stored id for the rest of this activity; on NoSuchAlgorithmException,
            // hash stays empty and deviceId keeps the stored value.
            deviceId = hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Missing profile values fall back to empty strings, age -1 and gender "G".
        String name = prefs.getString("name", "");
        String email = prefs.getString("Email", "");
        int age = prefs.getInt("age", -1);
        String gender = prefs.getString("gender", "G");
        String mobileNo = prefs.getString("mobile_number", "");

        // hash is passed even when it is empty.
        initUserRequest = new InitUserRequest(release, String.valueOf(sdkLevel), manufacturer, model,
                product, "", versionName, String.valueOf(versionCode), hash, "DI", email,
                name, mobileNo, age, gender);
        // initUserRequest is set just before this lifecycle-bound observer is registered, so it is
        // already in place whenever the handler runs.
        MyApplication.appHelper.observe(this, new NewMainActivityHandler(this, 0));
    }

    /**
     * Copies the stored flags onto the view model's fields as they are named: ticket_avail to
     * loading, daily_pass_avail to success, pink_ticket_avail to failure.
     */
    public final void loadTicketStatus() {
        viewModel.loading.setValue(prefs.getBoolean("ticket_avail", false));
        viewModel.success.setValue(prefs.getBoolean("daily_pass_avail", false));
        viewModel.failure.setValue(prefs.getBoolean("pink_ticket_avail", false));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag ends true after any resume, whichever branch is taken.
        if(!updatePopupShown){
            updatePopupShown = true;
        }

        // The null check keeps repeated resumes from adding a second observer; the watcher is
        // built from the application context.
        if (locationWatcher == null) {
            locationWatcher = new LocationWatcher(this.getApplicationContext(), 0);
            locationWatcher.observe(this, new NewMainActivityHandler(this, 1));
        }

        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_frame);

        // Unless the wallet screen's static resumed flag is set, each resume switches to the home
        // tab, overriding the tickets tab picked in onCreate.
        if (!WalletPWAActivity.resumed) {
            bottomNavigation.setSelectedItemId(R.id.action_home);
        }
    }
}
