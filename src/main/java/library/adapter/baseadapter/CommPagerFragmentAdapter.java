/*
 * FragmentPagerAdapter over a list of fragments supplied by the caller. getCount and getItem read
 * that list directly. getItemPosition returns POSITION_NONE, so the ViewPager treats every page as
 * changed when it is notified.
 */
package library.adapter.baseadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public  class CommPagerFragmentAdapter  extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    protected final Context context;
    protected OnFragmentClickListener clickListener;

    public void setOnClickListener(OnFragmentClickListener listener) {
        clickListener = listener;
    }

    public interface OnFragmentClickListener {
    }


    public CommPagerFragmentAdapter(final Context context, FragmentManager fm, List<Fragment> datas) {
        super(fm);
        this.context = context;
        this.fragments = datas;
        this.fragmentManager = fm;
        // Commits an empty transaction on the given manager during construction; allowing state
        // loss keeps it from throwing when the manager's state has already been saved.
        fragmentManager.beginTransaction().commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object){

        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
