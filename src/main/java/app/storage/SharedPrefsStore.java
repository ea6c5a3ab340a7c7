/*
 * Opens the app's private preferences file "NorlatixPreferences" once per instance and exposes it
 * for reads and writes.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences file.
 */
public final class SharedPrefsStore {
    public final SharedPreferences preferences;

    public SharedPrefsStore(Context context) {
        this.preferences = context.getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    }
}
