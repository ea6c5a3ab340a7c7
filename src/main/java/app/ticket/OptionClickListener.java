/*
 * Click handler for the option rows of BuyTicketSheet, where the index given at construction picks
 * the action. Each branch first logs its label through the sheet. It then starts a purchase, shows
 * a dialog, swaps in a fragment or launches an activity, mostly dismissing the sheet first and
 * reusing the sheet's context, deviceId and lastIntent.
 */
package app.ticket;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.activities.directions.activities.AllJourneyActivity;

import app.transit.ui.RouteFragment;
import nearby.NearbyFragment;
import utils.DialogUtils;

public final class OptionClickListener implements View.OnClickListener {
    public final int index;
    public final BuyTicketSheet sheet;

    public OptionClickListener(BuyTicketSheet sheet, int index) {
        this.index = index;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        // Indexes 0 to 8 match the rows wired in onCreateView; any other index, including 9 for
        // the games row, falls to default.
        switch (index) {
            case 0: {
                sheet.logClick("bus_ticket");
                sheet.startPurchase(false);
                return;
            }

            // Shows a dialog over the sheet without dismissing it.
            case 1: {
                sheet.logClick("direct_rapido");
                DialogUtils.showDialog(sheet.context, "direct");
                return;
            }

            case 2: {
                sheet.logClick("daily_pass");
                sheet.startPurchase(true);
                return;
            }

            case 3: {
                sheet.logClick("track_bus");
                sheet.openDalnoRel();
                return;
            }

            // Replaces the content of fragment_frame in the host activity, and src B is the only
            // argument passed. The sheet is dismissed before the transaction is committed.
            case 4: {
                sheet.logClick("around_me");
                Fragment fragment = new NearbyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("src", "B");
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = sheet.requireActivity().getSupportFragmentManager();
                fragmentManager.getClass();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_frame, fragment);
                sheet.dismiss();
                transaction.commit();
                return;
            }

            // Opens the same screen as the bus tracking option; only the logged label differs.
            case 5: {
                sheet.logClick("track_metro");
                sheet.openDalnoRel();
                return;
            }

            // Opens the route screen for metro lines with its input focused, in the same
            // fragment_frame container.
            case 6: {
                sheet.logClick("line_info_metro");
                Fragment fragment = new RouteFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("input_focus", true);
                bundle.putString("type", "metro");
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = sheet.requireActivity().getSupportFragmentManager();
                fragmentManager.getClass();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_frame, fragment);
                sheet.dismiss();
                transaction.commit();
                return;
            }

            // Views a fixed map link in a new task, first restricted to one browser package. If
            // that package has no activity, the package is cleared before the second try.
            case 7: {
                sheet.logClick("metro_map");
                sheet.lastIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.delhimetrorail.com/network_map"));
                sheet.lastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sheet.lastIntent.setPackage("com.android.chrome");
                sheet.dismiss();
                try {
                    sheet.startActivity(sheet.lastIntent);
                } catch (ActivityNotFoundException ignored) {
                    // Chrome is not installed; let the system pick a browser
                    sheet.lastIntent.setPackage(null);
                    sheet.startActivity(sheet.lastIntent);
                }
                return;
            }

            // Passes the device id read in onCreateView, which is empty if none was stored.
            case 8: {
                sheet.logClick("past_journey");
                sheet.lastIntent = new Intent(sheet.context, AllJourneyActivity.class);
                sheet.lastIntent.putExtra("device_id", sheet.deviceId);
                sheet.dismiss();
                sheet.startActivity(sheet.lastIntent);
                return;
            }

            // Starts the leaderboard without dismissing the sheet.
            default: {
                sheet.logClick("games");
                sheet.startActivity(new Intent(sheet.context, LeaderboardActivity.class));
            }
        }
    }
}
