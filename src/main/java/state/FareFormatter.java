package state;

/**
 * The home screen that asked last for live vehicles; its observers read and fill it.
 */
public abstract class FareFormatter {
    public static Object homeFragment;
}
