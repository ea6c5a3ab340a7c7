package app.ticket;

import settings.ConfigEntry;

public abstract class SharedConfig {
    public static final ConfigEntry config = new ConfigEntry();

    static {
        // Runs once, when the class is first loaded, so every reader of config sees this value.
        config.value = 1;
    }
}
