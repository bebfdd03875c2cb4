// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): a small working
// tab strip bound to a ViewPager. The place of one title in the strip (whole view and its content).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;

    public int width() {
        return right - left;
    }
}
