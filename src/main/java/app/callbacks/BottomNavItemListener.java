/*
 * Swaps the fragment shown in the main activity's fragment_frame container when a bottom-bar item
 * is picked. Each call first records the mounted fragment on the activity, and then the item id
 * picks a tab. The routes, stops, directions and wallet tabs fill the activity's shared argument
 * Bundle from activity fields and replace the frame's content, while the tickets tab hands off to
 * the activity's own showHomeFragment. All state lives on the MainActivity: the fragment manager,
 * the Bundle, the current fragment and the last transaction. Returning true marks the item as
 * selected, and false leaves the selection unchanged.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.MainActivity;
import app.transit.ui.DirectionsFragment;
import app.transit.ui.RouteFragment;
import app.transit.ui.StopsFragment;
import app.transit.ui.TicketFragment;
import app.transit.ui.WalletFragment;

/**
 * Handles item selection in the {@link MainActivity}'s bottom bar.
 */
public final class BottomNavItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * The activity that supplies the fragment arguments and manager, and that receives the current
     * fragment and the last transaction.
     */
    public final MainActivity activity;

    public BottomNavItemListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for every known tab even when nothing is replaced, so reselecting keeps the
     * item highlighted; unknown ids fall through to false.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Look up the currently mounted fragment so that reselecting the
        // current tab does nothing.
        activity.currentFragment = activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_frame);

        int itemId = item.getItemId();
        FragmentManager fragmentManager = activity.fragmentManager;
        // The same Bundle object is filled and handed to every new fragment, so keys written for
        // one tab stay in it afterwards; for example call_from, written only for the wallet tab,
        // is still present if routes is opened later.
        Bundle home = activity.fragmentArgs;

        switch (itemId) {
            case R.id.action_routes: {
                // The instanceof check against the fragment found in fragment_frame skips the
                // replace when this tab is already showing, so no second fragment or transaction
                // is created.
                if (!(activity.currentFragment instanceof RouteFragment)) {
                    RouteFragment routeFragment = new RouteFragment();
                    home.putBoolean("isInternet", activity.isInternet);
                    home.putString("device_id", activity.deviceId);
                    home.putBoolean("ticket_avail", activity.ticketAvailable);
                    home.putBoolean("daily_pass_avail", activity.dailyPassAvailable);
                    home.putString("ticket_msg", activity.ticketMessage);
                    routeFragment.setArguments(home);

                    // A new transaction is begun for each switch and stored on the activity;
                    // commit() schedules the replace to run later on the main thread rather than
                    // at once.
                    activity.fragmentTransaction = fragmentManager.beginTransaction();
                    activity.fragmentTransaction.replace(R.id.fragment_frame, routeFragment);
                    activity.fragmentTransaction.commit();
                }
                return true;
            }
            case R.id.action_stops: {
                if (!(activity.currentFragment instanceof StopsFragment)) {
                    StopsFragment stopsFragment = new StopsFragment();
                    home.putBoolean("isInternet", activity.isInternet);
                    home.putString("device_id", activity.deviceId);
                    home.putBoolean("ticket_avail", activity.ticketAvailable);
                    home.putBoolean("daily_pass_avail", activity.dailyPassAvailable);
                    home.putString("ticket_msg", activity.ticketMessage);
                    stopsFragment.setArguments(home);

                    activity.fragmentTransaction = fragmentManager.beginTransaction();
                    activity.fragmentTransaction.replace(R.id.fragment_frame, stopsFragment);
                    activity.fragmentTransaction.commit();
                }
                return true;
            }
            case R.id.action_directions: {
                if (!(activity.currentFragment instanceof DirectionsFragment)) {
                    DirectionsFragment directionsFragment = new DirectionsFragment();
                    home.putBoolean("isInternet", activity.isInternet);
                    home.putString("device_id", activity.deviceId);
                    home.putBoolean("ticket_avail", activity.ticketAvailable);
                    home.putBoolean("daily_pass_avail", activity.dailyPassAvailable);
                    home.putString("ticket_msg", activity.ticketMessage);
                    directionsFragment.setArguments(home);

                    activity.fragmentTransaction = fragmentManager.beginTransaction();
                    activity.fragmentTransaction.replace(R.id.fragment_frame, directionsFragment);
                    activity.fragmentTransaction.commit();
                }
                return true;
            }
            case R.id.action_wallet: {
                if (!(activity.currentFragment instanceof WalletFragment)) {
                    WalletFragment walletFragment = new WalletFragment();
                    home.putBoolean("isInternet", activity.isInternet);
                    home.putString("device_id", activity.deviceId);
                    home.putBoolean("ticket_avail", activity.ticketAvailable);
                    home.putBoolean("daily_pass_avail", activity.dailyPassAvailable);
                    home.putString("ticket_msg", activity.ticketMessage);
                    // Only the wallet tab also receives call_from, copied from the activity.
                    home.putString("call_from", activity.callFrom);
                    walletFragment.setArguments(home);

                    activity.fragmentTransaction = fragmentManager.beginTransaction();
                    activity.fragmentTransaction.replace(R.id.fragment_frame, walletFragment);
                    activity.fragmentTransaction.commit();
                }
                return true;
            }
            case R.id.action_tickets: {
                if (!(activity.currentFragment instanceof TicketFragment)) {
                    // The tickets tab builds no fragment here; the activity's showHomeFragment
                    // does the switch, again only when the current fragment is not a
                    // TicketFragment.
                    activity.showHomeFragment();
                }
                return true;
            }
        }
        // Reached for any item id not matched above; false tells the BottomNavigationView not to
        // select that item.
        return false;
    }
}
