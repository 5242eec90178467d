package vn.brarolor.android.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {
    /**
     * Get time ago by milisecond
     */
    public static String getTimeAgo(long time, long now) {
        // Values below 1e12 are treated as seconds, e.g. 1,500,000,000 becomes 1,500,000,000,000
        // ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        return DateUtils.getRelativeTimeSpanString(
                time, // time given in millis
                now, // compare to now
                DateUtils.MINUTE_IN_MILLIS // only want minute-precision
        ).toString();
    }

    /**
     * Takes the date in seconds. Returns "" if formatting throws.
     */
    public static String getStringDateWithFormat(int seconds, String format) {
        String result = "";
        try {
            // Widened to long before multiplying; 2,000,000,000 * 1000 would overflow an int.
            long millis = Long.valueOf(seconds) * 1000;
            Date date = new Date(millis);
            result = new SimpleDateFormat(format).format(date);
        } catch (Exception e) {
        }
        return result;
    }
}
