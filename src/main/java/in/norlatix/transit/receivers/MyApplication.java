/*
 * Holds process-wide state that onCreate creates once and publishes through static fields: the
 * private preferences file, a NetworkLiveData and a LocationWatcher. The static getters read that
 * preferences file, so they need onCreate to have run first; before that, preferences is null and
 * they throw NullPointerException. Context wrapping in attachBaseContext and
 * onConfigurationChanged goes through ContextWrapperUtils.
 */
package in.norlatix.transit.receivers;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.widget.Toast;

import helpers.ContextWrapperUtils;

import app.location.LocationWatcher;

import app.ticket.NetworkLiveData;

import utils.DialogUtils;

public class MyApplication extends Application {
    public static NetworkLiveData appHelper;
    public static SharedPreferences preferences;
    public static LocationWatcher sessionHelper;
    public static final androidx.lifecycle.MutableLiveData<Boolean> liveStatus = new androidx.lifecycle.MutableLiveData<>();

    public static String getAppVersion() {
        // The version is stored as an int and returned as text, so a missing key yields "0".
        return String.valueOf(preferences.getInt("app_version", 0));
    }

    public static String getMobileNumber() {
        // A missing key yields an empty string, here and in the two getters below.
        return preferences.getString("mobile_number", "");
    }

    public static String getIdentifierToken() {
        return preferences.getString("identifier_token", "");
    }

    public static String getDeviceUid() {
        return preferences.getString("device_id", "");
    }

    /**
     * Android calls onTerminate only in emulated process environments, so this cancelling of the
     * last toast does not run on real devices.
     */
    public final void onTerminate() {
        super.onTerminate();
        Toast toast = DialogUtils.currentToast;
        if (toast != null) {
            toast.cancel();
        }
    }

    public final void attachBaseContext(Context base) {
        // The base context is wrapped before the framework uses it, so resources resolve with the
        // locale ContextWrapperUtils chooses.
        super.attachBaseContext(ContextWrapperUtils.wrap(base));
    }

    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ContextWrapperUtils.wrap(this);
    }

    public final void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        appHelper = new NetworkLiveData(getApplicationContext());
        sessionHelper = new LocationWatcher(getApplicationContext(), 1);
    }
}
