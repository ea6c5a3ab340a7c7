package app.text;

/**
 * String building shared by the home screen.
 */
public abstract class StringUtils {
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
