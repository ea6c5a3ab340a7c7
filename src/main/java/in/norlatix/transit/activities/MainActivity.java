/*
 * Hosts the app's main screen: a bottom navigation bar over one fragment frame, with a
 * TicketFragment as the home screen. BottomNavItemListener handles tab selection. onCreate first
 * reads stored flags from the "NorlatixPreferences" shared preferences and checks location
 * permission. It may then show an update prompt and a what's-new dialog before it picks the
 * starting tab. Back presses are routed by the fragment now in the frame. Each fragment type first
 * closes its own open state and only then falls through to exitApp. A connectivity observer
 * started in onResume keeps isInternet current, and showHomeFragment passes it to the home
 * fragment.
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
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import app.callbacks.LocationUpdateCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.transit.ui.RouteFragment;
import app.transit.ui.SettingsFragment;
import app.transit.ui.TicketFragment;
import app.transit.ui.WalletFragment;

import app.callbacks.BottomNavItemListener;
import app.callbacks.MainLocationListener;
import app.callbacks.PermissionRequests;

import in.norlatix.transit.R;

import app.location.LocationWatcher;

import nearby.NearbyFragment;

import in.norlatix.transit.models.ConnectionModel;

import utils.DialogUtils;

public class MainActivity extends BaseActivity {
    /**
     * Shared by showHomeFragment, onBackPressed and exitApp, so all three work on the same back
     * stack.
     */
    public final FragmentManager fragmentManager = getSupportFragmentManager();
    public BottomNavigationView bottomNavigation;
    /**
     * Starts true, so a home fragment built in onCreate assumes a connection until the observer
     * from onResume reports otherwise.
     */
    public Boolean isInternet = true;
    /**
     * Boxed and null until checkLocationPermission runs during onCreate.
     */
    public Boolean hasLocationPermission;
    public Location currentLocation;
    public final Bundle fragmentArgs = new Bundle();
    public FragmentTransaction fragmentTransaction;
    public Fragment currentFragment;
    public String callFrom;
    public FusedLocationProviderClient fusedLocationClient;
    public final LocationUpdateCallback locationCallback = new LocationUpdateCallback(this, 4);
    public Location defaultLocation;
    public String ticketMessage;
    public Boolean ticketAvailable;
    public Boolean dailyPassAvailable;
    public String deviceId;
    public AlertDialog updateDialog;
    /**
     * Static, so it outlives a recreated activity within the same process. Once true, the update
     * prompt in onCreate is skipped for the rest of the process.
     */
    public static boolean updateDialogShown = false;
    /**
     * Armed by exitApp on a first back press and cleared 2000 ms later. A second press while it is
     * true closes the app.
     */
    public boolean backPressedOnce = false;

    /**
     * Enabled from the start, and forwards handled back events to onBackPressed so they follow the
     * same per-fragment rules.
     */
    public final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackPressed();
        }
    };

    @Override
    public final void onBackPressed() {
        // Looked up again on every press because tab navigation may have replaced the fragment
        // since the last lookup.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_frame);

        if (currentFragment instanceof TicketFragment) {
            exitApp();
        } else if (currentFragment instanceof NearbyFragment) {
            // An open search is handed back to the fragment with an empty query instead of leaving
            // the screen.
            if (((NearbyFragment) currentFragment).searchVisible) {
                ((NearbyFragment) currentFragment).setSearchMode("", ((NearbyFragment) currentFragment).searchVisible);
            } else {
                exitApp();
            }
        } else if (currentFragment instanceof RouteFragment) {
            // Two stacked states are undone one per press: first an open bottom sheet via
            // clickView("past"), then a selected bus via clickView("bottomSheet"). With both flags
            // set, the third press reaches exitApp.
            if (((RouteFragment) currentFragment).isBottomSheetVisible) {
                ((RouteFragment) currentFragment).clickView("past");
                ((RouteFragment) currentFragment).isBottomSheetVisible = false;
            } else if (((RouteFragment) currentFragment).isBusClicked) {
                ((RouteFragment) currentFragment).clickView("bottomSheet");
                ((RouteFragment) currentFragment).isBusClicked = false;
            } else {
                exitApp();
            }
        } else if (currentFragment instanceof WalletFragment) {
            // hasMore true means the next press exits. Otherwise it is set true and the view
            // scrolls back to the origin by the negative of the current offset, so scrollY 300
            // gives smoothScrollBy(0, -300). The following press then exits.
            if (((WalletFragment) currentFragment).hasMore) {
                exitApp();
            } else {
                ((WalletFragment) currentFragment).hasMore = true;
                ((WalletFragment) currentFragment).scrollView.smoothScrollBy(
                        0 - ((WalletFragment) currentFragment).scrollView.getScrollX(),
                        0 - ((WalletFragment) currentFragment).scrollView.getScrollY());
            }
        } else if (currentFragment instanceof SettingsFragment) {
            // Settings never exits the app: it pops one back-stack entry and then puts a fresh
            // home fragment in the frame.
            fragmentManager.popBackStack();
            showHomeFragment();
        } else {
            exitApp();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Same preference file that MetroTicketingActivity reads its page address from.
        SharedPreferences sharedPreferences = this.getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        defaultLocation = new Location("gps");
        // Runs before the stored ticket flags are read. It may request permissions or show the
        // location-settings dialog.
        checkLocationPermission();
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavItemListener(this));
        // callFrom becomes empty when there are no extras or no "call_from" key, and it later
        // decides between the tickets and wallet tabs.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            callFrom = extras.getString("call_from", "");
        } else {
            callFrom = "";
        }
        ticketMessage = sharedPreferences.getString("ticket_msg", "");
        ticketAvailable = sharedPreferences.getBoolean("ticket_avail", false);
        dailyPassAvailable = sharedPreferences.getBoolean("daily_pass_avail", false);
        deviceId = sharedPreferences.getString("device_id", "");
        // Only on a fresh start, because after recreation the fragment manager restores the frame
        // itself. showHomeFragment needs the ticket fields read just above.
        if (savedInstanceState == null) {
            showHomeFragment();
        }
        boolean showNew = sharedPreferences.getBoolean("show_new", true);
        // The prompt needs both the stored "update_avail" flag and no earlier prompt in this
        // process. The flag is set before showing, so it cannot appear twice.
        if (sharedPreferences.getBoolean("update_avail", false) && !updateDialogShown) {
            updateDialogShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.update_available, null);
            TextView messageText = view.findViewById(R.id.tv_1);
            messageText.setText(getResources().getString(R.string.update_avail));
            builder.setView(view);

            Button cancel = view.findViewById(R.id.btn_cancel);
            Button accept = view.findViewById(R.id.btn_accept);
            cancel.setText(R.string.update_later);
            accept.setText(R.string.update_now);

            // The later button only dismisses. Back or an outside tap can also close it because
            // the dialog is cancelable.
            cancel.setOnClickListener(v -> updateDialog.dismiss());
            accept.setOnClickListener(v -> {
                // The store app's details page is tried first. If no activity can handle that
                // intent, the web address for the same package opens instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
            });

            updateDialog = builder.create();
            updateDialog.setCancelable(true);
            updateDialog.show();
        }
        if (showNew) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.whats_new, null);
            alertDialogBuilder.setView(view);

            // The preference is written at once as the inverse of the checkbox's initial state. An
            // unchecked box keeps "show_new" true. A failed commit is retried up to 10 more times.
            CheckBox checkBox = view.findViewById(R.id.cb_show);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("show_new", !checkBox.isChecked());
            boolean success = editor.commit();
            int retryCount = 10;
            while (retryCount > 0 && !success) {
                success = editor.commit();
                retryCount--;
            }
            // Each click stores the current state, so a checked box stops the dialog from showing
            // on the next launch.
            checkBox.setOnClickListener(v -> {
                editor.putBoolean("show_new", !checkBox.isChecked());
                editor.commit();
            });
            Dialog dialogWhatsNew = alertDialogBuilder.create();
            dialogWhatsNew.setCancelable(true);
            dialogWhatsNew.show();
        }
        // An empty callFrom selects the tickets tab, and any other value selects the wallet tab.
        if (callFrom.equalsIgnoreCase(""))
            bottomNavigation.setSelectedItemId(R.id.action_tickets);
        else
            bottomNavigation.setSelectedItemId(R.id.action_wallet);
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_frame);

        // The wallet entry stays in the menu only when the stored "show_wallet_option" flag is
        // true.
        if (!sharedPreferences.getBoolean("show_wallet_option", false))
            bottomNavigation.getMenu().removeItem(R.id.action_wallet);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Marks the update prompt as handled once the activity has resumed, so a later creation in
        // this process skips it.
        if (!updateDialogShown) {
            updateDialogShown = true;
        }
        // Observed with this activity as lifecycle owner. Each non-null report is cast to
        // ConnectionModel and its connected state copied into isInternet.
        LocationWatcher locationWatcher = new LocationWatcher(this.getApplicationContext(), 0);
        locationWatcher.observe(this, model -> {
            if (model != null) isInternet = ((ConnectionModel) model).getIsConnected();
        });
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /**
     * Without fine-location permission, location and camera are requested together through
     * PermissionRequests, on API 23 and up only, whether or not a rationale applies. With
     * permission, it checks the providers, offers the settings screen if both are off, and asks
     * for the last known location.
     */
    public final void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            hasLocationPermission = false;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionRequests.requestMainPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA});
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionRequests.requestMainPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA});
            }
        } else {
            hasLocationPermission = true;
            LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = false;
            boolean networkEnabled = false;
            // Each provider is checked in its own try block, so a failure leaves only that flag
            // false while the other is still tested.
            try {
                gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Only when both GPS and network providers are off. The negative button has no
            // listener and just closes the dialog.
            if (!gpsEnabled && !networkEnabled) {
                // notify user
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(getResources()
                        .getString(R.string.turn_on_location));
                alertDialogBuilder.setPositiveButton(getResources()
                        .getString(R.string.turn_on), (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                alertDialogBuilder.create().show();
            }
            if (hasLocationPermission) {
                // The result arrives asynchronously and MainLocationListener handles it.
                fusedLocationClient.getLastLocation()
                        .addOnCompleteListener(new MainLocationListener(this));
            } else {
                checkLocationPermission();
            }
        }
    }

    /**
     * Reuses the one fragmentArgs Bundle and overwrites its keys each call. putBoolean unboxes the
     * Boolean ticket fields, so they must already be read in onCreate. The replace is not added to
     * the back stack.
     */
    public final void showHomeFragment() {
        TicketFragment homScreenFragment = new TicketFragment();
        fragmentArgs.putBoolean("isInternet", isInternet);
        fragmentArgs.putString("device_id", deviceId);
        fragmentArgs.putBoolean("ticket_avail", ticketAvailable);
        fragmentArgs.putBoolean("daily_pass_avail", dailyPassAvailable);
        fragmentArgs.putString("ticket_msg", ticketMessage);
        homScreenFragment.setArguments(fragmentArgs);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, homScreenFragment);
        fragmentTransaction.commit();
    }

    /**
     * A non-empty back stack pops one entry. With an empty stack, the first press shows a message
     * and arms backPressedOnce. A second press within 2000 ms calls the default back handling and
     * finishAffinity.
     */
    public final void exitApp() {
        FragmentManager fragManager = fragmentManager;
        int count = fragManager.getBackStackEntryCount();
        if (count == 0){
            if (backPressedOnce) {
                super.onBackPressed();
                finishAffinity();
            } else {
                DialogUtils.showMessage(MainActivity.this, getResources().getString(R.string.press_again_to_exit));
            }
            this.backPressedOnce = true;
            // Each press posts its own reset, so the flag clears 2000 ms after the latest press.
            new Handler().postDelayed(() -> backPressedOnce = false, 2000);
        } else {
            fragManager.popBackStack();
        }

    }
}
