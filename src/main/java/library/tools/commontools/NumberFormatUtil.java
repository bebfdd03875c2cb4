package library.tools.commontools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers as text with a fixed count of decimals (half-up): 12.345 gives "12.3" and "12.35".
 */
public class NumberFormatUtil {

    public static String oneDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public static String twoDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
