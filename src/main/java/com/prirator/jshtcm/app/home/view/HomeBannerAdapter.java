/*
 * Supplies a ViewPager with one full-size ImageView per banner drawable, created when the pager
 * asks for a position and removed when the pager lets it go.
 */
package com.prirator.jshtcm.app.home.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirator.jshtcm.R;

/**
 * The three banner pages of the home screen (HomeBannerView cycles through three).
 */
public class HomeBannerAdapter extends PagerAdapter {

	private static final int[] PAGES = { R.drawable.home_banner_1, R.drawable.home_banner_2, R.drawable.home_banner_3 };

	private final Context context;

	public HomeBannerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		// FIT_XY stretches each image to the page size and ignores its aspect ratio.
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		page.setImageResource(PAGES[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
