// Stand-in for the Qiniu upload SDK (com.qiniu, not served by any registry; the cloud is out of reach).
package com.qiniu.android.utils;

public final class StringUtils {
    /** true for null, "" and text of whitespace only */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private StringUtils() {
    }
}
