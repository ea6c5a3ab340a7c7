/*
 * Routes clicks from many screens through a single View.OnClickListener. The actionId given at
 * construction picks a case, and that case casts target and payload to the types it expects, so a
 * listener built with a mismatched pair fails with ClassCastException at click time. The cases
 * save a show_new preference, continue from the bus view, forward booking data, save a user name,
 * clear a search and reschedule a route query. Others open screens for buses, passes, tickets,
 * stops, links and payment options. Any id outside 0 to 16 reaches the default case, which
 * launches an Intent from a WalletFragment.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.activities.NewBusViewActivity;
import in.norlatix.transit.activities.NewConfirmationActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.NewValueActivity;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.activities.SettingsActivity;
import in.norlatix.transit.activities.StopsViewActivity2;
import in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.payment.UPIOptions;
import in.norlatix.transit.models.ticket.MasterBusDetails;

import java.io.Serializable;

import app.ride.ui.BusCardViewHolder;
import app.routes.adapter.HotspotAdapter;
import app.routes.adapter.NearbyStopAdapter;
import app.routes.ui.LinkOpener;
import app.routes.ui.NearbyStopsAdapter;
import app.routes.ui.PastPassAdapter;
import app.routes.ui.PastTicketViewHolder;
import app.routes.ui.RouteCardListener;
import app.routes.ui.RouteCardViewHolder;
import app.routes.ui.TicketAdapter;
import app.routes.ui.UpiOptionsAdapter;
import app.ticket.ProgressDialogHelper;
import app.transit.ui.RouteFragment;
import app.transit.ui.SettingsFragment;
import app.transit.ui.WalletFragment;
import app.maps.CameraUpdates;
import nearby.NearbyCallback;
import nearby.NearbyFragment;
import callbacks.TaskCallback;
import transit.viewmodel.PassViewModel;

public final class MultiActionClickListener2 implements View.OnClickListener
{
    /**
     * Chooses the branch taken in onClick and stays fixed for the listener's lifetime.
     */
    public final int actionId;
    /**
     * The object the action works on, such as an activity, adapter, view holder or fragment; its
     * required type depends on actionId.
     */
    public final Object target;
    /**
     * Extra data for the action, such as a view, string, Bundle or model object; it is cast per
     * case just like target.
     */
    public final Object payload;

    public MultiActionClickListener2(int actionId, Object target, Object payload)
    {
        this.actionId = actionId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view)
    {
        // Number of extra commit attempts allowed by the show_new save loops in cases 0 and 3.
        int retries = 10;

        switch (actionId)
        {
            case 0:
            {
                SharedPreferences.Editor editor =
                        (SharedPreferences.Editor) target;

                CompoundButton checkBox =
                        (CheckBox) payload;

                // The stored value is the inverse of the checkbox, so a ticked box stores
                // show_new=false; the loop that follows makes the first commit plus at most 10
                // retries, 11 writes in all, and stops at the first that reports success.
                editor.putBoolean("show_new", !checkBox.isChecked());

                // Retry the commit a limited number of times until it succeeds.
                for (boolean committed = editor.commit(); retries > 0 && !committed; committed = editor.commit(), retries--) {}
                return;
            }

            case 1:
            {
                NewBusViewActivity activity =
                        (NewBusViewActivity) target;

                String busNumber =
                        (String) payload;

                // The keyboard is hidden only when a view has focus and the shared
                // InputMethodManager is set, which avoids using a null window token or a null
                // manager.
                View focused = activity.getCurrentFocus();
                InputMethodManager imm = NewBusViewActivity.inputMethodManager;
                if (focused != null && imm != null) imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                // The continue button is disabled before anything else so another tap cannot start
                // the flow again; BusViewUiTask with code 3 is posted to this thread's Looper to
                // run 1500 ms later.
                activity.continueButton.setClickable(false);
                activity.continueButton.setEnabled(false);

                new Handler().postDelayed(new BusViewUiTask(activity, 3), 1500L);

                // In the game flow gameActive is cleared first, and a leaderboard opens only when
                // longName is non-empty and gameName is route or gps; the matching name is sent as
                // game_name.
                if (activity.callFrom.equalsIgnoreCase("game"))
                {
                    activity.gameActive = false;

                    String routeName = activity.longName;

                    if (routeName != null && !routeName.isEmpty())
                    {
                        String gameName = "route";
                        Intent intent;

                        if (activity.gameName.equalsIgnoreCase("route"))
                        {
                            intent = new Intent(activity, LeaderboardActivity.class);
                        }
                        else
                        {
                            gameName = "gps";

                            // Any game name other than route or gps returns here without opening a
                            // screen.
                            if (!activity.gameName.equalsIgnoreCase("gps"))
                            {
                                return;
                            }

                            intent = new Intent(activity, LeaderboardActivity.class);
                        }

                        intent.putExtra("game_name", gameName);
                        intent.putExtra("route_name", activity.longName);
                        intent.putExtra("bus_number", busNumber);

                        activity.startActivity(intent);
                        // finish() removes the bus view from the back stack, so going back from
                        // the leaderboard does not return to it.
                        activity.finish();
                    }
                }
                else
                {
                    // Turning null into an empty string lets the check below call equalsIgnoreCase
                    // without a NullPointerException.
                    if (activity.longName == null)
                    {
                        activity.longName = "";
                    }

                    // && binds tighter than ||, so the value screen opens when a route name is set
                    // and a starting stop is chosen (index not -1), or whenever category is P; for
                    // example an empty name with category P still proceeds.
                    if (!activity.longName.equalsIgnoreCase("") && activity.startingStop_idx != -1
                            || activity.category.equalsIgnoreCase("P"))
                    {
                        activity.openValueActivity();
                    }
                    else
                    {
                        Toast.makeText(activity,
                                activity.getResources().getString(R.string.incorrect_values),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }

            case 2:
            {
                NewConfirmationActivity activity =
                        (NewConfirmationActivity) target;

                Bundle bundle =
                        (Bundle) payload;

                // Copies the confirmation screen's route, stop, fare and ticket state into the
                // caller's Bundle so NewValueActivity can rebuild the selection; route_avail is
                // always true on this path.
                Intent intent = new Intent(activity, NewValueActivity.class);

                bundle.putString("from", "confirmation");
                bundle.putString("route_long_name", activity.routeLongName);
                bundle.putSerializable("validate_ticket", activity.validateTicket);
                bundle.putString("termination_stop", activity.terminationStop);
                bundle.putString("only_route", activity.onlyRoute);
                bundle.putBoolean("ac", activity.isAc);
                bundle.putBoolean("route_avail", true);
                bundle.putInt("start_stop_idx", activity.startStopIndex);
                bundle.putSerializable("fare_options_list", activity.fareOptionsList);

                intent.putExtras(bundle);
                // from is written both into the Bundle and straight onto the Intent with the same
                // value; the direct putExtra runs after putExtras, so its value is the one the
                // Intent holds.
                intent.putExtra("from", "confirmation");

                activity.startActivity(intent);
                activity.finish();
                return;
            }

            case 3:
            {
                NewMainActivity activity =
                        (NewMainActivity) target;

                CompoundButton checkBox =
                        (CheckBox) payload;

                // Same show_new save as case 0, done through the NewMainActivity's own editor.
                activity.editor.putBoolean("show_new", !checkBox.isChecked());

                // Retry the commit a limited number of times until it succeeds.
                for (boolean committed = activity.editor.commit(); retries > 0 && !committed; committed = activity.editor.commit(), retries--) {}
                return;
            }

            case 4:
            {
                SettingsActivity activity =
                        (SettingsActivity) target;

                EditText nameInput =
                        (EditText) payload;

                // The trimmed name is kept in the activity's deviceId field as well as in the name
                // preference; apply() writes the preference asynchronously.
                String name = activity.deviceId = nameInput.getText().toString().trim();

                activity.prefsEditor.putString("name", name);
                activity.prefsEditor.apply();

                activity.dialog.dismiss();

                // The OTP screen opens, after the dialog closes, only when mobileNumber is empty.
                if (activity.mobileNumber.equalsIgnoreCase(""))
                {
                    activity.openOtpScreen();
                }
                return;
            }

            case 5:
            {
                ChooseOnMapActivity activity =
                        (ChooseOnMapActivity) target;

                ImageView clearIcon =
                        (ImageView) payload;

                // Clears the search text and hides both the stop list and the tapped clear icon
                // itself.
                activity.searchInput.setText("");
                activity.stopsList.setVisibility(View.GONE);
                clearIcon.setVisibility(View.GONE);
                return;
            }

            case 6:
            {
                RouteListActivity2 activity =
                        (RouteListActivity2) target;

                Dialog dialog =
                        (Dialog) payload;

                // The time is shown, kept as queryTime and sent with seconds appended; if
                // formattedTime is 09:30, the request gets 09:30:00.
                activity.scheduleText.setText("At :" + activity.formattedTime);
                activity.queryTime = activity.formattedTime;
                activity.fetchRoutes(activity.requestType, activity.formattedTime + ":00");

                // The time dialog closes only after the fetch has been started.
                dialog.dismiss();
                return;
            }

            case 7:
            {
                BusCardViewHolder holder =
                        (BusCardViewHolder) target;

                MasterBusDetails bus =
                        (MasterBusDetails) payload;

                // The bound position is read at click time, so it matches the list as it is now
                // rather than as it was at bind time.
                int pos = holder.getBindingAdapterPosition();

                // The activity is reached through the holder's callback, whose target must be a
                // QRActivity2 for this cast to hold.
                QRActivity2 activity =
                        (QRActivity2) holder.callback.target;

                Location location = activity.lastLocation;

                // Passes the last fix as a lat,lon string, for example 12.97,77.59, or null when
                // no fix is known.
                activity.openBusView(
                        location != null
                                ? String.valueOf(location.getLatitude())
                                        + ","
                                        + String.valueOf(activity.lastLocation.getLongitude())
                                : null,
                        bus,
                        pos);
                return;
            }

            case 8:
            {
                HotspotAdapter adapter =
                        (HotspotAdapter) target;

                String name =
                        (String) payload;

                // The adapter's listener must be a RouteFragment; the hotspot name is parsed by
                // CameraUpdates.parse and also passed as both name arguments.
                RouteFragment frag =
                        (RouteFragment) adapter.listener;

                frag.openRouteDetails(CameraUpdates.parse(name), name, name);
                return;
            }

            case 9:
            {
                NearbyStopAdapter adapter =
                        (NearbyStopAdapter) target;

                LatLng cur =
                        (LatLng) payload;

                NearbyCallback callback = adapter.listener;

                NearbyFragment fragment = callback.fragment;

                // A progress indicator with an empty message is shown before the stop lookup for
                // the tapped coordinates, which uses the fragment's current source.
                fragment.showProgress("");

                fragment.fetchStopDetails(cur.latitude, cur.longitude, fragment.source);
                return;
            }

            case 10:
            {
                PastPassAdapter adapter =
                        (PastPassAdapter) target;

                PastTicketViewHolder holder =
                        (PastTicketViewHolder) payload;

                Context context = adapter.context;

                Intent intent = new Intent(context, GeneratePassActivity.class);

                int passPos = holder.getBindingAdapterPosition();
                // NO_POSITION (-1) is returned when the holder has no current adapter position,
                // for example while it is being removed; the click is then dropped instead of
                // indexing passes with -1.
                if (passPos == RecyclerView.NO_POSITION) return;

                // The pass goes to GeneratePassActivity as a Serializable extra, together with
                // activity=show_pass and back=true.
                intent.putExtra("pass", (Serializable) adapter.passes.get(passPos));
                intent.putExtra("activity", "show_pass");
                intent.putExtra("back", true);

                context.startActivity(intent);
                return;
            }

            case 11:
            {
                TicketAdapter adapter =
                        (TicketAdapter) target;

                String ticketId =
                        (String) payload;

                Context context = adapter.context;

                // The progress dialog is built and shown before the request and then handed to
                // TaskCallback with code 20, which receives the status result.
                ProgressDialogHelper helper =
                        new ProgressDialogHelper(
                                context,
                                "Fetching ticket status"
                        );

                helper.show();

                // The adapter's context must also be a LifecycleOwner, such as an activity,
                // because it scopes the observation; any other context makes this cast throw.
                new PassViewModel()
                        .fetchPassStatus(adapter.tabType, ticketId)
                        .observe(
                                (LifecycleOwner) context,
                                new TaskCallback(20, adapter, helper)
                        );
                return;
            }

            case 12:
            {
                NearbyStopsAdapter adapter =
                        (NearbyStopsAdapter) target;

                AllStops stop =
                        (AllStops) payload;

                Context context = adapter.context;

                Intent intent = new Intent(context, StopsViewActivity2.class);

                intent.putExtra("stop_id", stop.getId());
                // The adapter's stored location is forwarded as cur, together with the stop id.
                intent.putExtra("cur", adapter.location);
                intent.putExtra("source", "stops");

                context.startActivity(intent);
                return;
            }

            case 13:
            {
                LinkOpener opener =
                        (LinkOpener) target;

                String url =
                        (String) payload;

                // ACTION_VIEW with the parsed URL lets the system choose a handler; if none
                // exists, startActivity throws ActivityNotFoundException.
                Intent intent =
                        new Intent("android.intent.action.VIEW");

                intent.setData(Uri.parse(url));

                opener.context.startActivity(intent);
                return;
            }

            case 14:
            {
                RouteCardViewHolder holder =
                        (RouteCardViewHolder) target;

                // The RouteCardListener payload must be the RouteListActivity2 itself for the cast
                // below to hold; the holder's current position selects the route to view.
                RouteCardListener callback =
                        (RouteCardListener) payload;

                int pos = holder.getAdapterPosition();

                ((RouteListActivity2) callback).openRouteViewer(pos);
                return;
            }

            case 15:
            {
                UpiOptionsAdapter adapter =
                        (UpiOptionsAdapter) target;

                UPIOptions upi =
                        (UPIOptions) payload;

                // The chosen UPI option is handed straight to the adapter's listener.
                adapter.listener.onOptionSelected(upi);
                return;
            }

            case 16:
            {
                SettingsFragment frag =
                        (SettingsFragment) target;

                EditText name =
                        (EditText) payload;

                // Mirrors case 4 for the settings fragment: the trimmed name goes into source and
                // the name preference, the dialog closes, and the OTP screen opens only when
                // mobileNumber is empty.
                frag.source = name.getText().toString().trim();

                frag.prefsEditor.putString("name", frag.source);
                frag.prefsEditor.apply();

                frag.dialog.dismiss();

                if (frag.mobileNumber.equalsIgnoreCase(""))
                {
                    frag.openOtpActivity();
                }
                return;
            }

            default:
            {
                // Every actionId without its own case lands here, so for those ids target must be
                // a WalletFragment and payload an Intent.
                WalletFragment frag =
                        (WalletFragment) target;

                Intent intent =
                        (Intent) payload;

                frag.startActivity(intent);
                return;
            }
        }
    }
}
