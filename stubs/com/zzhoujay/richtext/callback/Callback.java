// Stand-in for RichText (com.zzhoujay.richtext, not served by any registry): renders HTML into a TextView.
// Called once the text and all its images are done; true when every image loaded.
package com.zzhoujay.richtext.callback;

public interface Callback {
    void done(boolean imageLoadDone);
}
