/*
 * Routes view clicks by an integer kind fixed at construction, casting the stored target to the
 * type that kind expects. Kinds 9 and 13 to 15 trigger back navigation, 10 swaps the QR layout for
 * the pass layout, 11 dismisses the issue dialog, and 12 centres the map on a tapped stop. Kind 16
 * opens the language screen carrying the fragment's state. Any other kind takes the sign-in dialog
 * path.
 */
package app.events;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.TaskCallback;

import com.google.android.gms.maps.CameraUpdateFactory;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.maps.model.LatLng;

import app.ticket.GoogleSignUpDialog;
import app.transit.ui.TicketFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.norlatix.transit.activities.AllPassesActivity;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.GenerateTicketActivity;
import in.norlatix.transit.activities.LanguageActivity;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.ScheduleActivity;
import in.norlatix.transit.activities.StopsViewActivity;
import in.norlatix.transit.activities.DalnoRel;

import java.util.Map;

import com.google.android.gms.maps.model.Marker;

public final class ClickHandler implements View.OnClickListener {

    public final Object target;
    /**
     * Must match the runtime type of target; a mismatch surfaces as ClassCastException only when
     * the view is clicked.
     */
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 9:
                ((AllPassesActivity) target).onBackPressed();
                break;
            case 10: {
                GeneratePassActivity passActivity = (GeneratePassActivity) target;
                passActivity.qrLayout.setVisibility(View.GONE);
                passActivity.passLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 11: {
                GenerateTicketActivity ticketActivity = (GenerateTicketActivity) target;
                // The dialog may not exist yet, so dismissing is skipped rather than failing.
                if (ticketActivity.issueDialog != null) ticketActivity.issueDialog.dismiss();
                break;
            }
            case 12: { // RoutesDetailActivity2
                try {
                    RoutesDetailActivity2 activity = (RoutesDetailActivity2) target;
                    // The clicked row's view must carry its ViewHolder as tag; the holder's
                    // position then indexes activity.stops.
                    RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
                    int position = holder.getBindingAdapterPosition();

                    String name = activity.stops.get(position).getName();
                    String mCurrent = "";
                    // Reverse lookup from stop name to marker key; if several keys map to the same
                    // name the last one iterated wins, and an empty string means no marker
                    // matched.
                    for (Map.Entry<String, String> entry : ((Map<String, String>) activity.markerNames).entrySet()) {
                        if (name.equals(entry.getValue())) mCurrent = entry.getKey();
                    }
                    // Without a matching marker key the camera and bottom sheet are left
                    // untouched.
                    if (!mCurrent.equalsIgnoreCase("")) {
                        LatLng latlng = new LatLng(activity.stops.get(position).getLat(), activity.stops.get(position).getLon());
                        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14.0F));
                        activity.bottomSheetBehavior.setState(4);
                        Marker marker = (Marker) activity.markersMap.get(mCurrent);
                        if (marker != null) {
                            // The label and timestamp are only updated when the marker object is
                            // actually present in markersMap.
                            activity.routeLabel = name;
                            activity.selectedMarkerTimestamp = "";
                            marker.setTitle(name);
                            marker.showInfoWindow();
                        }
                    }
                } catch (Exception e) {
                    // Any failure in this branch, such as a missing tag or a position outside the
                    // stops list, is reported to Crashlytics instead of crashing the click.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            }
            case 13:
                ((ScheduleActivity) target).onBackPressed();
                break;
            case 14:
                ((StopsViewActivity) target).onBackPressed();
                break;
            case 15:
                ((DalnoRel) target).onBackPressed();
                break;
            case 16: {
                TicketFragment fragment = (TicketFragment) target;
                // The extras copy the fragment's current flags and messages so the language screen
                // can pass them on; ch_lan is always true on this path.
                Intent intent = new Intent(fragment.requireContext(), LanguageActivity.class);
                intent.putExtra("permission", fragment.hasLocationPermission);
                intent.putExtra("device_id", fragment.deviceId);
                intent.putExtra("ticket_avail", fragment.ticketAvail);
                intent.putExtra("daily_pass_avail", fragment.dailyPassAvail);
                intent.putExtra("ticket_msg", fragment.ticketMsg);
                intent.putExtra("isConnected", fragment.internetAvailable);
                intent.putExtra("ch_lan", true);
                fragment.startActivity(intent);
                break;
            }
            default: { // Google sign-in
                GoogleSignUpDialog signInAutoResolver = (GoogleSignUpDialog) target;
                TaskCallback gHelper = signInAutoResolver.signInHandler;
                // Without a sign-in handler the dialog simply closes.
                if (gHelper != null) {
                    LeaderboardActivity activity = (LeaderboardActivity) gHelper.target;
                    // The handler's argument is a one-element boolean array; writing flag[0] is
                    // visible to any code holding the same array reference.
                    boolean[] flag = (boolean[]) gHelper.argument;
                    flag[0] = true;
                    // Requests the email address on top of the default sign-in options, and the
                    // resulting intent goes through the activity's result launcher so the outcome
                    // returns there.
                    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                    Intent intent = GoogleSignIn.getClient(activity, options).getSignInIntent();
                    activity.signInLauncher.launch(intent);
                }
                // Dismissal happens on both paths, whether or not sign-in was launched.
                signInAutoResolver.dismiss();
                break;
            }
        }
    }
}
