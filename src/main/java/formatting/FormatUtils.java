package formatting;

import java.util.Locale;

/**
 * Display text for the journey screens: capitalised names and statuses, fares in rupees and trip
 * times in minutes. A null value gives an empty text.
 */
public abstract class FormatUtils {
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) return "";
        return text.substring(0, 1).toUpperCase(Locale.ENGLISH) + text.substring(1);
    }

    // "COMPLETED" and "completed" both become "Completed".
    public static String normalizeStatus(String status) {
        return status == null ? "" : capitalize(status.toLowerCase(Locale.ENGLISH));
    }

    public static String formatFare(Number fare) {
        return fare == null ? "" : String.format(Locale.ENGLISH, "\u20B9%.0f", fare.doubleValue());
    }

    // Distances come in kilometres.
    public static String formatDistance(Number km) {
        return km == null ? "" : String.format(Locale.ENGLISH, "%.1f km", km.doubleValue());
    }

    public static String formatTime(String minutes) {
        return minutes == null ? "" : minutes + " min";
    }
}
