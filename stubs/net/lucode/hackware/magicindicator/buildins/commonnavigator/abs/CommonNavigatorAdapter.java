// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): a small working
// tab strip bound to a ViewPager. The app tells the navigator how many titles there are and builds each title and the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
