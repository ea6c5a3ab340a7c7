package app.events;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.u1_2;

import callbacks.TaskCallback;

import camera.CameraUpdates;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.paytm.pgsdk.PaytmPGActivity;

import app.schedule.DbUtil;
import app.ticket.GoogleSignUpDialog;
import app.transit.ui.TicketFragment;

import crash.CrashReporter;

import easypay.appinvoke.widget.OtpEditText;

import in.norlatix.transit.activities.AllPassesActivity;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.GenerateTicketActivity;
import in.norlatix.transit.activities.LanguageActivity;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.ScheduleActivity;
import in.norlatix.transit.activities.StopsViewActivity;
import in.norlatix.transit.activities.DalnoRel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import maps.MapMarker;

import menu.MenuEntry;

import navigation.NavMenuPresenter;

import sheet.SheetDialog;

import signin.SignInClient;

import signinsupport.SignInIntents;

/**
 * One listener shared by many views. The kind value decides how target is cast and what happens,
 * so target must match that case's type or a ClassCastException follows. Any kind not listed,
 * including 1, runs the default sign-in branch.
 */
public final class ClickHandler implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                ResultObserver obs = (ResultObserver) target;
                Message message = null;
                // Only a button that was clicked and has a message set is forwarded.
                // Message.obtain sends a copy, so the stored message stays reusable for later
                // clicks.
                if (v == obs.positiveButton && obs.positiveMessage != null) {
                    message = Message.obtain(obs.positiveMessage);
                } else if (v == obs.negativeButton && obs.negativeMessage != null) {
                    message = Message.obtain(obs.negativeMessage);
                } else if (v == obs.neutralButton && obs.neutralMessage != null) {
                    message = Message.obtain(obs.neutralMessage);
                }
                if (message != null) message.sendToTarget();
                // Sent after every click, even when no button message was found.
                obs.handler.obtainMessage(1, obs.dialog).sendToTarget();
                break;
            }
            case 2: { // Toolbar
                Toolbar toolbar = (Toolbar) target;
                MenuEntry expandedItem = toolbar.f0 == null ? null : toolbar.f0.b;
                if (expandedItem != null) expandedItem.collapseActionView();
                break;
            }
            case 3: { // Dialog
                SheetDialog dialog = (SheetDialog) target;
                if (dialog.cancelable && dialog.isShowing()) {
                    // The theme attribute is read once and then cached. It defaults to true when
                    // absent, and the TypedArray is recycled straight after reading.
                    if (!dialog.closeOnTouchOutsideResolved) {
                        TypedArray attrs = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.closeOnTouchOutside = attrs.getBoolean(0, true);
                        attrs.recycle();
                        dialog.closeOnTouchOutsideResolved = true;
                    }
                    if (dialog.closeOnTouchOutside) dialog.cancel();
                }
                break;
            }
            case 4: { // DatePicker
                com.google.android.material.datepicker.n_2 pickerFragment = (com.google.android.material.datepicker.n_2) target;
                int i = pickerFragment.r0_3;
                // Swaps between values 1 and 2. Any other value is left unchanged.
                if (i == 2) pickerFragment.y0(1);
                else if (i == 1) pickerFragment.y0(2);
                break;
            }
            case 5: {
                NavigationMenuItemView itemView = (NavigationMenuItemView) v;
                NavMenuPresenter navMenuView = (NavMenuPresenter) target;
                // The flag is true only while the item action runs and the checked item is set. It
                // is cleared before the menu view refreshes.
                if (navMenuView.adapter != null) navMenuView.adapter.updateSuspended = true;
                MenuEntry itemData = itemView.getItemData();
                boolean performed = navMenuView.menu.performItemAction(itemData, navMenuView, 0);
                boolean selected;
                // Only a checkable item whose action was performed becomes checked.
                if (itemData == null) selected = false;
                else if (!itemData.isCheckable()) selected = false;
                else selected = performed;
                if (selected) navMenuView.adapter.setCheckedItem(itemData);
                if (navMenuView.adapter != null) navMenuView.adapter.updateSuspended = false;
                if (selected) navMenuView.updateMenuView(false);
                break;
            }
            case 6: {
                NavigationBarMenuView curMenuView = (NavigationBarMenuView) target;
                MenuEntry itemData = ((NavigationBarItemView) v).getItemData();
                boolean b = curMenuView.V.performItemAction(itemData, curMenuView.U, 0);
                // When the menu does not handle the item, it is checked directly.
                if (!b) itemData.setChecked(true);
                break;
            }
            case 7: { // Paytm
                DbUtil.debugLog("User pressed back button which is present in Header Bar.");
                PaytmPGActivity paytmActivity = (PaytmPGActivity) target;
                paytmActivity.h0();
                break;
            }
            case 8: { // EditText
                OtpEditText editText = (OtpEditText) target;
                // Moves the caret to the end of the text before passing the click to the inner
                // listener.
                editText.setSelection(editText.getText().length());
                if (editText.I != null) editText.I.onClick(v);
                break;
            }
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
                if (ticketActivity.issueDialog != null) ticketActivity.issueDialog.dismiss();
                break;
            }
            case 12: { // RoutesDetailActivity2
                try {
                    RoutesDetailActivity2 activity = (RoutesDetailActivity2) target;
                    u1_2 holder = (u1_2) v.getTag();
                    int position = holder.c();

                    String name = activity.stops.get(position).getName();
                    String mCurrent = "";
                    // If several markers share the stop's name, the last one found wins. When none
                    // matches, mCurrent stays empty and the map is not moved.
                    for (Map.Entry<String, String> entry : activity.markerNames.entrySet()) {
                        if (name.equals(entry.getValue())) mCurrent = entry.getKey();
                    }
                    if (!mCurrent.equalsIgnoreCase("")) {
                        LatLng latlng = new LatLng(activity.stops.get(position).getLat(), activity.stops.get(position).getLon());
                        activity.googleMap.moveCamera(CameraUpdates.newLatLngZoom(latlng, 14.0F));
                        activity.bottomSheetBehavior.P(4);
                        MapMarker marker = activity.markersById.get(mCurrent);
                        if (marker != null) {
                            activity.routeLabel = name;
                            activity.unusedText = "";
                            marker.setTitle(name);
                            try {
                                marker.delegate.showInfoWindow();
                            } catch (RemoteException e) {
                                // This wrapped exception is caught below like any other failure,
                                // so no error escapes the click; it is only recorded.
                                throw new androidx.fragment.app.s_2(e, 4);
                            }
                        }
                    }
                } catch (Exception e) {
                    CrashReporter.getInstance().recordException(e);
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
                Intent intent = new Intent(fragment.r0(), LanguageActivity.class);
                // These extra keys must match what the receiving activity reads. This path always
                // sets ch_lan to true.
                intent.putExtra("permission", fragment.hasLocationPermission);
                intent.putExtra("device_id", fragment.deviceId);
                intent.putExtra("ticket_avail", fragment.ticketAvail);
                intent.putExtra("daily_pass_avail", fragment.dailyPassAvail);
                intent.putExtra("ticket_msg", fragment.ticketMsg);
                intent.putExtra("isConnected", fragment.internetAvailable);
                intent.putExtra("ch_lan", true);
                fragment.v0(intent);
                break;
            }
            default: { // Google sign-in
                GoogleSignUpDialog signInAutoResolver = (GoogleSignUpDialog) target;
                TaskCallback gHelper = signInAutoResolver.signInHandler;
                if (gHelper != null) {
                    LeaderboardActivity activity = (LeaderboardActivity) gHelper.target;
                    boolean[] flag = (boolean[]) gHelper.argument;
                    // Raised before the sign-in intent is built, even if a later step throws.
                    flag[0] = true;
                    GoogleSignInOptions defaults = GoogleSignInOptions.m;
                    new HashSet();
                    new HashMap();
                    com.bumptech.glide.d_2.m(defaults);
                    HashSet scopes = new HashSet(defaults.b);
                    boolean serverAuthCodeRequested = defaults.e;
                    boolean forceCodeForRefreshToken = defaults.f;
                    boolean idTokenRequested = defaults.d;
                    String serverClientId = defaults.h;
                    Account account = defaults.c;
                    String hostedDomain = defaults.i;
                    HashMap extensions = GoogleSignInOptions.M(defaults.j);
                    String logSessionId = defaults.k;
                    // Scope n is always added here, so scopes is never empty on the next lines.
                    // That means p is added whenever an ID token is requested.
                    scopes.add(GoogleSignInOptions.n);
                    if (scopes.contains(GoogleSignInOptions.r)) {
                        Scope scope = GoogleSignInOptions.q;
                        if (scopes.contains(scope)) scopes.remove(scope);
                    }
                    if (idTokenRequested && (account == null || !scopes.isEmpty())) scopes.add(GoogleSignInOptions.p);
                    GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList(scopes), account, idTokenRequested,
                            serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                    SignInClient client = new SignInClient(activity, options);

                    Context ctx = client.getApplicationContext();
                    int signInMode = client.getSignInMode();
                    // Mode 0 is not accepted. Throwing null raises a NullPointerException.
                    if (signInMode == 0) {
                        throw null;
                    }

                    GoogleSignInOptions apiOptions = (GoogleSignInOptions) client.getApiOptions();

                    Intent intent;
                    // Modes 3 and 4 map to cases 2 and 3. Mode 3 gets the APPAUTH action, mode 4
                    // keeps the plain intent, and every other mode gets NO_IMPL.
                    switch (signInMode - 1) {
                        case 2:
                            SignInIntents.logger.debug("getFallbackSignInIntent()", new Object[0]);
                            intent = SignInIntents.createSignInIntent(ctx, apiOptions);
                            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                            break;
                        case 3:
                            intent = SignInIntents.createSignInIntent(ctx, apiOptions);
                            break;
                        default:
                            SignInIntents.logger.debug("getNoImplementationSignInIntent()", new Object[0]);
                            intent = SignInIntents.createSignInIntent(ctx, apiOptions);
                            intent.setAction("com.google.android.gms.auth.NO_IMPL");
                            break;
                    }
                    activity.signInLauncher.launch(intent);
                }
                // The dialog is dismissed whether or not a sign-in handler was set.
                signInAutoResolver.dismiss();
                break;
            }
        }
    }
}
