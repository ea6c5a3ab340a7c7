/*
 * Builds a context whose configuration carries a chosen language. updateLocale reads the saved
 * choice and hands it to applyLocale, which also makes that language the JVM default locale.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the language stored under "default_language" in the default preferences; an empty value
 * keeps the device language.
 */
public final class LocaleHelper {

    public static Context updateLocale(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("default_language", "");
        // An unset preference falls back to "", so the same context comes back and the default
        // locale is left alone.
        return language.isEmpty() ? context : applyLocale(context, language);
    }

    public static Context applyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // This is process-wide, so Locale-dependent formatting everywhere follows the new
        // language, not only resources read through the returned context.
        Locale.setDefault(locale);
        // The current configuration is copied so that only the locale differs. The passed context
        // keeps its old configuration, so callers must use the returned one.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
