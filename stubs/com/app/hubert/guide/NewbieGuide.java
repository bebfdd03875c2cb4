// Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry): guide pages shown over an
// activity, once per label. Entry point: NewbieGuide.with(activity) starts a guide.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
