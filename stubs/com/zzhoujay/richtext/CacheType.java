// Stand-in for RichText (com.zzhoujay.richtext, not served by any registry): renders HTML into a TextView.
// What is kept between renders: with all, the loaded images (by source); with none or layout, nothing.
package com.zzhoujay.richtext;

public final class CacheType {
    public static final int none = 0;
    public static final int layout = 1;
    public static final int all = 2;

    private CacheType() {
    }
}
