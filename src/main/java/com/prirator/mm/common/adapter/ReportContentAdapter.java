/*
 * Binds ReportInfo entries to report rows, inflating item_report_content only when no recycled
 * view is given and caching its child views in a ContentHolder stored as the view's tag. The
 * patient-name filter set through setScreen is applied inside getView by making non-matching rows
 * GONE. Filtered entries still count in getCount and keep their positions.
 * notifyDataSetChanged(list) swaps the backing list. Every favorite icon shares one click
 * listener, which finds its entry through the position stored in the icon's tag.
 */
package com.prirator.mm.common.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.ReportInfo;
import com.prirator.mm.module.activity.MineReportActivity;

import java.util.ArrayList;

/*************************************************************************
 * 报告单展示
 *************************************************************************/
public class ReportContentAdapter extends BaseAdapter {

    private String patientName;
    /**
     * Replaced by the constructor's argument; the adapter keeps the caller's list reference, so
     * getList returns that same list.
     */
    private ArrayList<ReportInfo> mList = new ArrayList<ReportInfo>();
    /**
     * One listener serves all rows; it gets this adapter and tells rows apart only by the Integer
     * position tag set on each icon in getView.
     */
    private View.OnClickListener listener = new ReportFavoriteListener(ReportContentAdapter.this);
    MineReportActivity activity;

    public ReportContentAdapter(MineReportActivity activity, ArrayList<ReportInfo> mList) {
        this.mList = mList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_report_content, null);
            holder = new ContentHolder();
            holder.reportTime = (TextView) convertView.findViewById(R.id.tv_item_report_time);
            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.tv_item_report_favorite);
            holder.hospitalName = (TextView) convertView.findViewById(R.id.tv_item_report_hospitalName);
            holder.project = (TextView) convertView.findViewById(R.id.tv_item_report_project);
            holder.projectLabel = (TextView) convertView.findViewById(R.id.tv_item_report_project_label);
            holder.patient = (TextView) convertView.findViewById(R.id.tv_item_report_patient);
            convertView.setTag(holder);
        } else {
            holder = (ContentHolder) convertView.getTag();
        }

        ReportInfo info = mList.get(position);
        // A null filter shows every row; otherwise only entries whose patient name equals it
        // exactly are shown, e.g. filter "A" hides an entry named "B".
        if ((patientName != null && patientName.equals(info.getPatientName())) || patientName == null) {
            convertView.setVisibility(View.VISIBLE);
            holder.reportTime.setText(info.getReportDate());

            // Set on every bind because a recycled icon still carries the tag of its previous row.
            holder.favoriteIcon.setTag(position);

            // Entries with isMe above 0 never show the icon; for the rest, a non-empty flow shows
            // it selected and clickable, and an empty flow hides it.
            if (info.isMe() > 0) {
                holder.favoriteIcon.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(info.getFlow())) {
                    holder.favoriteIcon.setSelected(true);
                    holder.favoriteIcon.setVisibility(View.VISIBLE);
                    holder.favoriteIcon.setOnClickListener(listener);
                } else {
                    holder.favoriteIcon.setSelected(false);
                    holder.favoriteIcon.setVisibility(View.GONE);
                }
            }

            holder.hospitalName.setText(info.getHospitalName());
            // Label and value are hidden together so an empty report type leaves no bare label.
            if (TextUtils.isEmpty(info.getReportType())) {
                holder.projectLabel.setVisibility(View.GONE);
                holder.project.setVisibility(View.GONE);
            } else {
                holder.projectLabel.setVisibility(View.VISIBLE);
                holder.project.setVisibility(View.VISIBLE);
                holder.project.setText(info.getReportType());
            }
            holder.patient.setText(info.getPatientName());
        } else {
            // Hidden rows skip binding entirely, so their child views keep whatever the recycled
            // view last showed.
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void notifyDataSetChanged(ArrayList<ReportInfo> mList) {
        this.mList = mList;
        super.notifyDataSetChanged();
    }
    
    public ArrayList<ReportInfo> getList() {
        return mList;
    }

    /**
     * Passing null clears the filter; the refresh runs at once so visibility is recomputed for
     * every row.
     */
    public void setScreen(String patientName) {
        this.patientName = patientName;
        notifyDataSetChanged();
    }

    class ContentHolder {
        private TextView reportTime;
        private ImageView favoriteIcon;
        private TextView hospitalName;
        private TextView project;
        private TextView projectLabel;
        private TextView patient;
    }
}
