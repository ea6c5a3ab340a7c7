// Stand-in for Firebase Remote Config (firebase-config) class of the same name. The Remote Config
// server is a static map here that starts with this deployment's values (remote_config.properties,
// stubs/sdk/resources) and that a test may change with setServerValue; fetch copies it, activate
// makes the fetched values current, and getters answer the active value, else the code's default,
// else the type's static default (false, 0, "").
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> DEPLOYMENT = new HashMap<>();
    private static final Map<String, String> SERVER = new HashMap<>();
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    static {
        Properties values = new Properties();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config.properties")) {
            if (in != null) values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String key : values.stringPropertyNames()) DEPLOYMENT.put(key, values.getProperty(key));
        SERVER.putAll(DEPLOYMENT);
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Stand-in hook: a value the Remote Config server holds (null gives back the deployment's). */
    public static void setServerValue(String key, String value) {
        synchronized (SERVER) {
            if (value == null) value = DEPLOYMENT.get(key);
            if (value == null) SERVER.remove(key);
            else SERVER.put(key, value);
        }
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            Object v = e.getValue();
            this.defaults.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v) : String.valueOf(v));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        synchronized (SERVER) {
            Map<String, String> copy = new HashMap<>(SERVER);
            synchronized (this) {
                fetched = copy;
            }
        }
        return Tasks.forResult(null);
    }

    /** True when fetched values were made active, false when there was nothing new. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetched.equals(active)) {
            fetched = null;
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    private synchronized String value(String key) {
        String v = active.get(key);
        return v != null ? v : defaults.get(key);
    }

    public String getString(String key) {
        String v = value(key);
        return v == null ? "" : v;
    }

    public boolean getBoolean(String key) {
        String v = value(key);
        if (v != null && TRUE.matcher(v).matches()) return true;
        if (v != null && !FALSE.matcher(v).matches()) {
            String d = defaults.get(key);
            return d != null && TRUE.matcher(d).matches();
        }
        return false;
    }

    public long getLong(String key) {
        String v = value(key);
        try {
            return v == null ? 0L : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            String d = defaults.get(key);
            try {
                return d == null ? 0L : Long.parseLong(d.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }
}
