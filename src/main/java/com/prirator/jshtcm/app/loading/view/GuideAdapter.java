/*
 * Inflates one page layout per pager position and sets its image from PAGES. Page views are added
 * on demand and removed when the pager drops them.
 */
package com.prirator.jshtcm.app.loading.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.home.activity.HomeActivity;

/**
 * The guide pages; the last one enters the app (HomeActivity) and closes the guide.
 */
public class GuideAdapter extends PagerAdapter {

	private static final int[] PAGES = { R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3 };

	private final Activity activity;

	public GuideAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with the container for layout parameters but not attached, so the addView below
		// attaches it exactly once.
		View page = LayoutInflater.from(activity).inflate(R.layout.item_guide_page, container, false);
		((ImageView) page.findViewById(R.id.iv_guide_page)).setImageResource(PAGES[position]);
		// With three pages, only position 2 gets the enter button made visible and wired.
		if (position == PAGES.length - 1) {
			View enter = page.findViewById(R.id.btn_guide_enter);
			enter.setVisibility(View.VISIBLE);
			enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, HomeActivity.class));
					// Finishing the guide activity keeps the back button on the home screen from
					// returning to the guide.
					activity.finish();
				}
			});
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
