/*
 * List adapter for the department name column. It reads a caller-supplied list of names, so it
 * sees any change made to that list. getView highlights the row matching mSelectedPosition,
 * showing its image and the department_bg colour, while every other row gets a hidden image and a
 * white background. setSelectedPosition only stores the index, so the caller must notify the
 * adapter for the rows to redraw.
 */
package com.prirator.jshtcm.app.reservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;

import java.util.List;

public class GroupViewAdpater extends BaseAdapter {

	private Context mContext;
	private List<String> mGroupList;
	/**
	 * Defaults to 0, so the first row is highlighted before any tap.
	 */
	private int mSelectedPosition = 0;

	public GroupViewAdpater(Context context, List<String> groupList) {
		mContext = context;
		mGroupList = groupList;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

	@Override
	public int getCount() {
		return mGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the name string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates and caches the child views in a Holder only for a new row, and a recycled row
		// reuses the Holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_group_item, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.group_iv);
			holder.textView = (TextView) convertView
					.findViewById(R.id.group_tv);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.group_ll);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Both branches set the visibility and the colour, because a recycled row still carries
		// the state of the row it last showed.
		if (mSelectedPosition == position) {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.linearLayout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.department_bg));
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so the text does not shift
			// between selected and unselected rows.
			holder.imageView.setVisibility(View.INVISIBLE);
			holder.linearLayout.setBackgroundColor(mContext.getResources()
					.getColor(android.R.color.white));
		}

		holder.textView.setText(mGroupList.get(position));

		return convertView;
	}

	class Holder {
		ImageView imageView;
		TextView textView;
		LinearLayout linearLayout;
	}

}
