/*
 * Feeds a list of appointments to a list view and builds every row with one view class, chosen by
 * the isToday flag. Recycled rows are refilled through BaseDataView.initData. Rows of the
 * not-today kind get the adapter's listener, so a row can remove its own appointment from the
 * shared list and trigger a redraw.
 */
package com.prirator.jshtcm.app.member.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirator.jshtcm.app.shared.bean.Appointment;

import java.util.ArrayList;

public class VisitAdapter extends BaseAdapter {

	private ArrayList<Appointment> body;

	private boolean isToday;

	private Context context;

	public VisitAdapter(ArrayList<Appointment> body, Context contex,
			boolean isToday) {
		this.body = body;
		this.context = contex;
		this.isToday = isToday;
	}

	/**
	 * Only swaps the list reference; the rows refresh once notifyDataSetChanged is called.
	 */
	public void setData(ArrayList<Appointment> body) {
		this.body = body;
	}

	@Override
	public int getCount() {
		return body.size();
	}

	@Override
	public Object getItem(int position) {
		return body.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		getType(position);
		// Reusing convertView without checking its class works because isToday has no setter and
		// stays fixed for the adapter's lifetime.
		if (convertView == null) {
			if (isToday) {
				convertView = new VisitTodayView(context);
			} else {
				convertView = new VisitNotTodayView(context, visitListener);
			}
		}
		((BaseDataView) convertView).initData(getItem(position));
		return convertView;
	}

	/**
	 * Integer.parseInt throws NumberFormatException when typeId is null or is not a whole number.
	 */
	public int getType(int position) {
		return Integer.parseInt(body.get(position).getTypeId());
	}

	/**
	 * List.remove(Object) removes the first element equal to data, and the redraw that follows
	 * drops that row.
	 */
	private OnVisitListener visitListener = new OnVisitListener() {

		@Override
		public void onRemoveData(Appointment data) {
			body.remove(data);
			notifyDataSetChanged();
		}
	};

	public interface OnVisitListener {
		void onRemoveData(Appointment data);
	}
}
