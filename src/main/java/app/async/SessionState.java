package app.async;

import listeners.NavigationItemListener;

/**
 * Process-wide session flags and listener shared by every caller.
 */
public abstract class SessionState {
    public static boolean enabled;
    public static boolean active;
    public static String message;
    public static NavigationItemListener listener;
}
