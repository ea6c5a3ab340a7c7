package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device checks used by the screens: network, battery optimization, and hiding the soft keyboard.
 */
public abstract class BatteryOptimizationChecker {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True while the system still applies battery optimization to this app.
     */
    public static boolean isBatteryOptimized(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Same test as isBatteryOptimized; the leaderboard shows its battery hint while it is true.
     */
    public static boolean isIgnoringOptimizations(Context context) {
        return isBatteryOptimized(context);
    }

    /**
     * Hides the soft keyboard of the focused view, or of a new view when nothing has focus.
     */
    public static void check(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void requestExemption(Activity activity) {
        check(activity);
    }
}
