package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the gamify sign-in token ("jwtToken") in the app's preferences, opened by the constructor.
 */
public final class PrefsHolder {
    public static SharedPreferences preferences;

    public PrefsHolder(Context context) {
        preferences = context.getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return preferences.getString("jwtToken", "");
    }

    public static String getAuthToken() {
        return getToken();
    }
}
