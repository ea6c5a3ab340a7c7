package location;

/**
 * Read by the screens before they create their location client; the values are not used.
 */
public abstract class LocationConstants {
    public static final int API = 0;
    public static final int API_VERSION = 0;
    public static final int VALUE = 0;
    public static final int VERSION = 0;
    public static final int API_LEVEL = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_CODE = 0;
}
