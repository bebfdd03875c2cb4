package library.tools;

import java.util.Locale;

public class DateTimeUtils {

    /**
     * A duration in ms as "HH:mm:ss" (hours not capped at 24).
     */
    public static String getDateToHMS(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
