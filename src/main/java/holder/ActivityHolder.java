package holder;

/**
 * Holds a one-element count that DispatchTask type 27 lowers by one.
 */
public final class ActivityHolder {
    public Object counter;
}
