package routes;

/** Holds the screen that a posted marker runnable works on. */
public final class ActivityHolder {
    public Object activity;
}
