/*
 * Runs the main screen's bottom navigation and reacts to two LiveData streams for one
 * NewMainActivity. State is shared through that activity's public fields: retryCount, homeArgs,
 * isInternet, initDone and the fragment transaction fields. A tab selection either swaps the
 * fragment in fragment_frame or launches the wallet activity, and records the chosen tab in
 * retryCount. A true validity value sends a one-time init-user request and stores its reply in
 * preferences. A false value clears the ticket flags and may redraw home. A connection value
 * updates activity.isInternet, which the route tab later copies into its fragment arguments.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;
import app.async.SessionState;
import app.schedule.ServiceDispatcher;
import app.transit.ui.HomeFragment;
import app.transit.ui.ProfileFragment;
import app.transit.ui.RouteFragment;
import app.transit.ui.WalletFragment;
import app.util.LiveDataUtils;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.WalletPWAActivity;
import in.norlatix.transit.models.ConnectionModel;
import in.norlatix.transit.models.ticket.InitUser;
import in.norlatix.transit.models.ticket.InitUserRequest;
import nearby.NearbyFragment;
import transit.viewmodel.PassViewModel;

import java.util.HashSet;
import java.util.Set;

/**
 * Serves two roles: onNavigationItemSelected handles bottom-navigation selection, and onChanged
 * observes LiveData. Only onChanged looks at mode: 0 expects a Boolean, any other value expects a ConnectionModel.
 */
public final class NewMainActivityHandler implements Observer, BottomNavigationView.OnNavigationItemSelectedListener {
    public final int mode;
    /**
     * Host activity. This handler reads and writes its fields directly, so they act as state
     * shared between the two.
     */
    public final NewMainActivity activity;

    public NewMainActivityHandler(NewMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected( MenuItem item ) {
        BottomNavigationView bottomNavigation = NewMainActivity.bottomNavigation;
        // The fragment now in fragment_frame is read first so that each tab can skip itself when
        // already shown. Reselecting the current tab changes nothing but still returns true.
        activity.currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        switch (item.getItemId()) {
            case R.id.action_home:
                if (!(activity.currentFragment instanceof HomeFragment)) {
                    // retryCount holds the index of the chosen tab: 0 home, 1 route, 2 nearby, 3
                    // wallet, 4 profile. onChanged redraws home only when it is 0.
                    activity.retryCount = 0;
                    activity.showHomeFragment();
                }

                return true;

            case R.id.action_nearby:
                if (!(activity.currentFragment instanceof RouteFragment)){
                    activity.retryCount = 1;
                    RouteFragment routeFragment = new RouteFragment();
                    // homeArgs is written to in place, not copied, so these keys stay in the
                    // activity's bundle after this tab and are also present when nearby or profile
                    // later receive the same bundle.
                    Bundle bundle = activity.homeArgs;
                    bundle.putBoolean("isInternet",activity.isInternet);
                    bundle.putString("device_id",activity.deviceId);
                    bundle.putBoolean("ticket_avail", activity.ticketAvail);
                    bundle.putBoolean("daily_pass_avail", activity.dailyPassAvail);
                    bundle.putString("ticket_msg", activity.ticketMsg);
                    routeFragment.setArguments(bundle);
                    activity.fragmentTransaction = activity.fragmentManager.beginTransaction();
                    activity.fragmentTransaction.replace(R.id.fragment_frame, routeFragment);
                    activity.fragmentTransaction.commit();
                }
                return true;

            case R.id.action_around_me:
                if (!(activity.currentFragment instanceof NearbyFragment)){
                    activity.retryCount = 2;
                    NearbyFragment nearbyFragment = new NearbyFragment();
                    Bundle bundle = activity.homeArgs;
                    bundle.putString("src", "M");
                    nearbyFragment.setArguments(bundle);
                    activity.fragmentTransaction = activity.fragmentManager.beginTransaction();
                    activity.fragmentTransaction.replace(R.id.fragment_frame, nearbyFragment);
                    activity.fragmentTransaction.commit();
                }

                return true;

            case R.id.action_wallet:
                if (!(activity.currentFragment instanceof WalletFragment)){
                    activity.retryCount = 3;
                    // The wallet tab starts WalletPWAActivity instead of swapping a fragment, so
                    // the WalletFragment check only skips the launch while a WalletFragment fills
                    // fragment_frame.
                    activity.startActivity(new Intent(activity, WalletPWAActivity.class));
                }
                return true;

            case R.id.action_profile:
                if (!(activity.currentFragment instanceof ProfileFragment)){
                    activity.retryCount = 4;
                    ProfileFragment profileFragment = new ProfileFragment();
                    Bundle bundle = activity.homeArgs;
                    profileFragment.setArguments(bundle);
                    activity.fragmentTransaction = activity.fragmentManager.beginTransaction();
                    activity.fragmentTransaction.replace(R.id.fragment_frame, profileFragment);
                    activity.fragmentTransaction.commit();
                }

                return true;

        }
        // Any other menu id returns false, so the bottom navigation does not mark that item as
        // selected.
        return false;
    }

    @Override
    public void onChanged( Object object ) {
        switch (mode) {
            case 0: {
                Boolean validity = (Boolean) object;
                BottomNavigationView bottomNavigation = NewMainActivity.bottomNavigation;
                // A true value runs the init step at most until it succeeds, guarded by initDone.
                // A false value clears the stored ticket flags.
                if (validity) {
                    // A provider scoped to the activity returns the same PassViewModel instance on
                    // every call.
                    PassViewModel viewModel = new ViewModelProvider(activity).get(PassViewModel.class);
                    if (!activity.initDone) {
                        InitUserRequest request = activity.initUserRequest;
                        // A static field is pointed at the activity before the request is sent.
                        SessionState.listener = activity;
                        SharedPreferences prefs = activity.getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        boolean ticketAvail = prefs.getBoolean("ticket_avail", false);
                        boolean dailyPassAvail = prefs.getBoolean("daily_pass_avail", false);

                        ServiceDispatcher repository = viewModel.repository;
                        // initUserData comes from the repository and is passed to
                        // TransitResponseCallback with the enqueued call below. The observer that
                        // follows reacts when it changes.
                        MutableLiveData initUserData = LiveDataUtils.createLiveData(repository);
                        ((PassTicketApi) repository.service).initUser(request).enqueue(new TransitResponseCallback(initUserData, 2));
                        // A reply ends the init step; the device id sent with it is kept for
                        // later launches.
                        initUserData.observe(activity, result -> {
                            // initDone is set only once a non-null reply arrives. A null reply
                            // leaves it false, and every true validity value before then sends
                            // another request.
                            if (result != null) {
                                activity.initDone = true;
                                prefsEditor.putString("device_id", activity.deviceId);
                                Set<String> parameters = new HashSet<>();
                                // Each returned parameter is turned into a JSON string in a set.
                                // Entries with identical JSON collapse into one, and a null list
                                // stores an empty set.
                                if (((InitUser) result).getParameters() != null) for (InitUser.Parameters p : ((InitUser) result).getParameters()) parameters.add(new Gson().toJson(p));
                                prefsEditor.putStringSet("parameters", parameters);
                                prefsEditor.apply();
                            }
                        });
                    }
                } else {
                    // Both availability flags are reset through the activity's own editor, which
                    // is separate from the prefsEditor used above.
                    activity.editor.putBoolean("ticket_avail", false);
                    activity.editor.putBoolean("daily_pass_avail", false);
                    activity.editor.apply();
                    // Home is redrawn only when retryCount is 0, so an invalid value arriving
                    // while another tab is recorded leaves that tab on screen.
                    if (activity.retryCount == 0) {
                        activity.showHomeFragment();
                    }
                }
                return;
            }
            default: {
                ConnectionModel model = (ConnectionModel) object;
                BottomNavigationView bottomNavigation = NewMainActivity.bottomNavigation;
                if (model != null) {
                    Boolean connected;
                    // A disconnected model always sets isInternet to false. A connected model of
                    // another type returns early and keeps the previous value, and a null model
                    // changes nothing.
                    if (model.getIsConnected()) {
                        int type = model.getType();
                        // only connection types 0 and 1 update the internet state
                        if (type != 0 && type != 1) {
                            return;
                        }
                        connected = Boolean.TRUE;
                    } else {
                        connected = Boolean.FALSE;
                    }
                    activity.isInternet = connected;
                }
                return;
            }
        }
    }
}
