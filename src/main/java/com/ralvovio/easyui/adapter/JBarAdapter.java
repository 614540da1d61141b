/*
 * Supplies tab pages from a fragment list, one page per position.
 */
package com.ralvovio.easyui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

//选项卡的页面
public class JBarAdapter extends FragmentPagerAdapter {

    /**
     * Kept to tell whether a registered fragment already belongs to a different manager.
     */
    private final FragmentManager fragmentManager;
    private final List<Fragment> list;

    public JBarAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragmentManager = fm;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = list.get(position);
        // getActivity is non-null here because the fragment is added. The replacement is a new
        // instance of the same class without the original's arguments, and it overwrites the entry
        // in the caller's list.
        if (fragment.isAdded() && fragment.getFragmentManager() != fragmentManager) {
            // another window holds the fragment the app registered for this tab: this one gets its own
            list.set(position, Fragment.instantiate(fragment.getActivity(), fragment.getClass().getName()));
        }
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
