package formatters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text of tickets: the server sends UTC "yyyy-MM-dd'T'HH:mm:ss", tickets keep local
 * "yyyy-MM-dd HH:mm:ss", and screens show "dd MMM, yy | hh:mm aa".
 */
public abstract class FareFormatter {

    /** Server time to ticket time; null gives "", text that does not parse is returned as it is. */
    public static String formatTimestamp(String serverTime) {
        if (serverTime == null) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(in.parse(serverTime));
        } catch (ParseException e) {
            return serverTime;
        }
    }

    /** Ticket time to display text; throws ParseException for other text. */
    public static String formatDateTime(String ticketTime) throws ParseException {
        return new SimpleDateFormat("dd MMM, yy | hh:mm aa", Locale.ENGLISH)
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(ticketTime));
    }
}
