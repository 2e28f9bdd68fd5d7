package com.prirator.mm.module.activity;

import android.support.v4.view.ViewPager;

import com.prirator.mm.module.fragment.maintabchildfrag.HomeFragment;

/**
 * Follows the main tab pager: the title names the shown tab, and the home tab comes back at the
 * scroll position it had when it was left.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final MainTabActivity activity;

    TabPageChangeListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleText.setText(activity.titles[position]);
        if (position == 0) {
            ((HomeFragment) activity.fragments.get(0)).restoreScrollPosition();
        }
    }
}
