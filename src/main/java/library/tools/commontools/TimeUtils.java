package library.tools.commontools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /**
     * Seconds since 1970 of a "yyyy-MM-dd HH:mm:ss" date in local time.
     */
    public static long dateToStamp(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime() / 1000;
    }
}
