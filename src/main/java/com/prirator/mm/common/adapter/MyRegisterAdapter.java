/*
 * Binds a list of Reservation records to list rows, reusing each row's views through a
 * RegisterViewHolder stored as the row's tag. getView picks a fill routine by the record's type
 * id. Type "1" rows show a register number and an HTML tip, with no fee, reminder or button. Type
 * "2" rows show a verify code, a tip banner colored by whether the clinic date is today, and one
 * action button whose role depends on payment support, paid state, same-day status and cancel
 * flag. Button clicks go to the RegisterCallback given to the constructor.
 */
package com.prirator.mm.common.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.BitmapUtilsFactory;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.DateUtils;
import com.prirator.mm.common.view.CircleImageView;
import com.prirator.mm.entity.Content;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.entity.Tips;
import com.prirator.mm.entity.hosdata.HosParam;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * The list is kept by reference: setReservationArray stores the caller's list as is, so rows read
 * its current contents each time they are bound.
 */
public class MyRegisterAdapter extends BaseAdapter{
    private Context mContext;
    private BitmapUtils mBitmapUtils;
    private List<Reservation> mReservationArray; 

    private DbEvent mDbEvent;
    
    private LogicEvent mLogicEvent;
    
    /**
     * Read only when a row button is clicked, not when a row is bound, so it must be non-null by
     * then.
     */
    RegisterCallback mCallback = null;
    
    public MyRegisterAdapter(Context context, DbEvent dbEvent, LogicEvent logicEvent, RegisterCallback callback) {
        this.mContext = context;
        this.mDbEvent = dbEvent;
        this.mLogicEvent = logicEvent;
        // Photo loader built by the factory with the round default doctor drawable resource id.
        this.mBitmapUtils = BitmapUtilsFactory.create(mContext, R.drawable.bg_doctor_default_circle);
        this.mCallback = callback;
    }

    public void setReservationArray(List<Reservation> reservationArray) {
        this.mReservationArray = reservationArray;
    }

    public List<Reservation> getReservationArray() {
        return mReservationArray;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before data is set.
        return mReservationArray == null ? 0 : mReservationArray.size();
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
        RegisterViewHolder holder = null;
        // A new row is inflated when there is no view to recycle or the recycled view carries no
        // holder tag; otherwise the tag is the holder from an earlier inflate.
        if (convertView == null || convertView.getTag() == null) {
            // Inflated with a null parent, so the row's root layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_my_register, null);
            holder = new RegisterViewHolder(mContext, mDbEvent);
            // Fills the holder's @ViewInject fields from the new row; this must run before the
            // holder is tagged and used.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RegisterViewHolder) convertView.getTag();
        }
        // Type "1" goes to the diagnose fill and "2" to the reservation fill; any other id leaves
        // a recycled row showing its previous record's content.
        Reservation order = mReservationArray.get(position);
        if (order.getTypeId().equals("1")) {
            initDiagnoseView(holder, order);
        } 
        else if (order.getTypeId().equals("2")) {
            initReservationView(holder, order);
        }
        return convertView;
    }
    
    /**
     * Fills a type "1" row: register number under a fixed label, first tip as HTML on an orange
     * banner, with fee, reminder, button and order status hidden. A null order leaves the row
     * untouched.
     */
    private void initDiagnoseView(RegisterViewHolder holder, Reservation order) {
        if (order != null) {
            mBitmapUtils.display(holder.doctorImg, order.getImgUrl());
            
            // An empty or null expert name is replaced by a fixed fallback label.
            String expertName = order.getExpertName();
            if (TextUtils.isEmpty(expertName)) {
                expertName = "普通门诊";
            }
            holder.doctorName.setText(expertName);
            holder.departmentName.setText(order.getDepartmentName());
            holder.hospitalName.setText(order.getHospitalName());
            holder.visitingTime.setText(DateUtils.formatDateTime(order.getClinicDate(), order.getSeeTime()));
            // Plain string concatenation of the fee with a unit suffix, so no rounding or number
            // formatting is applied.
            holder.registerFee.setText(order.getTotalFee() + "元");
            // The code row is hidden when the register number is empty, so a recycled row never
            // shows a stale number.
            holder.showDiagnoseCode("就诊号", order.getRegisterNo());
            holder.patientName.setText(order.getName());
            // The tip is the first Content of the first Tips; any failure along that chain, such
            // as a null or empty list, leaves it empty and is only logged.
            String tipText = "";
            try {
                tipText = ((Content) ((Tips) order.getTips().get(0)).getContents().get(0)).getContent();
            }
            catch (Exception e) {
                Log.e("zhanglei", "tips error");
            }
            // Html.fromHtml lets markup in the tip render; an empty tip still shows an empty
            // orange banner, because showTopStatus always makes the banner visible.
            holder.showTopStatus(Html.fromHtml(tipText),R.color.orange_tx_color);

            // showTopStatus has just made the divider visible, so it has to be hidden after that
            // call, not before.
            holder.topDivider.setVisibility(View.INVISIBLE);
            
            // 就诊卡就诊记录，均没有费用一览及预约时段提示钱
            holder.hideFeeAndReminder();
            // 不显示预约状态
            holder.hideOrderStatus();
        }
        
    }

    /**
     * Fills a type "2" row in two passes: it first shows every region with this order's data, then
     * hides or restyles the button and reminder to suit the order's payment and date state.
     */
    private void initReservationView(RegisterViewHolder holder, Reservation order) {
        mBitmapUtils.display(holder.doctorImg, order.getImgUrl());
        
        String expertName = order.getExpertName();
        if (TextUtils.isEmpty(expertName)) {
            expertName = "普通门诊";
        }
        holder.doctorName.setText(expertName);
        holder.departmentName.setText(order.getDepartmentName());
        holder.hospitalName.setText(order.getHospitalName());
        holder.visitingTime.setText(DateUtils.formatDateTime(order.getClinicDate(), order.getSeeTime()));
        holder.registerFee.setText(order.getTotalFee() + "元");
        // Sets the text and makes the code row visible, since a recycled view may have hidden it.
        holder.showVerifyCode(order.getVerifyCode());
        holder.patientName.setText(order.getName());
        String tipText = "";
        try {
            tipText = ((Content) ((Tips) order.getTips().get(0)).getContents().get(0)).getContent();
        }
        catch (Exception e) {
            Log.e("zhanglei", "tips error");
        }
        // showTip holds only when DateUtils.getDaysBetween returns the string "0" for today and
        // the clinic date. It then gives a yellow banner with no divider; otherwise the banner is
        // white and the divider shows.
        String clinicDate = order.getClinicDate();
        String todayDate = DateUtils.getCurrentDate();
        boolean showTip = DateUtils.getDaysBetween(todayDate, clinicDate).equals("0");
        if (showTip) {
            // showTopStatusText leaves the divider alone, so each branch sets the divider itself.
            holder.showTopStatusText(tipText, R.color.tips_color_yellow);
            holder.topDivider.setVisibility(View.INVISIBLE);
        }
        else {
            holder.showTopStatusText(tipText, R.color.white);
            holder.topDivider.setVisibility(View.VISIBLE);
        }
        
        // Resets fee, button, reminder and divider to visible before the branches below hide what
        // each case does not use, since a recycled row may have hidden them.
        holder.showFeeAndReminder();

        holder.hideOrderStatus();
        
        // Whether payment is supported is looked up by hospital code through LogicEvent and
        // decides the button in the unpaid and same-day cases.
        boolean isPayment = mLogicEvent.isPaymentSupported(order.getHospitalCode());
        
        // 未缴费
        if (order.getNeedPayStatus().equals("1")) {
            // Without payment support the row shows the unsupported text and no button. With it,
            // the row shows a pay button, plus a deadline reminder when a fetch time is present.
            String expectedTime = order.getFetchTime(); 
            if (!isPayment) {
                holder.showPaymentUnsupported();
                holder.hideButton();
            }
            else {
                holder.showPayButton();
                if (!CommonUtils.isEmpty(expectedTime)) {
                    holder.showPaymentReminder(expectedTime);
                }
                else {
                    holder.hideReminder();
                }
                // A new listener is set on every bind so a recycled button always carries the
                // current order.
                holder.button.setOnClickListener(new PayClickHandler(order));
            }
        } 
        
        // 已缴费且当日挂号
        else if (showTip){
            // Paid with the clinic date today: with payment support the fee, button and reminder
            // are all hidden; without it the button is hidden and the reminder shows the
            // unsupported text.
            if (isPayment) {
                holder.hideFeeAndReminder();
            }
            else {
                holder.hideButton();
                holder.showPaymentUnsupported();
            }
        } 
        
        // 非当日取消挂号
        else if (order.getCancelFlag().equals("1")) {
            // Paid, not today and cancel flag "1": the button becomes an unregister button routed
            // to onSelect, and the reminder is hidden.
            holder.showUnregisterButton();
            holder.hideReminder();
            holder.button.setOnClickListener(new UnregisterClickHandler(order));
        } 
        
        // 非当日不取消挂号
        else {
            // Every other case shows the outdated text in red with no button; the reminder stays
            // visible because showFeeAndReminder ran earlier.
            holder.showOutdatedReminder();
            holder.hideButton();
        }
    }

    /**
     * Keeps the order bound when the row was filled and hands it to the callback's pay method on
     * click.
     */
    public class PayClickHandler implements View.OnClickListener{
        private Reservation payment;
        
        public PayClickHandler(Reservation payment) {
            this.payment = payment;
        }
        
        @Override
        public void onClick(View arg0) {
            mCallback.pay(payment);
        }
    }
    
    /**
     * Keeps the order bound when the row was filled and hands it to the callback's onSelect method
     * on click.
     */
    public class UnregisterClickHandler implements View.OnClickListener{
        private Reservation order;
        
        public UnregisterClickHandler(Reservation order) {
            this.order = order;
        }
        
        @Override
        public void onClick(View arg0) {
            mCallback.onSelect(order);
        }
    }
    
    /**
     * 
     * <pre>
     * View Holder
     * </pre>
     */
    public static class RegisterViewHolder {
        /**
         * Used by the show methods to resolve color and string resource ids.
         */
        private Context context;
        /**
         * Read only by showReminderByPeriod.
         */
        private DbEvent dbEvent;
        
        public RegisterViewHolder(Context context, DbEvent dbEvent) {
            this.context = context;
            this.dbEvent = dbEvent;
        }
        
        /** 顶部提示 */
        @ViewInject(R.id.tv_top_status)
        private TextView topStatus;
        
        /** 标题线 */
        @ViewInject(R.id.v_divider_line_1)
        private View topDivider;
        
        /** 医生头像 */
        @ViewInject(R.id.iv_doctor_img)
        private CircleImageView doctorImg;

        /** 医生姓名 */
        @ViewInject(R.id.tv_doctor_name)
        private TextView doctorName;

        /** 科室名称 */
        @ViewInject(R.id.tv_department_name)
        private TextView departmentName;
        
        /** 医院名称 */
        @ViewInject(R.id.tv_hospital_name)
        private TextView hospitalName;

        /** 挂号费 */
        @ViewInject(R.id.tv_register_fee)
        private TextView registerFee;
        
        /** 挂号号码 */
        @ViewInject(R.id.tv_register_no)
        private TextView registerNo;
        
        /** 挂号号码 */
        @ViewInject(R.id.tv_register_no_label)
        private TextView registerNoLabel;
        
        @ViewInject(R.id.divider_line_1)
        private View dividerLine1;
        
        @ViewInject(R.id.divider_line_2)
        private View dividerLine2;
        
        @ViewInject(R.id.tv_visiting_time_label)
        private View visitingTimeLabel;
        
        /** 就诊时段 */
        @ViewInject(R.id.tv_visiting_time)
        private TextView visitingTime;
        
        @ViewInject(R.id.tv_register_fee_label)
        private TextView registerFeeLabel;

        /** 缴费提醒标题 */
        @ViewInject(R.id.tv_reminder_label)
        private TextView reminderLabel;
        
        /** 缴费提醒 */
        @ViewInject(R.id.tv_reminder)
        private TextView reminder;
        
        /** 按钮 */
        @ViewInject(R.id.tv_btn)
        private TextView button;
        
        /** 预约状态 */
        @ViewInject(R.id.tv_order_status)
        private TextView orderStatus;
        
        /**
         * Shared by the register-number and verify-code displays; the label text is set each time,
         * depending on the row type.
         */
        @ViewInject(R.id.tv_diagnose_code_label)
        private TextView diagnoseCodeLabel;
        
        @ViewInject(R.id.tv_diagnose_code)
        private TextView diagnoseCode;
        
        @ViewInject(R.id.tv_patient_name)
        private TextView patientName;

        /**
         * 隐藏top tip
         */
        public void hideTopStatus() {
            topDivider.setVisibility(View.GONE);
            topStatus.setVisibility(View.GONE);
        }
        
        /**
         * 显示top tip
         * @param backgroudColor
         * @param tips
         */
        public void showTopStatus(Spanned tips, int backgroudColor) {
            // Also shows the divider; a caller that wants it hidden must hide it after this call.
            topStatus.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            topStatus.setText(tips);
            // backgroudColor is a color resource id, resolved here, not a color value.
            topStatus.setBackgroundColor(context.getResources().getColor(backgroudColor));
        }
        
        /**
         * Unlike showTopStatus, takes plain text and does not touch the divider.
         */
        public void showTopStatusText(String tips, int backgroudColor) {
            topStatus.setVisibility(View.VISIBLE);
            topStatus.setText(tips);
            topStatus.setBackgroundColor(context.getResources().getColor(backgroudColor));
        }

        /**
         * 隐藏收费和提醒
         */
        public void hideFeeAndReminder() {
            // Hides the fee and its label, the button, the reminder and the first divider; the
            // reminder label is not changed.
            registerFeeLabel.setVisibility(View.GONE);
            registerFee.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            reminder.setVisibility(View.GONE);
            dividerLine1.setVisibility(View.GONE);
        }
        
        public void showFeeAndReminder() {
            registerFeeLabel.setVisibility(View.VISIBLE);
            registerFee.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            reminder.setVisibility(View.VISIBLE);
            dividerLine1.setVisibility(View.VISIBLE);
        }

        /**
         * Each button style sets visibility, background, text color, text and clickability
         * together, so switching styles on a recycled row leaves nothing from the earlier style.
         */
        public void showPayButton() {
            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.selector_pay_btn_bg);
            button.setTextColor(context.getResources().getColor(R.color.white));
            button.setText(context.getResources().getString(R.string.my_register_btn_payment));
            button.setClickable(true);
        }
        
        public void showUnregisterButton() {
            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.selector_blue_btn_bg_round);
            button.setTextColor(context.getResources().getColor(R.color.white));
            button.setText(context.getResources().getString(R.string.my_register_btn_unregister));
            button.setClickable(true);
        }
        
        public void showRegisteringButton() {
            button.setVisibility(View.VISIBLE);
            // A background color of 0 is fully transparent; clicks are turned off for this style.
            button.setBackgroundColor(0);
            button.setText(context.getResources().getString(R.string.my_register_btn_registering));
            button.setTextColor(context.getResources().getColor(R.color.dark_tx_color));
            button.setClickable(false);
        }
        
        public void hideButton() {
            button.setVisibility(View.GONE);
        }
        
        public void hideReminder() {
            reminder.setVisibility(View.GONE);
        }
        
        /**
         * Sets text and color only; visibility is left as the caller last set it.
         */
        public void showOutdatedReminder() {
            String reminderText = context.getResources().getString(R.string.unregister_outdate);
            int color = context.getResources().getColor(R.color.red_tx_color);
            reminder.setTextColor(color);
            reminder.setText(reminderText);
        }
        
        public void showPaymentUnsupported() {
            String reminderText = context.getResources().getString(R.string.payment_unsupported);
            int color = context.getResources().getColor(R.color.blue_tx_color);
            reminder.setTextColor(color);
            reminder.setText(reminderText);
        }
        
        /**
         * The string resource is formatted with expectedTime as its only argument.
         */
        public void showPaymentReminder(String expectedTime) {
            int color = context.getResources().getColor(R.color.red_tx_color);
            reminder.setTextColor(color);
            String reminderBase = context.getResources().getString(R.string.payment_datetime_reminder);
            String reminderText = String.format(reminderBase, expectedTime);
            reminder.setText(reminderText);
        }
        
        /**
         * 根据时段显示缴费时间提醒
         * @param clinicDate
         * @param period
         */
        @Deprecated
        public void showReminderByPeriod(String clinicDate,  String period) {
            // Reads the morning and afternoon payment times from the hospital params for
            // clinicDate by two param codes, and uses fixed default times when either is missing.
            // It then picks one by whether period contains the morning or the afternoon marker;
            // any other period hides the reminder.
            String morningTime = "";
            String afternoonTime = "";
            List<HosParam> params = dbEvent.getHosParams(clinicDate);
            // If a param code occurs more than once, the last match wins.
            for (int index = 0; index < params.size(); index++) {
                if (params.get(index).getParamCode().equals("2003")) {
                    morningTime = params.get(index).getParamValue();
                }
                else if (params.get(index).getParamCode().equals("2004")) {
                    afternoonTime = params.get(index).getParamValue();
                }
            }
            
            if (CommonUtils.isEmpty(morningTime)) {
                morningTime = "9:30";
            }
            if (CommonUtils.isEmpty(afternoonTime)) {
                afternoonTime = "14:30";
            }
            
            String reminderFormat =  context.getResources().getString(R.string.payment_datetime_reminder);
            reminder.setVisibility(View.VISIBLE);
            if (period.contains("上午")) {
                String morningText = String.format(reminderFormat, morningTime);
                reminder.setText(morningText);
            }
            else if (period.contains("下午")) {
                String afterNoonText = String.format(reminderFormat, afternoonTime);
                reminder.setText(afterNoonText);
            }
            else {
                hideReminder();
            }
        }
        
        public void hideOrderStatus() {
            orderStatus.setVisibility(View.GONE);
        }
        
        public void showVisited() {
            orderStatus.setVisibility(View.VISIBLE);
            orderStatus.setText("已就诊");
        }
        
        public void showCancelled() {
            orderStatus.setVisibility(View.VISIBLE);
            orderStatus.setText("已取消");
        }
        
        public void showBreached() {
            orderStatus.setVisibility(View.VISIBLE);
            orderStatus.setText("已违约");
        }
        
        public void hideRegisterNo() {
            registerNoLabel.setVisibility(View.GONE);
            registerNo.setVisibility(View.GONE);
        }
        
        public void showRegisterNo(String registerNo) {
            registerNoLabel.setVisibility(View.VISIBLE);
            this.registerNo.setVisibility(View.VISIBLE);
            this.registerNo.setText(registerNo);
        }
        
        public void showDiagnoseCode(String label, String code) {
            // An empty label or an empty code hides both views, so a row never shows a label
            // without a value.
            if (CommonUtils.isEmpty(code) || CommonUtils.isEmpty(label)) {
                this.diagnoseCode.setVisibility(View.GONE);
                this.diagnoseCodeLabel.setVisibility(View.GONE);
            } else {
                this.diagnoseCode.setText(code);
                diagnoseCodeLabel.setText(label);
                this.diagnoseCode.setVisibility(View.VISIBLE);
                this.diagnoseCodeLabel.setVisibility(View.VISIBLE);
            }
        }
        
        public void hideDiagnoseCode() {
            diagnoseCodeLabel.setVisibility(View.GONE);
            diagnoseCode.setVisibility(View.GONE);
        }
        
        public void showVerifyCode(String verifyCode) {
        	// Shows both views even when the verify code is empty.
        	diagnoseCodeLabel.setText("预约验证码");
            diagnoseCode.setText(verifyCode);
            diagnoseCodeLabel.setVisibility(View.VISIBLE);
            diagnoseCode.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Supplied to the adapter's constructor: onSelect receives unregister clicks and pay receives
     * pay clicks, each with the order bound to that row.
     */
    public interface RegisterCallback {
        public void onSelect(Reservation order);
        
        public void pay(Reservation payment);
    }
}
