/*
 * Renders ReportInfo.Month entries as a timeline column in which entries of type 0 are year
 * headers and the rest are month rows. Year rows show the year as hint text and hide the dot;
 * month rows show the month followed by 月 with the dot, and are selected when their position
 * equals selecedIndex. getViewTypeCount is not overridden, so a recycled view of one kind can come
 * back for the other. That is why each branch resets text, hint, dot and top margin.
 * getPositionForSection maps a section key to its row.
 */
package com.prirator.mm.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.ReportInfo;

import java.util.ArrayList;

/*************************************************************************
 * 报告单时间选择
 *************************************************************************/
public class ReportTimeAdapter extends BaseAdapter {

    private ArrayList<ReportInfo.Month> mList = new ArrayList<ReportInfo.Month>();
    /**
     * Starts at 1; setSelecedIndex only stores the value, so the highlight moves after the next
     * notifyDataSetChanged.
     */
    private int selecedIndex = 1;
    private int topMargin;// 布局中的原始上边距，年份项使用其1.5倍
    /** The month column showing this adapter. */
    public ListView listView;

    public ReportTimeAdapter(ArrayList<ReportInfo.Month> mList) {
        this.mList = mList;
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
    public int getItemViewType(int position) {
        // An out-of-range position is pulled back by one, e.g. with 5 entries position 5 reads
        // entry 4.
        position = position >= mList.size() ? position-1:position;
        return mList.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_report_time, null);
            holder = new MonthHolder();
            holder.month = (TextView) convertView.findViewById(R.id.tv_item_report_month);
            holder.point = convertView.findViewById(R.id.v_item_report_point);
            // Read from the freshly inflated layout before any setMargins call changes it, so it
            // holds the base margin.
            topMargin = ((LinearLayout.LayoutParams)holder.month.getLayoutParams()).topMargin;
            convertView.setTag(holder);
        } else {
            holder = (MonthHolder) convertView.getTag();
        }

        ReportInfo.Month month = mList.get(position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.month.getLayoutParams();
        if (getItemViewType(position) == 0) {
            // Clearing the text lets the hint, which carries the year, appear.
            holder.month.setText(null);
            holder.month.setHint((month.getYear())+"");
            holder.point.setVisibility(View.GONE);
            // The first row uses the original margin; later year rows get 1.5 times the original, e.g. 20
            // becomes 30.
            if (position != 0) {
                layoutParams.setMargins(layoutParams.leftMargin, (int)(topMargin*1.5), layoutParams.rightMargin, layoutParams.bottomMargin);
            } else {
                layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            holder.month.setLayoutParams(layoutParams);
        } else {
            // Restores the base margin, which a recycled year row may have raised to 1.5 times.
            layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.month.setHint(null);
            holder.month.setText(month.getMonth() + "月");
            holder.point.setVisibility(View.VISIBLE);
            if (selecedIndex == position) {
                holder.month.setSelected(true);
            } else {
                holder.month.setSelected(false);
            }
        }

        return convertView;
    }

    public void setSelecedIndex(int selecedIndex) {
        this.selecedIndex = selecedIndex;
    }

    public void notifyDataSetChanged(ArrayList<ReportInfo.Month> mList) {
        this.mList = mList;
        super.notifyDataSetChanged();
    }
    
    /**
     * The row of a month ("yyyy-MM"); 0 when the month has no row.
     */
    public int getPositionForSection(String section) {
        // Linear scan against each entry's "mySection" value, where the first match wins, so a
        // match on row 0 and no match both return 0; section must not be null.
        for (int i = 0; i < mList.size(); i++) {
            if (section.equals(mList.get(i).get("mySection"))) {
                return i;
            }
        }
        return 0;
    }

    public ArrayList<ReportInfo.Month> getList() {
        return mList;
    }

    class MonthHolder {
        private TextView month;
        private View point;
    }
}
