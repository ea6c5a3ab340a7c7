/*
 * Routes taps on the home screen to their actions, with one listener instance per view and the
 * action chosen by the mode number given at construction. Most modes log a named analytics event
 * through the owning HomeFragment and then call one of its methods, such as openBusSearch,
 * openNavigation, openAllBusesScreen or onPastSearchClicked, or start an activity or sheet
 * directly. It reads and writes the owner's public state directly, including prefs, context, the
 * location data, the ticket flags and pendingIntent, so those must be filled before the views
 * become clickable.
 */
package app.transit.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.ticket.BuyTicketSheet;
import in.norlatix.transit.activities.NearestStopsActivity;
import in.norlatix.transit.activities.QRActivity2;
import utils.DialogUtils;

public final class HomeClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment owner;

    public HomeClickListener(HomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment owner = this.owner;
        // Modes 0 to 15 each have a case; any other value, including a negative one, falls to the
        // default bus ticket flow.
        switch (this.mode) {
            case 0: {
                Float radius = HomeFragment.nearbyRadius;
                owner.logAnalyticsEvent("route_info");
                // A failure in openBusSearch is printed and swallowed, so the tap does nothing
                // visible instead of crashing.
                try {
                    owner.openBusSearch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                Float radius = HomeFragment.nearbyRadius;
                owner.logAnalyticsEvent("direct_rapido");
                DialogUtils.openTripPlanner(owner.context, "direct");
                break;
            }
            case 2: {
                Float radius = HomeFragment.nearbyRadius;
                owner.logAnalyticsEvent("see_all");
                BuyTicketSheet sheet = new BuyTicketSheet();
                sheet.show(owner.getChildFragmentManager(), sheet.getTag());
                break;
            }
            case 3: {
                Float radius = HomeFragment.nearbyRadius;
                owner.logAnalyticsEvent("metro_ticket");
                // The metro ticket address can be overridden through the metro_ticketing_url
                // preference; the literal is used only when that key is absent.
                String url = owner.prefs.getString("metro_ticketing_url", "https://onedelhi.app?utm_src=transitapp");
                owner.pendingIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                owner.pendingIntent.addFlags(268435456);
                // Chrome is asked for first. If it is not installed, startActivity throws
                // ActivityNotFoundException and the catch clears the package so any app that
                // handles the view action can open the address; the second start is outside the
                // try.
                owner.pendingIntent.setPackage("com.android.chrome");

                try {
                    owner.startActivity(owner.pendingIntent);
                } catch (ActivityNotFoundException e) {
                    owner.pendingIntent.setPackage(null);
                    owner.startActivity(owner.pendingIntent);
                }
                break;
            }
            case 4: {
                Float radius = HomeFragment.nearbyRadius;
                owner.logAnalyticsEvent("show_all_nearby_stops_clicked.");
                Intent intent = new Intent(owner.context, NearestStopsActivity.class);
                // The nearby distances and current location are passed as they stand on the owner
                // at tap time, alongside fixed "en", "bus" and "stops" extras.
                intent.putExtra("distanceMap", owner.nearbyBusDistances);
                intent.putExtra("lan", "en");
                intent.putExtra("cur", owner.currentLocation);
                intent.putExtra("type", "bus");
                intent.putExtra("source", "stops");
                owner.startActivity(intent);
                break;
            }
            case 5: {
                Float radius = HomeFragment.nearbyRadius;
                owner.logAnalyticsEvent("stop_navigation_bus_clicked.");
                owner.openNavigation(owner.selectedBusLatLng);
                break;
            }
            case 6: {
                Float radius = HomeFragment.nearbyRadius;
                owner.logAnalyticsEvent("stop_navigation_metro_clicked.");
                owner.openNavigation(owner.selectedMetroLatLng);
                break;
            }
            // Modes 7 and 8 both open the all-buses screen, and neither logs an analytics event.
            case 7: {
                Float radius = HomeFragment.nearbyRadius;
                owner.openAllBusesScreen();
                break;
            }
            case 8: {
                Float radius = HomeFragment.nearbyRadius;
                owner.openAllBusesScreen();
                break;
            }
            case 9: {
                Float radius = HomeFragment.nearbyRadius;
                owner.logAnalyticsEvent("trip_planner_clicked.");
                DialogUtils.openTripPlanner(owner.context, "multi");
                break;
            }
            // Modes 10 to 12 all pass 0 to onPastSearchClicked and modes 13 to 15 all pass 1, so
            // several views lead to the same entry.
            case 10: {
                Float radius = HomeFragment.nearbyRadius;
                owner.onPastSearchClicked(0);
                break;
            }
            case 11: {
                Float radius = HomeFragment.nearbyRadius;
                owner.onPastSearchClicked(0);
                break;
            }
            case 12: {
                Float radius = HomeFragment.nearbyRadius;
                owner.onPastSearchClicked(0);
                break;
            }
            case 13: {
                Float radius = HomeFragment.nearbyRadius;
                owner.onPastSearchClicked(1);
                break;
            }
            case 14: {
                Float radius = HomeFragment.nearbyRadius;
                owner.onPastSearchClicked(1);
                break;
            }
            case 15: {
                Float radius = HomeFragment.nearbyRadius;
                owner.onPastSearchClicked(1);
                break;
            }
            default: {
                Float radius = HomeFragment.nearbyRadius;
                owner.logAnalyticsEvent("bus_ticket");
                // The gender code picks which flag gates the purchase: "G" in any case checks
                // busFlag, any other code checks metroFlag. For example, code "P" with metroFlag
                // true opens the QR screen even when busFlag is false.
                if (owner.genderCode.equalsIgnoreCase("G") ? owner.busFlag.booleanValue() : owner.metroFlag.booleanValue()) {
                    owner.pendingIntent = new Intent(owner.context, QRActivity2.class);
                    owner.pendingIntent.putExtra("isConnected", true);
                    owner.pendingIntent.putExtra("category", owner.genderCode);
                    // All three flags travel as extras under the same key names TicketFragment
                    // uses for its availability preferences.
                    owner.pendingIntent.putExtra("ticket_avail", owner.busFlag);
                    owner.pendingIntent.putExtra("pink_ticket_avail", owner.metroFlag);
                    owner.pendingIntent.putExtra("daily_pass_avail", owner.placeFlag);
                    owner.pendingIntent.putExtra("permission", true);
                    owner.pendingIntent.putExtra("buyType", "ticket");
                    owner.startActivity(owner.pendingIntent);
                } else {
                    Toast.makeText(owner.context, "Buying ticket is currently not available. Please try again later.", 1).show();
                }
                break;
            }
        }

    }
}
