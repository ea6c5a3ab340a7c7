/*
 * Measures how long ago a timestamp given in seconds lies, in milliseconds, against the device
 * clock.
 */
package in.norlatix.transit.misc;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class TimeUtils {
    public static final int DEFAULT_VALUE = 0;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static Long elapsedSince(Long gtfsValue) {

        // Seconds become milliseconds, so 1000 s at device time 1,005,000 ms yields 5000, and a
        // future value gives a negative result.
        gtfsValue = gtfsValue * 1000;

        Timestamp timestamp = new Timestamp(gtfsValue);
        Date gtfsDate = new Date(timestamp.getTime());
        Date deviceDate = Calendar.getInstance().getTime();

        return deviceDate.getTime() - gtfsDate.getTime();
    }

}
