/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, one page each,
 * with page i titled titles[i]; the array and the list are kept as passed, not copied.
 */
package com.prirator.mm.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment, titled from titles at the same index.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    /**
     * Must have at least as many entries as fragments, or getPageTitle throws for the extra pages.
     */
    private final String[] titles;
    private final ArrayList<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fragmentManager, String[] titles, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
