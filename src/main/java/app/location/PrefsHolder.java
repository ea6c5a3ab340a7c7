/*
 * Holds one SharedPrefsStore, created from the given context, as a final field.
 */
package app.location;

import android.content.Context;

import app.storage.SharedPrefsStore;

public final class PrefsHolder {
    public final SharedPrefsStore prefs;

    public PrefsHolder(Context context) {
        prefs = new SharedPrefsStore(context);
    }
}
