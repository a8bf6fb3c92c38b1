/*
 * Serves a ViewPager with fragments built by the caller, so the list order is the page order.
 */
package com.dalrilin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of MainActivity: one fragment per bottom tab.
 */
public class MyMainFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public MyMainFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when a page's fragment is not yet attached;
        // fragments are never created here, only taken from the list.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
