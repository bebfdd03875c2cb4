package library.tools.viewwidget;

import com.jalrodex.medicine.tools.widget.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Binds a MagicIndicator to the project's MyViewPager: page swipes move the indicator.
 */
public class MyViewPagerHelper {

    public static void bind(MagicIndicator magicIndicator, MyViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
