/*
 * Binds a list of ReportInfo records to list rows that show hospital name, report id and report
 * date. Each row's views are reused through a ReportViewHolder kept in the row's tag.
 */
package com.prirator.mm.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.BitmapUtilsFactory;
import com.prirator.mm.entity.ReportInfo;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyReportAdapter extends BaseAdapter{
    private Context mContext;
    private BitmapUtils mBitmapUtils;
    private List<ReportInfo> mReportArray; 
    
    private DbEvent mDbEvent;
    
    private LogicEvent mLogicEvent;
    
    private ReportCallback mCallback = null;
    
    public MyReportAdapter(Context context, DbEvent dbEvent, LogicEvent logicEvent, ReportCallback callback) {
        this.mContext = context;
        this.mDbEvent = dbEvent;
        this.mLogicEvent = logicEvent;
        // The photo loader uses the square default doctor drawable, not the round one used by the
        // register adapter.
        this.mBitmapUtils = BitmapUtilsFactory.create(mContext, R.drawable.bg_doctor_default);
        this.mCallback = callback;
    }

    /**
     * Takes report records despite the parameter name, and stores the caller's list itself rather
     * than a copy.
     */
    public void setReservationArray(List<ReportInfo> reservationArray) {
        this.mReportArray = reservationArray;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before reports are set.
        return mReportArray == null ? 0 : mReportArray.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ReportViewHolder holder = null;
        // Inflates only when there is no view to recycle or the view has no holder tag; injection
        // must run before the holder is tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_minereport_lv, null);
            holder = new ReportViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReportViewHolder) convertView.getTag();
        }
        // Every bind overwrites all three texts, so a recycled row shows no values from its
        // previous report.
        ReportInfo report = mReportArray.get(position);
        holder.hospitalName.setText(report.getHospitalName());
        holder.reportId.setText(report.getReportId());
        holder.reportDate.setText(report.getReportDate());
        return convertView;
    }

    public interface ReportCallback {
        public void onSelect(Reservation order);
        
        public void pay(Reservation payment);
    }

    /**
     * 
     * <pre>
     * View Holder
     * </pre>
     */
    public static class ReportViewHolder {
        
        /** 医院名称 */
        @ViewInject(R.id.minereport_hos_name)
        private TextView hospitalName;
        
        /** 报告单号 */
        @ViewInject(R.id.baogaodanhao_tx)
        private TextView reportId;
        
        /** 报告时间 */
        @ViewInject(R.id.minereport_date_tx)
        private TextView reportDate;

        /** 未打印报表提醒 */
        @ViewInject(R.id.ll_report_unprint_remind)
        private LinearLayout unprintRemindLayout;
    }
}
