/*
 * Binds a list of Reservation records to rows of the view_item_bespeak layout, and picks one of
 * two row setups by the record's type id. getView reuses or inflates the row, lets xUtils inject
 * the inner holder's fields, stores the record in the holder, and then calls initDiagnoseView for
 * type "1" or initReservationView for type "2". Those two methods fill the text fields and hand
 * the doctor image URL to the shared BitmapUtils. They then drive the holder's show and hide
 * helpers to set the top status line, the order status and the fee area with its pay, unregister
 * or reminder parts. The list comes from setReservationArray, and the holder exposes the listener
 * through getCallback.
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
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class BespeakAdapter extends BaseAdapter {

    /**
     * Public and mutable, so the host can replace it after construction; getCallback returns
     * whatever value it holds at the moment of the call.
     */
    public OnReservationActionListener mCallback = null;
    public interface OnReservationActionListener{
        void onReservationSelected(Reservation reservation);
        void pay(Reservation reservation);
    }
    private Context mContext;
    private DbEvent mDbEvent;
    private LogicEvent mLogicEvent;
    /**
     * Held by reference as given to setReservationArray; getCount reports 0 while it is null, and
     * getView indexes it directly.
     */
    private List<Reservation> mReservationArray;
    /**
     * Created once per adapter from the factory with R.drawable.bg_doctor_default_circle, and
     * shared by every row for loading doctor images.
     */
    private BitmapUtils mBitmapUtils;
    boolean isLoading = true;

    public BespeakAdapter(Context context, DbEvent dbEvent, LogicEvent logicEvent, OnReservationActionListener callback) {
        mContext = context;
        mDbEvent = dbEvent;
        mLogicEvent = logicEvent;
        mBitmapUtils = BitmapUtilsFactory.create(context, R.drawable.bg_doctor_default_circle);
        this.mCallback = callback;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setReservationArray (List<Reservation> list) {
        mReservationArray = list;
    }

    public List<Reservation> getReservationArray () {
        return mReservationArray;
    }

    @Override
    public int getCount() {
        return mReservationArray == null ? 0 : mReservationArray.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReservationViewHolder reservationViewHolder;

        // A view without a tag has no holder, so a fresh row is inflated; otherwise the holder
        // kept in the tag is reused and every field is rebound below.
        if (view == null || view.getTag() == null) {
            // Inflated without a parent, so the list supplies the layout params when it attaches
            // the row.
            view = LayoutInflater.from(mContext).inflate(R.layout.view_item_bespeak, null);
            reservationViewHolder = new ReservationViewHolder(mContext, mDbEvent);
            // Fills the holder's @ViewInject fields from this row view; they are null until this
            // call, so it has to come before any binding.
            ViewUtils.inject(reservationViewHolder, view);
            view.setTag(reservationViewHolder);
        } else {
            reservationViewHolder = (ReservationViewHolder)view.getTag();
        }

        // Position i is bounded by getCount, so the list must keep its size between a change and
        // the next notification.
        Reservation reservation = mReservationArray.get(i);
        // A null entry returns the row without binding it.
        if (reservation == null) {
            return view;
        }

        // Set before the init methods because showPayButton and showPayReminder read the fetch
        // time from the holder's reservation, and updateOrderStatus reads its status.
        reservationViewHolder.setReservation(reservation);

        // Type "1" rows never show the fee area, while type "2" rows may show payment controls;
        // any other type id leaves the row as inflated or as last bound.
        switch (reservation.getTypeId()) {
            case "1":
                initDiagnoseView(reservationViewHolder, reservation);
                break;
            case "2":
                initReservationView(reservationViewHolder, reservation);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Inner (non-static) class, so getCallback can reach the adapter's mCallback; one instance
     * lives in each row view's tag and is rebound for every record that row shows.
     */
    public class ReservationViewHolder {

        @ViewInject(R.id.tv_top_status)
        private TextView topStatus;
        @ViewInject(R.id.v_divider_line_1)
        private View dividerLine1;
        @ViewInject(R.id.iv_doctor_img)
        private CircleImageView doctorImage;
        @ViewInject(R.id.tv_doctor_name)
        private TextView doctorName;
        @ViewInject(R.id.tv_department_name)
        private TextView departmentName;
        @ViewInject(R.id.tv_hospital_name)
        private TextView hospitalName;
        @ViewInject(R.id.tv_register_fee)
        private TextView registerFee;
        @ViewInject(R.id.tv_register_no)
        private TextView registerNo;
        @ViewInject(R.id.tv_register_no_label)
        private TextView registerNoLabel;
        @ViewInject(R.id.divider_line_1)
        private View dividerLine;
        @ViewInject(R.id.divider_line_2)
        private View dividerLine2;
        @ViewInject(R.id.tv_visiting_time_label)
        private View visitingTimeLabel;
        @ViewInject(R.id.tv_visiting_time)
        private TextView visitingTime;
        @ViewInject(R.id.tv_register_fee_label)
        private TextView registerFeeLabel;
        @ViewInject(R.id.tv_reminder_label)
        private TextView reminderLabel;
        @ViewInject(R.id.tv_reminder)
        private TextView reminder;
        @ViewInject(R.id.tv_btn)
        private TextView button;
        @ViewInject(R.id.tv_order_status)
        private TextView orderStatus;
        @ViewInject(R.id.tv_diagnose_code_label)
        private TextView diagnoseCodeLabel;
        @ViewInject(R.id.tv_diagnose_code)
        private TextView diagnoseCode;
        @ViewInject(R.id.tv_patient_name)
        private TextView patientName;

        /**
         * The record currently bound; the show helpers read it, so it must be set before they run.
         */
        Reservation reservation;
        private Context context;
        private DbEvent dbEvent;

        public ReservationViewHolder(Context context, DbEvent dbEvent) {
            this.context = context;
            this.dbEvent = dbEvent;
        }

        public Reservation getReservation() {
            return reservation;
        }

        public void setReservation(Reservation reservation) {
            this.reservation = reservation;
        }

        OnReservationActionListener getCallback() {
            return mCallback;
        }

        public void hideTopStatus(Reservation reservation) {
            dividerLine1.setVisibility(View.GONE);
            topStatus.setVisibility(View.GONE);
        }

        /**
         * color is a color resource id, not a color value: 0 selects the default title color, and
         * any other id is resolved through the resources. A null content shows as empty text.
         * Unlike showTopStatusText, this also makes dividerLine1 visible.
         */
        public void showTopStatus(Spanned content, int color) {
            topStatus.setVisibility(View.VISIBLE);
            dividerLine1.setVisibility(View.VISIBLE);

            topStatus.setText(content == null ? "" : content);

            if (color != 0) {
                topStatus.setTextColor(context.getResources().getColor(color));
            } else {
                topStatus.setTextColor(context.getResources().getColor(R.color.noraml_item_title_color));
            }
        }

        /**
         * Makes only the status text visible and leaves dividerLine1 to the caller. navigateTo is
         * a color resource id; with 0 the text keeps whatever color it had before.
         */
        public void showTopStatusText(String str, int navigateTo) {
            topStatus.setVisibility(View.VISIBLE);
            String tip = str;
            topStatus.setText(tip);
            if (navigateTo != 0) {
                int textColor = navigateTo;
                topStatus.setTextColor(context.getResources().getColor(textColor));
            }
        }

        /**
         * Hides the same five views that showFeeArea reveals. The more specific helpers call
         * showFeeArea first and then hide what they do not need.
         */
        public void hideFeeArea() {
            registerFeeLabel.setVisibility(View.GONE);
            registerFee.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            reminder.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        public void showFeeArea() {
            registerFeeLabel.setVisibility(View.VISIBLE);
            registerFee.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            reminder.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }

        /**
         * Turns the shared button into the pay button, then shows the payment-time reminder built
         * from the record's fetch time.
         */
        public void showPayButton() {
            showFeeArea();

            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.selector_pay_btn_bg);
            int navigateTo = context.getResources().getColor(R.color.white);
            button.setTextColor(navigateTo);
            String text = context.getResources().getString(R.string.my_register_btn_payment);
            button.setText(text);

            button.setClickable(true);
            // A new listener is attached on every bind, replacing whichever listener this reused
            // button held before.
            button.setOnClickListener(new PayClickListener(this));

            String fetchTime = reservation.getFetchTime();
            showPayReminder(fetchTime);
        }

        /**
         * Uses the same button view with an orange background and the unregister text; the
         * reminder is hidden because this state shows no message.
         */
        public void showUnregisterButton() {
            showFeeArea();

            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.selector_orange_btn);
            int navigateTo = context.getResources().getColor(R.color.white);
            button.setTextColor(navigateTo);
            String text = context.getResources().getString(R.string.my_register_btn_unregister);
            button.setText(text);

            button.setClickable(true);
            button.setOnClickListener(new UnregisterClickListener(this));

            reminder.setVisibility(View.GONE);
        }

        /**
         * Shows the fee with a red outdated notice in the reminder slot and no button.
         */
        public void showOutdated() {
            showFeeArea();

            String str = context.getResources().getString(R.string.unregister_outdate);
            int navigateTo = context.getResources().getColor(R.color.red_tx_color);
            reminder.setTextColor(navigateTo);
            reminder.setText(str);

            button.setVisibility(View.GONE);
        }

        /**
         * The notice is red when isRed is true and blue otherwise; initReservationView passes
         * isToday, so the notice turns red on the clinic day.
         */
        public void showPaymentUnsupported(boolean isRed) {
            showFeeArea();

            String str = context.getResources().getString(R.string.payment_unsupported);
            int color = 0;
            if (isRed) {
                color = context.getResources().getColor(R.color.red_tx_color);
            } else {
                color = context.getResources().getColor(R.color.blue_tx_color);
            }
            reminder.setTextColor(color);
            reminder.setText(str);

            button.setVisibility(View.GONE);
        }

        /**
         * The reminder text is formatted from paymentTime, but its visibility follows the holder's
         * reservation fetch time: an empty fetch time hides the reminder even after the text is
         * set.
         */
        public void showPayReminder(String paymentTime) {
            showFeeArea();

            int navigateTo = context.getResources().getColor(R.color.red_tx_color);
            reminder.setTextColor(navigateTo);
            String str = String.format(context.getResources().getString(R.string.payment_datetime_reminder), paymentTime);
            reminder.setText(str);

            if (CommonUtils.isEmpty(reservation.getFetchTime()) == true) {
                reminder.setVisibility(View.GONE);
            } else {
                reminder.setVisibility(View.VISIBLE);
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

        public void showBrokenAppointment() {
            orderStatus.setVisibility(View.VISIBLE);
            orderStatus.setText("已违约");
        }

        /**
         * Status values other than "0", "1" and "2" leave orderStatus as it was, which both init
         * methods have already hidden.
         */
        public void updateOrderStatus() {
            /**
             * 0  失约
             * 1  取消
             * 2  就诊
             */
            switch (reservation.getStatus()) {
                case "0":
                    showBrokenAppointment();
                    break;
                case "1":
                    showCancelled();
                    break;
                case "2":
                    showVisited();
                    break;
                default:
                    break;
            }
        }

        /**
         * Writes into the diagnose-code views, not the register-number ones. An empty label or
         * number hides both views, so a label never appears without a value.
         */
        public void showRegisterNo(String label, String no) {
            if (CommonUtils.isEmpty(no) || CommonUtils.isEmpty(label)) {
                diagnoseCode.setVisibility(View.GONE);
                diagnoseCodeLabel.setVisibility(View.GONE);
            } else {
                diagnoseCode.setText(no);
                diagnoseCodeLabel.setText(label);
                diagnoseCode.setVisibility(View.VISIBLE);
                diagnoseCodeLabel.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Unlike showRegisterNo, this always makes both views visible with a fixed label, even
         * when code is empty.
         */
        public void showVerifyCode(String code) {
            diagnoseCodeLabel.setVisibility(View.VISIBLE);
            diagnoseCode.setVisibility(View.VISIBLE);
            diagnoseCodeLabel.setText("预约验证码");
            diagnoseCode.setText(code);
        }
    }

    /**
     * Binds a type "1" row: the doctor, department, hospital, time, fee and patient fields, then
     * the register number in the code slot, then the top status. It ends by hiding the fee area,
     * so these rows never show payment controls.
     */
    private void initDiagnoseView(ReservationViewHolder reservationViewHolder, Reservation reservation) {
        reservationViewHolder.doctorImage.getTag();
        String imgUrl = reservation.getImgUrl();
        mBitmapUtils.display(reservationViewHolder.doctorImage, imgUrl);

        // An empty expert name falls back to the fixed general-clinic label.
        reservationViewHolder.doctorName.setText(CommonUtils.isEmpty(reservation.getExpertName()) ? "普通门诊" : reservation.getExpertName());
        reservationViewHolder.departmentName.setText(reservation.getDepartmentName());
        reservationViewHolder.hospitalName.setText(reservation.getHospitalName());
        reservationViewHolder.visitingTime.setText(DateUtils.formatDateTime(reservation.getClinicDate(), reservation.getSeeTime()));
        // The fee is shown as the total fee followed by the 元 unit character.
        reservationViewHolder.registerFee.setText(reservation.getTotalFee() + "元");
        reservationViewHolder.showRegisterNo("就诊号", reservation.getRegisterNo());
        reservationViewHolder.patientName.setText(reservation.getName());

        Spanned spanTips = null;
        // Only the first Content of the first Tips is used. A missing list, an empty list or an
        // unexpected element type throws inside the try and leaves spanTips null, which
        // showTopStatus then shows as empty text.
        try {
            Content content = (Content) ((Tips) reservation.getTips().get(0)).getContents().get(0);
            spanTips = content.getColorContent(content.getContent());
        } catch (Exception e) {
            Log.e("zhanglei", "tips error");
        }

        String clinicDate = reservation.getClinicDate();
        // The day count from today to the clinic date comes back as a string, and only "0" counts
        // as today; for example, a clinic date equal to DateUtils.getCurrentDate() gives "0" and
        // selects the red today text.
        String days = DateUtils.getDaysBetween(DateUtils.getCurrentDate(), clinicDate);
        boolean isToday = days.equals("0");

        reservationViewHolder.hideOrderStatus();

        // History rows ("1") drop the top status and show the final order status instead; current
        // rows show either the today notice or the tip.
        if (reservation.getIsHistory().equals("1")) {
            reservationViewHolder.hideTopStatus(reservation);
            reservationViewHolder.updateOrderStatus();
        } else {
            if (isToday) {
                reservationViewHolder.showTopStatusText(reservationViewHolder.context.getString(R.string.today_treatment), R.color.red_tx_color);
                // INVISIBLE rather than GONE hides the divider but keeps its space.
                reservationViewHolder.dividerLine1.setVisibility(View.INVISIBLE);
            } else {
                reservationViewHolder.showTopStatus(spanTips, 0);
                reservationViewHolder.dividerLine1.setVisibility(View.VISIBLE);
            }
        }

        reservationViewHolder.hideFeeArea();
    }

    /**
     * Binds a type "2" row. The order matters: the top status is set first from the tip, then the
     * order status and fee area are reset to hidden, and only then do the history and payment
     * checks reveal what applies, so a reused row never keeps an earlier row's buttons.
     */
    private void initReservationView(ReservationViewHolder reservationViewHolder, Reservation reservation) {
        reservationViewHolder.doctorImage.getTag();
        String imgUrl = reservation.getImgUrl();
        mBitmapUtils.display(reservationViewHolder.doctorImage, imgUrl);

        reservationViewHolder.doctorName.setText(CommonUtils.isEmpty(reservation.getExpertName()) ? "普通门诊" : reservation.getExpertName());
        reservationViewHolder.departmentName.setText(reservation.getDepartmentName());
        reservationViewHolder.hospitalName.setText(reservation.getHospitalName());
        reservationViewHolder.visitingTime.setText(DateUtils.formatDateTime(reservation.getClinicDate(), reservation.getSeeTime()));
        reservationViewHolder.registerFee.setText(reservation.getTotalFee() + "元");
        reservationViewHolder.showVerifyCode(reservation.getVerifyCode());
        reservationViewHolder.patientName.setText(reservation.getName());
        String tips = "";
        Spanned spanTips = null;
        boolean isHighlight = false;
        try {
            Content content = (Content) ((Tips) reservation.getTips().get(0)).getContents().get(0);
            tips = content.getContent();
            spanTips = content.getColorContent(tips);

            // Tip type "12" marks a highlighted tip: it is shown as HTML in red and, further down,
            // blocks the pay button even when payment is supported.
            if ("12".equals(((Tips) reservation.getTips().get(0)).getTipType())) {
                isHighlight = true;
            }

        } catch (Exception e) {
            Log.e("zhanglei", "tips error");
        }

        String clinicDate = reservation.getClinicDate();
        String days = DateUtils.getDaysBetween(DateUtils.getCurrentDate(), clinicDate);
        boolean isToday = days.equals("0");

        if (isHighlight) {
            reservationViewHolder.showTopStatus(Html.fromHtml(tips), R.color.red_tx_color);
        } else {
            // The today notice replaces the tip only when the tip is empty or missing; any tip
            // text takes precedence over it.
            if (isToday && TextUtils.isEmpty(spanTips)) {
                reservationViewHolder.showTopStatusText(reservationViewHolder.context.getString(R.string.today_treatment), R.color.red_tx_color);
                reservationViewHolder.dividerLine1.setVisibility(View.INVISIBLE);
            } else {
                reservationViewHolder.showTopStatus(spanTips, 0);
                reservationViewHolder.dividerLine1.setVisibility(View.VISIBLE);
            }
        }

        reservationViewHolder.hideOrderStatus();
        reservationViewHolder.hideFeeArea();

        // History rows hide the top status set above and show only the order status, and the fee
        // area stays hidden.
        if (reservation.getIsHistory().equals("1")) {
            reservationViewHolder.hideTopStatus(reservation);
            reservationViewHolder.updateOrderStatus();
        } else {

            // Looked up by hospital code through the logic event on every bind.
            boolean paymentSupported = mLogicEvent.isPaymentSupported(reservation.getHospitalCode());

            // Worked case: need-pay "1" with a supported hospital and an ordinary tip shows the
            // pay button, while the same record with tip type "12" gets the payment-unsupported
            // notice instead.
            if (reservation.getNeedPayStatus().equals("1")) {
                if (paymentSupported && isHighlight == false) {
                    reservationViewHolder.showPayButton();
                } else {
                    reservationViewHolder.showPaymentUnsupported(isToday);
                }
            } else {
                // In this branch isToday is true, so the notice below is always red.
                if (isToday && !paymentSupported) {
                    reservationViewHolder.showPaymentUnsupported(isToday);
                } else {
                    try {
                        // Status 3 offers unregistering and 4 shows the outdated notice; other
                        // values leave the fee area hidden. A non-numeric status is caught and
                        // also leaves it hidden.
                        switch (Integer.parseInt(reservation.getStatus())) {
                            case 3:
                                reservationViewHolder.showUnregisterButton();
                                break;
                            case 4:
                                reservationViewHolder.showOutdated();
                                break;
                            default:
                                break;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
