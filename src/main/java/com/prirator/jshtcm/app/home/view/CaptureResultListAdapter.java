/*
 * Shows each report in a list row with its type name and a coloured status label. getView reuses a
 * row's views through a ViewHolder stored in the row tag, fills the row from the list entry at
 * that position, and passes the print flag to setStatusTextValue to get the label and its colour.
 * The list is the caller's own instance, and getCount reads its size on every call.
 */
package com.prirator.jshtcm.app.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.shared.bean.ReportResult;

import java.util.ArrayList;

public class CaptureResultListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so rows follow whatever the caller puts in this list; the caller should
	 * call notifyDataSetChanged after changing it.
	 */
	private ArrayList<ReportResult.Report> dataList;
	/**
	 * Scratch fields overwritten on each getView call; they carry no state between rows.
	 */
	private ReportResult.Report report;
	private ViewHolder holder;

	public CaptureResultListAdapter(Context context,
			ArrayList<ReportResult.Report> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row exists, so inflate one and look up its children
		// once; recycled rows get the same holder back from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.capture_result_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_capture_result_item_name);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_capture_result_item_status);
			holder.btnMsg = (TextView) convertView
					.findViewById(R.id.btn_capture_result_item_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		report = (ReportResult.Report) getItem(position);
		holder.tvName.setText(report.getReportType());
		setStatusTextValue(holder.tvStatus, report.getPrintFlag());
		// The message view is hidden on every row, including recycled ones.
		holder.btnMsg.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Chooses the label and colour from the print flag: "1" gives report_status3 in
	 * home_visit_cost colour, "2" gives report_status1, and any other value, null included, gives
	 * report_status2. Both of the last two use home_visit_refresh_time colour.
	 */
	private void setStatusTextValue(TextView tv, String status) {
		String value = "";
		if ("1".equals(status)) {
			value = context.getString(R.string.report_status3);
			tv.setTextColor(context.getResources().getColor(R.color.home_visit_cost));
		} else if ("2".equals(status)) {
			value = context.getString(R.string.report_status1);
			tv.setTextColor(context.getResources().getColor(R.color.home_visit_refresh_time));
		} else {
			value = context.getString(R.string.report_status2);
			tv.setTextColor(context.getResources().getColor(R.color.home_visit_refresh_time));
		}
		tv.setText(value);
	}

	static class ViewHolder {
		private TextView tvName;
		private TextView tvStatus;
		private TextView btnMsg;
	}
}
