/*
 * Inflates a layout given by the caller into itself, takes the given TextViews as tabs, and shows
 * the given line views. setViewPager fills the tab texts from the page titles, listens for page
 * changes, and selects the tab of the current page. A tap on tab i sets page i, and the
 * page-change callback that follows selects the tab. Page-change events are forwarded to an
 * optional outside listener. select keeps the selected index and tells the tab listener which tab
 * lost and which got the selection. setTabLayout must run before setViewPager, or no titles are
 * filled in.
 */
package com.prirator.mm.common.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs over a ViewPager, laid out by a layout of the caller: tapping a tab shows its page, and the
 * tab of the page shown is the selected one. Tab texts are the pager's page titles.
 */
public class NewFragmentTabPageIndicator extends LinearLayout {

    /**
     * Told when a tab gets or loses the selection.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnSelected(int index);
    }

    /**
     * Tab i stands for page i.
     */
    private TextView[] tabs = new TextView[0];
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabSelectedListener tabSelectedListener;
    /**
     * -1 means nothing selected yet, so the first select sends no onTabUnSelected.
     */
    private int selected = -1;

    public NewFragmentTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the layout in, with the tab views of tabIds; the line views, when given, are shown.
     */
    public void setTabLayout(int layoutId, int[] tabIds, int... lineIds) {
        removeAllViews();
        // Inflated against this view for its layout params but not attached, then added once to
        // fill this view.
        View layout = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabs = new TextView[tabIds.length];
        for (int i = 0; i < tabIds.length; i++) {
            final int index = i;
            // Each ID must name a TextView in the layout; another view type or a missing ID
            // throws.
            tabs[i] = (TextView) layout.findViewById(tabIds[i]);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setViewPager do nothing.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
        }
        for (int id : lineIds) {
            // Each line ID must exist in the layout, or findViewById returns null and this throws.
            layout.findViewById(id).setVisibility(VISIBLE);
        }
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // The pager must already have an adapter. Example: 3 tabs and 2 pages set two titles, and
        // tab 2 keeps its text from the layout.
        for (int i = 0; i < tabs.length && i < pager.getAdapter().getCount(); i++) {
            tabs[i].setText(pager.getAdapter().getPageTitle(i));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The tab state is updated before the outside listener hears of the page.
                select(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Selects the tab of the page shown now.
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    private void select(int position) {
        // Repeated selection of the same page is ignored, so listeners hear each change once.
        if (position == selected) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            // A position with no tab clears every tab, but the listener still gets onTabSelected
            // for it.
            tabs[i].setSelected(i == position);
        }
        if (tabSelectedListener != null) {
            if (selected >= 0) {
                tabSelectedListener.onTabUnSelected(selected);
            }
            tabSelectedListener.onTabSelected(position);
        }
        selected = position;
    }
}
