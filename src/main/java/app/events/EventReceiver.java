/*
 * Broadcast receiver whose type, set at construction, decides what an incoming intent does to
 * target. Type 14 moves a DalnoRel's tracked stop marker to the latitude and longitude extras and
 * then asks it to fetch the journey. Every other type reads the networkInfo extra of a
 * connectivity broadcast and reports a ConnectionModel to a LocationWatcher target. A private
 * helper turns strings into backslash-u escapes.
 */
package app.events;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.paytm.pgsdk.PaytmPGActivity;

import app.transit.dao.DataHelper;
import app.transit.dao.RouteDetailsRepository;

import in.norlatix.transit.activities.DalnoRel;
import in.norlatix.transit.models.ConnectionModel;

import app.location.LocationWatcher;

import java.util.ArrayList;
import java.util.Map;

public final class EventReceiver extends BroadcastReceiver {
    // Selects which of the receiver roles onReceive performs.
    public int type;
    // Object the selected role acts on.
    public Object target;

    /**
     * The type must be paired with a target of the matching class, since onReceive casts target
     * without checking.
     */
    public EventReceiver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                sb.append(ch);
            } else {
                sb.append(String.format("\\u%04x", (int) ch));
            }
        }
        return sb.toString();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 14: {
                ((DalnoRel) this.target).startLatitude = intent.getDoubleExtra("latitude", 0.0);
                ((DalnoRel) this.target).startLongitude = intent.getDoubleExtra("longitude", 0.0);
                DalnoRel dalnoRel = (DalnoRel) target;
                dalnoRel.trackedStop.setPosition(new LatLng(dalnoRel.startLatitude, dalnoRel.startLongitude));
                ((DalnoRel) target).fetchJourney();
                return;
            }
            default: {
                // An intent with no extras changes nothing.
                if (intent.getExtras() != null) {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get("networkInfo");
                    // A missing networkInfo counts as UNKNOWN and so falls to the disconnected
                    // branch.
                    NetworkInfo.State state = ni == null ? NetworkInfo.State.UNKNOWN : ni.getState();
                    if (ni != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        // Types 0 and 1 are the ConnectivityManager mobile and Wi-Fi types; a
                        // connected network of any other type reports nothing.
                        switch (ni.getType()) {
                            case 0:
                                LocationWatcher watcher1 = (LocationWatcher) target;
                                watcher1.updateLocation(new ConnectionModel(0, true));
                                break;
                            case 1:
                                LocationWatcher watcher2 = (LocationWatcher) target;
                                watcher2.updateLocation(new ConnectionModel(1, true));
                                break;
                        }
                    } else {
                        // A disconnected, disconnecting or unknown state is reported as type 0
                        // with the flag false, whatever the network type was.
                        LocationWatcher watcher3 = (LocationWatcher) target;
                        watcher3.updateLocation(new ConnectionModel(0, false));
                    }
                }
                return;
            }
        }
    }
}
