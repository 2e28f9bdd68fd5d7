/*
 * Shows a history list of appointment and registration records. Each row has the doctor's photo
 * and name, the department, hospital, visit time, patient, fee, a code line and a final status.
 * getView binds a Reservation into a ReservationViewHolder: it first hides the top status strip
 * and the bottom action row, then chooses register number or verify code by type, and the broken,
 * cancelled or visited label by status. The holder also has show and hide helpers for the status
 * strip, the action button and the reminder, and its payment reminder reads per-hospital cut-off
 * times through DbEvent. Row taps are passed to OnReservationClickListener with the record at that
 * position.
 */
package com.prirator.mm.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.BitmapUtilsFactory;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.DateUtils;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.entity.hosdata.HosParam;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * <p>Description: 历史预约挂号列表的适配器</p>
 */
public class MyHistoryRegisterAdapter extends BaseAdapter {

    /***
     * 处理预约或挂号条目的点击。
     */
    public interface OnReservationClickListener {
        /**
         * Receives the Reservation behind a tapped row, looked up at the moment of the tap.
         */
        public void onReservationClick(Reservation reservation);
    }
    
    /**
     * Holds one row's injected views, plus the Context used for resources and the DbEvent used for
     * hospital parameters. It is public and static, so it needs no adapter instance, only a
     * Context and a DbEvent.
     */
    public static class ReservationViewHolder {
        /**
         * 响应预约或挂号的所有点击事件。
         */
        @ViewInject(R.id.rl_reg_or_reservation)
        private RelativeLayout itemLayout;
        
        @ViewInject(R.id.tv_top_status)
        private TextView statusView;
        
        @ViewInject(R.id.iv_doctor_img)
        private ImageView doctorImageView;
        
        @ViewInject(R.id.tv_doctor_name)
        private TextView doctorNameView;
        
        @ViewInject(R.id.tv_department_name)
        private TextView departmentNameView;
        
        @ViewInject(R.id.tv_hospital_name)
        private TextView hospitalNameView;
        
        /**
         * 挂号序号View
         */
        @ViewInject(R.id.tv_register_no)
        private TextView registerNoView;
        
        /**
         * 挂号费用View
         */
        @ViewInject(R.id.tv_register_fee)
        private TextView registerFeeView;
        
        /**
         * 出诊时间View
         */
        @ViewInject(R.id.tv_visiting_time)
        private TextView visitingTimeView;
        
        @ViewInject(R.id.tv_patient_name)
        private TextView patientNameView;
        
        @ViewInject(R.id.tv_diagnose_code_label)
        private TextView diagnoseCodeLabel;
        
        @ViewInject(R.id.tv_diagnose_code)
        private TextView diagnoseCodeView;
        
        @ViewInject(R.id.tv_order_status)
        private TextView orderStatusView;
        
        @ViewInject(R.id.tv_btn)
        private TextView actionButton;
        
        @ViewInject(R.id.tv_reminder)
        private TextView reminderView;
        
        @ViewInject(R.id.tv_register_fee_label)
        private TextView registerFeeLabel;
        
        @ViewInject(R.id.tv_visiting_time_label)
        private View visitingTimeLabel;
        
        @ViewInject(R.id.divider_line_1)
        private View dividerLine1;
        @ViewInject(R.id.divider_line_2)
        private View dividerLine2;
        
        @ViewInject(R.id.v_divider_line_1)
        private View topDividerLine;
        
        private Context context;
        private Reservation reservation;
        private DbEvent dbEvent;
        
        /**
         * The views stay null until ViewUtils.inject runs on a row, and every show and hide method
         * dereferences them, so inject must come first.
         */
        public ReservationViewHolder(Context context, DbEvent dbEvent) {
            this.context = context;
            this.dbEvent = dbEvent;
        }
        
        public void setReservation(Reservation reservation) {
            this.reservation = reservation;
        }

        public void hideTopStatus() {
            topDividerLine.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }
        
        /**
         * Both this method and hideTopStatus leave topDividerLine gone; only the status text
         * itself toggles.
         */
        public void showTopStatus(Spanned status) {
            statusView.setVisibility(View.VISIBLE);
            topDividerLine.setVisibility(View.GONE);
            statusView.setText(status);
        }
        
        /**
         * 隐藏底部所有UI元素
         */
        public void hideBottomRow() {
            registerFeeLabel.setVisibility(View.GONE);
            registerFeeView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            reminderView.setVisibility(View.GONE);
            dividerLine1.setVisibility(View.GONE);
        }
        
        /**
         * Reverses hideBottomRow for the same five views; the button's look still depends on which
         * button method is called next.
         */
        public void showBottomRow() {
            registerFeeLabel.setVisibility(View.VISIBLE);
            registerFeeView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            reminderView.setVisibility(View.VISIBLE);
            dividerLine1.setVisibility(View.VISIBLE);
        }
        
        /**
         * 显示"缴费"按钮
         */
        public void showPaymentButton() {
            actionButton.setVisibility(View.VISIBLE);
            
            // 设置按钮的背景色为绿色。
            actionButton.setBackgroundResource(R.drawable.selector_green_btn_bg);
            
            // 设置按钮文字的颜色为白色。
            int textColor = context.getResources().getColor(R.color.white);
            actionButton.setTextColor(textColor);
            
            String text = context.getResources().getString(R.string.my_register_btn_payment);
            actionButton.setText(text);
        }
        
        /***
         * 显示挂号中状态的按钮。
         */
        public void showRegisteringButton() {
            actionButton.setVisibility(View.VISIBLE);
            
            // 设置按钮为透明色。
            actionButton.setBackgroundColor(Color.TRANSPARENT);
            
            // 设置按钮文字的颜色为深色。
            String text = context.getResources().getString(R.string.my_register_btn_registering);
            actionButton.setText(text);
            
            int textColor = context.getResources().getColor(R.color.dark_tx_color);
            actionButton.setTextColor(textColor);
        }
        
        /**
         * 隐藏按钮区域。
         */
        public void hideActionButton() {
            actionButton.setVisibility(View.GONE);
        }
        
        public void hideReminder() {
            reminderView.setVisibility(View.GONE);
        }
        
        /**
         * Only the text and colour change here; if hideBottomRow or hideReminder ran earlier, the
         * reminder stays gone until the caller makes it visible.
         */
        public void showOutdatedReminder() {
            String text = context.getResources().getString(R.string.unregister_outdate);
            int textColor = context.getResources().getColor(R.color.red_tx_color);
            reminderView.setTextColor(textColor);
            reminderView.setText(text);
        }
        
        public void showPaymentUnsupported() {
            String text = context.getResources().getString(R.string.payment_unsupported);
            int textColor = context.getResources().getColor(R.color.blue_tx_color);
            reminderView.setTextColor(textColor);
            reminderView.setText(text);
        }
        
        /**
         * Takes the value of code "2003" as the morning limit and "2004" as the afternoon limit,
         * and the last entry wins if a code repeats. Missing or empty values fall back to "9:30"
         * and "14:30". The limit that goes into the reminder depends on whether the visit text
         * contains "上午" or "下午". For example, text containing "下午" with no "2004" entry gives the
         * template filled with "14:30". Text with neither word hides the reminder.
         */
        public void showPaymentReminder(String hosID, String visitingTimeText) {
            String amLimitTime = "";
            String pmLimitTime = "";
            // The result is iterated directly, so getHosParams has to return a list, which may be
            // empty.
            List<HosParam> paramList = dbEvent.getHosParams(hosID);
            for (int i = 0; i < paramList.size(); i++) {
                if (paramList.get(i).getParamCode().equals("2003")) {
                    amLimitTime = paramList.get(i).getParamValue();
                } else if (paramList.get(i).getParamCode().equals("2004")) {
                    pmLimitTime = paramList.get(i).getParamValue();
                }
            } 
            
            if (CommonUtils.isEmpty(amLimitTime)) {
                amLimitTime = "9:30";
            }
            if (CommonUtils.isEmpty(pmLimitTime)) {
                pmLimitTime = "14:30";
            }
            // The resource string is used as a format pattern that takes one argument, the cut-off
            // time.
            String reminder = context.getResources().getString(R.string.payment_datetime_reminder);
            reminderView.setVisibility(View.VISIBLE);
            if (visitingTimeText.contains("上午")) {
                reminder = String.format(reminder, amLimitTime);
                reminderView.setText(reminder);
            } else if (visitingTimeText.contains("下午")) {
                reminder = String.format(reminder, pmLimitTime);
                reminderView.setText(reminder);
            } else {
                hideReminder();
            }
        }

        public void hideOrderStatus() {
            this.orderStatusView.setVisibility(View.GONE);
        }
        
        public void showVisitedStatus() {
            orderStatusView.setVisibility(View.VISIBLE);
            orderStatusView.setText("已就诊");
        }
        
        public void showCancelledStatus() {
            orderStatusView.setVisibility(View.VISIBLE);
            orderStatusView.setText("已取消");
        }
        
        public void showBrokenAppointmentStatus() {
            orderStatusView.setVisibility(View.VISIBLE);
            orderStatusView.setText("已违约");
        }
        
        public void hideDiagnoseCode() {
            diagnoseCodeLabel.setVisibility(View.GONE);
            diagnoseCodeView.setVisibility(View.GONE);
        }
        
        /**
         * This method and showRegisterNo share the same label and value views and rewrite the
         * label each time, so a recycled row never keeps the other kind's label; an empty value
         * hides both.
         */
        public void showVerifyCode(String verifyCode) {
            if (!CommonUtils.isEmpty(verifyCode)) {
                diagnoseCodeLabel.setVisibility(View.VISIBLE);
                diagnoseCodeView.setVisibility(View.VISIBLE);
                diagnoseCodeLabel.setText("预约验证码");
                diagnoseCodeView.setText(verifyCode);
            } else {
                hideDiagnoseCode();
            }
        }
        
        public void showRegisterNo(String registerNo) {
            if (!CommonUtils.isEmpty(registerNo)) {
                diagnoseCodeLabel.setVisibility(View.VISIBLE);
                diagnoseCodeView.setVisibility(View.VISIBLE);
                diagnoseCodeLabel.setText("就诊号");
                diagnoseCodeView.setText(registerNo);
            } else {
                hideDiagnoseCode();
            }
        }
    }

    private Context mContext;
    List<Reservation> mReservationArray;

    /**
     * 查询医院参数时需要DbEvent。<br/>
     */
    private DbEvent mDbEvent;

    private LogicEvent mLogicEvent;
    
    private BitmapUtils mBitmapUtils;

    public MyHistoryRegisterAdapter(
            Context context, 
            DbEvent dbEvent, 
            LogicEvent logicEvent) {
        mContext = context;
        mDbEvent = dbEvent;
        mLogicEvent = logicEvent;
        // One BitmapUtils per adapter, built by BitmapUtilsFactory with the default doctor circle
        // drawable.
        mBitmapUtils = BitmapUtilsFactory.create(context, R.drawable.bg_doctor_default_circle);
    }

    /**
     * Keeps the caller's list by reference without notifying the list view, so the caller must
     * refresh it.
     */
    public void setReservationArray(List<Reservation> reservationList) {
        this.mReservationArray = reservationList;
    }
    
    public List<Reservation> getReservationArray() {
        return mReservationArray;
    }

    @Override
    public int getCount() {
        return mReservationArray != null ? mReservationArray.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReservationViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_item_my_register, null);
            holder = new ReservationViewHolder(mContext, mDbEvent);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReservationViewHolder) convertView.getTag();
        }

        // 历史数据不显示顶部状态和底部按钮区域
        holder.hideTopStatus();
        holder.hideBottomRow();
        
        // The layout is shown and its listener replaced on every bind, because a recycled row
        // would otherwise keep the previous row's click target.
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onReservationOrRegClickListener != null) {
                    // The record is fetched at tap time, so it reflects the list's contents at
                    // that moment; with no listener set, taps do nothing.
                    Reservation reservation = mReservationArray.get(position);
                    onReservationOrRegClickListener.onReservationClick(reservation);
                }
            }
            
        });
        
        final Reservation reservation = mReservationArray.get(position);
        holder.setReservation(reservation);
        
        String doctorName = reservation.getExpertName();
        // An empty or null expert name is shown as "普通门诊".
        if (TextUtils.isEmpty(doctorName)) {
            doctorName = "普通门诊";
        }
        holder.doctorNameView.setText(doctorName);
        holder.departmentNameView.setText(reservation.getDepartmentName());
        holder.hospitalNameView.setText(reservation.getHospitalName());
        // The visit time combines the clinic date and the see time through
        // DateUtils.formatDateTime.
        String visitingTime = DateUtils.formatDateTime(reservation.getClinicDate(), reservation.getSeeTime());
        holder.visitingTimeView.setText(visitingTime);
        
        // This view always shows fixed text; the record's own register number goes to the code
        // line instead.
        holder.registerNoView.setText("具体序号以医院为准");
        
        holder.registerFeeView.setText(reservation.getTotalFee());
        
        // Type "1" shows the register number labelled "就诊号"; every other type, including an
        // unrecognised one, shows the verify code labelled "预约验证码".
        if (reservation.getTypeId().equals("1")) {
            holder.showRegisterNo(reservation.getRegisterNo());
        } else {
            holder.showVerifyCode(reservation.getVerifyCode());
        }
        holder.patientNameView.setText(reservation.getName());
        
 
        // Loads the doctor's photo from its URL into the reused image view on every bind.
        mBitmapUtils.display(holder.doctorImageView, reservation.getImgUrl());
        
        // 在这里，需要判断已违约、已取消和已就诊状态。
        if (reservation.getStatus().equals("0")) {
            holder.showBrokenAppointmentStatus();
        } else if (reservation.getStatus().equals("1")) {
            holder.showCancelledStatus();
        } else if (reservation.getStatus().equals("2")) {
            holder.showVisitedStatus();
        } else {
            // Any status other than "0", "1" or "2" hides the label, which also clears a label
            // left over from a recycled row.
            holder.hideOrderStatus();
        }
        
        return convertView;
    }
    
    /**
     * 预约挂号条目的点击回调。
     */
    OnReservationClickListener onReservationOrRegClickListener;
    
    /**
     * The callback can be set after rows are bound, because click handlers read this field at tap
     * time.
     */
    public void setOnReservationOrRegClickListener(OnReservationClickListener listener) {
        onReservationOrRegClickListener = listener;
    }
}
