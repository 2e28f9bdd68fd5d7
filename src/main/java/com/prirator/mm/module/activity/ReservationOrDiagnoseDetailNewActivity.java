/*
 * Shows one booking or registration record in detail and offers the actions it allows: paying,
 * cancelling, or booking again from a past record. The record either arrives as a parcel in the
 * launching intent and is drawn at once by showReservation, or is requested by hospital code and
 * flow through loadDetail. showReservation fills every view from the reservation field and
 * attaches the listeners for the pay or cancel button. queryDepSchedule, sendCancel and
 * goToConfirm each take a record as their argument and turn it into a request or a Schedule/Expert
 * pair for the next screen.
 */
package com.prirator.mm.module.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.BitmapUtilsFactory;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.DateUtils;
import com.prirator.mm.common.view.dialog.DoctorScheduleDialog;
import com.prirator.mm.common.view.dialog.ConfirmDialog;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.entity.Content;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.entity.depschedule.DepsScheduleInfo;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
import com.prirator.mm.entity.hosdata.HosParam;
import com.prirator.mm.entity.receiver.ReservationReceiver;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约详情
 *
 */
@ContentView(R.layout.activity_reservation_detail)
public class ReservationOrDiagnoseDetailNewActivity extends BasicActivity {
    @ViewInject(R.id.reservation_detail_status)
    private TextView statusText;
    @ViewInject(R.id.reservation_detail_doc_hos)
    private TextView doctorHospital;
    @ViewInject(R.id.reservation_detail_doc_img)
    private ImageView doctorImage;
    /**
     * Created in onCreate with the default circular doctor drawable and used once, to show the
     * doctor's photo URL.
     */
    private com.lidroid.xutils.BitmapUtils imageLoader;
    /**
     * The record every display and action reads; taken from the intent parcel, and replaced by an
     * empty Reservation in showReservation if still null.
     */
    Reservation reservation;
    DoctorScheduleDialog dialog;
    @ViewInject(R.id.reservation_detail_sc)
    ScrollView detailScroll;
    @ViewInject(R.id.tv_time_left)
    private TextView timeLeftText;
    @ViewInject(R.id.reservation_detail_doc_name)
    private TextView doctorName;
    @ViewInject(R.id.diagnose_time)
    private TextView timeText;
    @ViewInject(R.id.diagnose_state)
    private TextView stateText;
    @ViewInject(R.id.diagnose_type)
    private TextView typeText;
    @ViewInject(R.id.diagnose_no_title)
    private TextView noTitle;
    @ViewInject(R.id.diagnose_no)
    private TextView noText;
    @ViewInject(R.id.diagnose_code_title)
    private TextView codeTitle;
    @ViewInject(R.id.diagnose_code)
    private TextView codeText;
    @ViewInject(R.id.diagnose_total)
    private TextView totalText;
    @ViewInject(R.id.btn_pay)
    private Button payButton;
    @ViewInject(R.id.patient_name)
    private TextView patientName;
    @ViewInject(R.id.patient_card)
    private TextView patientCard;
    @ViewInject(R.id.patient_card_title)
    private TextView patientCardTitle;
    @ViewInject(R.id.patient_id)
    private TextView patientId;
    @ViewInject(R.id.patient_phone)
    private TextView patientPhone;
    @ViewInject(R.id.reservation_detail_doc_dep)
    private TextView departmentText;

    @ViewInject(R.id.reservation_tips)
    private TextView tipsText; // 顶部针对预约详情的提示语
    @ViewInject(R.id.reservation_detail_line)
    private View detailLine;   // 详情底部分割线
    @ViewInject(R.id.pay_rl)
    private RelativeLayout payLayout;

    /**
     * True when the record's isHistory value is "1"; switches showReservation to the read-only
     * layout whose only action is booking again.
     */
    Boolean isHistory = false;

    /**
     * Database-backed event looked up in initEvents; read only by updateTipsByTime to get hospital
     * parameters.
     */
    DbEvent hosParamProvider;
    // 医院code
    private String hospitalCode = "";
    /**
     * Read from the intent only when no parcel is supplied; together with hospitalCode it selects
     * the record that loadDetail asks for, and both stay empty on the parcel path.
     */
    private String flow = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.lidroid.xutils.ViewUtils.inject(this);
        imageLoader = BitmapUtilsFactory.create(this, R.drawable.bg_doctor_default_circle);
        initTitleBar();
        // Hidden until showReservation makes it visible, so the unfilled layout is not shown while
        // a record is still being fetched.
        detailScroll.setVisibility(View.INVISIBLE);
        
        // Without a parcelled record, the hospital code and flow from the intent are used to fetch
        // it; with one, it is shown at once, and an isHistory value of "1" marks it as past.
        if (!getIntent().hasExtra("reservation_diagnose_detail")) {
            hospitalCode = getIntent().getStringExtra("HOSPITAL_CODE");
            flow = getIntent().getStringExtra("flow");
            loadDetail();
        } else {
            reservation = getIntent().getParcelableExtra("reservation_diagnose_detail");
            isHistory = reservation.getIsHistory().equals("1");
            showReservation();
        }
    }

    /**
     * Sends a reservation query for the logged-in user's ID number and session, narrowed by
     * hospitalCode and flow, with an empty string and 0 as the other two arguments; the response
     * is parsed as ReservationReceiver and handed to QueryDetailCallback together with this
     * activity.
     */
    private void loadDetail() {
        MmApplication.getInstance().checkNetAndShowLoading(this); // 加载中.....
        eventDispatcher.sendRequest(new RequestBuilder().buildReservationQuery(hospitalCode,
                eventModel.getUser().getIdNo(), "", 0, eventModel.getUser().getSessionId(),
                flow), ReservationReceiver.class,
                new QueryDetailCallback(this));
    }


    /**
     * Sets the title and sizes the right-hand title text, which stays invisible until
     * showReservation turns it into the rebook action for past records.
     */
    private void initTitleBar() {
        super.initTitleWithRight();
        titleName.setText("预约挂号详情");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rightText.setLayoutParams(params);
        rightText.setTextSize(16);
        rightText.setPadding(0, 0, 10, 0);
        rightText.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示数据
     */
    final void showReservation() {
        // Fills the screen in two passes: first a branch picks the tip text, state label and
        // action button for a past record, a registration (typeId "1") or an appointment; then a
        // common pass sets doctor, time, type, codes, fee and patient rows for every record. The
        // common pass runs last, so its code title and text overwrite what the first pass set,
        // while views hidden earlier stay hidden.
        detailScroll.setVisibility(View.VISIBLE);
        if (reservation == null) {
            reservation = new Reservation();
        }
        if (isHistory) {// 是否是历史数据--预约已取消或就诊
            // Past records can only be booked again, so the countdown and pay button are hidden
            // and the right title text becomes the rebook entry; a status other than "0", "1" or
            // "2" hides the state label.
            rightText.setText("再次预约");
            rightText.setVisibility(View.VISIBLE);
            timeLeftText.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
            // status: 0 已违约, 1 已取消, 2 已就诊
            if (reservation.getStatus().equals("0")) {
                stateText.setText("已违约");
            } else if (reservation.getStatus().equals("1")) {
                stateText.setText("已取消");
            } else if (reservation.getStatus().equals("2")) {
                stateText.setText("已就诊");
            } else {
                stateText.setVisibility(View.GONE);
            }
        } else {// 正常数据(未过期)

            // 处理顶部的预约退号的提示语
            // 如果是typeId==1则为预约挂号
            if (reservation.getTypeId().equals("1")) {
                // Registration path: the first content of the first tip becomes the coloured
                // countdown. If the tips list or its contents are missing or empty, the exception
                // is only logged and colorContent stays null, which leaves timeLeftText blank.
                Spanned colorContent = null;
                try {
                    Content content = reservation.getTips().get(0)
                            .getContents().get(0);
                    colorContent = content.getColorContent(content.getContent());
                } catch (Exception e) {
                    Log.e("jdoe", "tips error");
                }
                timeLeftText.setVisibility(View.VISIBLE);
                timeLeftText.setText(colorContent);
                payButton.setVisibility(View.GONE);
                String registerNo = reservation.getRegisterNo();
                // Without a register number the whole code row is hidden; the later common pass
                // resets its text but not its visibility, so it stays hidden.
                if (TextUtils.isEmpty(registerNo)) {
                    codeTitle.setVisibility(View.GONE);
                    codeText.setVisibility(View.GONE);
                } else {
                    codeTitle.setText("就诊号");
                    codeText.setText(registerNo);
                }
            } else {
                // Appointment path: shows the verify code, then picks the tip line from whether
                // the clinic date is today and whether the server sent a tip.
                codeTitle.setText("预约验证码");
                codeText.setText(reservation.getVerifyCode());

//                 时间计算处理 ,判断是否是当天，是否付款，是卡未付款还是其他的情况下要怎么显示
//            	计算日期
                 String dateCompare = DateUtils.getDaysBetween(DateUtils.getCurrentDate(),reservation.getClinicDate());
                 // Only a result of exactly "0" counts as today; any other string leaves isToday
                 // false and sends the display to the server tip.
                 boolean isToday = dateCompare.equals("0");// 0代表是当天，否则超前时间
                // 定位到是否是第一个content
                 String tipsContent = "";
                 // Stays null, and tipsContent stays empty, when the tips list is missing or
                 // empty, because the exception below is caught and only logged.
                 Content tipsItem = null;
                try {
                    tipsItem = reservation.getTips().get(0).getContents()
                            .get(0);
                    tipsContent = tipsItem.getContent();
                } catch (Exception e) {
                    Log.e("jdoe", "tips error");
                }
                // With a clinic today and no server tip, the fixed today_treatment text is shown
                // in red. Otherwise the server tip is shown coloured, or as the plain, possibly
                // empty string when there was no tip item, and the divider below the details is
                // shown.
                if (isToday && TextUtils.isEmpty(tipsContent)) {
                    timeLeftText.setVisibility(View.VISIBLE);
                    timeLeftText.setText(getResources().getString(R.string.today_treatment));
                    timeLeftText.setTextColor(getResources()
                            .getColor(R.color.red_tx_color));
                } else {
                    timeLeftText.setVisibility(View.VISIBLE);
                    timeLeftText.setText(tipsItem != null ? tipsItem.getColorContent(tipsContent) : tipsContent);
                    detailLine.setVisibility(View.VISIBLE);
                }

                // needPayStatus: 1 需要支付
                // 判断该医院是否可以支付，并做相应的提示(医院接口不可用或者不支持支付)
                boolean unSupport = eventModelB.isPaymentSupported(reservation
                        .getHospitalCode());
                // For a record that needs payment: when unSupport is false the payment_unsupported
                // tip replaces the pay button, red for today and blue for a later day; when it is
                // true the latest payment time is shown if present and the pay button gets
                // PayClickListener.
                if (reservation.getNeedPayStatus().equals("1")) {
                    if (!unSupport) {
                        tipsText.setVisibility(View.VISIBLE);
                        tipsText.setText(getResources().getString(R.string.payment_unsupported));
                        if (isToday) {
                            tipsText.setTextColor(getResources().getColor(R.color.red_tx_color));
                        } else {
                            tipsText.setTextColor(getResources().getColor(R.color.blue_tx_color));
                        }
                        payButton.setVisibility(View.GONE);
                    } else {

                        // An empty fetchTime hides the tip instead of showing a reminder with no
                        // time in it.
                        if (!CommonUtils.isEmpty(reservation.getFetchTime())) {
                            showPaymentReminder(reservation.getFetchTime());
                        } else {
                            // 支付时间为空的情况
                            tipsText.setVisibility(View.GONE);
                        }
                        // A view keeps one click listener, so this replaces the handler attached
                        // to btn_pay by the @OnClick injection in onCreate, and taps on this path
                        // go to PayClickListener instead of onClick.
                        payButton.setOnClickListener(new PayClickListener(this));
                    }
                } else {
                    // 无需支付的情况下: 1.当天—隐藏按钮;2.非当天--可退号
                    if (isToday) {
                        payButton.setVisibility(View.GONE);
                        if (!unSupport) {
                            tipsText.setVisibility(View.VISIBLE);
                            tipsText.setText(getResources().getString(R.string.payment_unsupported));
                            if (isToday) {
                                tipsText.setTextColor(getResources().getColor(R.color.red_tx_color));
                            } else {
                                tipsText.setTextColor(getResources().getColor(R.color.blue_tx_color));
                            }
                        }
                    } else {
                        // 退号，需要判断申请怎么退
                        // cancelFlag： 1 可退号
                        if (reservation.getCancelFlag().equals("1")) {
                            payButton.setVisibility(View.VISIBLE);
                            payButton
                                    .setBackgroundResource(R.drawable.selector_orange_btn);
                            int textColor = getResources().getColor(
                                    R.color.white);
                            payButton.setTextColor(textColor);
                            String btnStr = getResources().getString(
                                    R.string.my_register_btn_unregister);
                            payButton.setText(btnStr);
                            payButton.setClickable(true);
                            tipsText.setVisibility(View.GONE);
                            payButton.setOnClickListener(new CancelClickListener(
                                    this));

                        } else {
                            // 不可退号时的提示语
                            payButton.setVisibility(View.GONE);
                            tipsText.setVisibility(View.VISIBLE);
                            String un_register_Str = getResources()
                                    .getString(R.string.unregister_outdate);
                            int fontColor = getResources().getColor(
                                    R.color.red_tx_color);
                            tipsText.setTextColor(fontColor);
                            tipsText.setText(un_register_Str);

                        }
                    }
                }

            }
        }
        // Common pass: the rows from here on are set for every record, whichever branch ran above.
        imageLoader.display(doctorImage, reservation.getImgUrl());
        doctorName.setText(reservation.getExpertName());
        departmentText.setText(reservation.getDepartmentName());// 部门名称
        statusText.setText(reservation.getExpertTitle());
        doctorHospital.setText(reservation.getHospitalName());
        timeText.setText(DateUtils.formatDateTime(reservation.getClinicDate(), reservation.getSeeTime()));
        // An empty expert ID marks a general clinic slot, so the doctor name set above is replaced
        // by the clinic label.
        if (!reservation.getExpertId().equals("")) {
            typeText.setText("专家号");
            doctorName.setText(reservation.getExpertName());
        } else {
            typeText.setText("普通门诊");
            doctorName.setText("普通门诊");
        }
        // Overwrites the code title and text chosen in the first pass; the order number row is
        // shown only for registrations.
        if (reservation.getTypeId().equals("1")) {// 挂号
            codeTitle.setText("就诊号");
            codeText.setText(reservation.getRegisterNo());
            noTitle.setVisibility(View.VISIBLE);
            noText.setVisibility(View.VISIBLE);
            noText.setText(reservation.getOrderNo());
        } else {// 预约
            codeTitle.setText("预约验证码");
            codeText.setText(reservation.getVerifyCode());
            noTitle.setVisibility(View.GONE);
            noText.setVisibility(View.GONE);
        }
        // An empty fee is shown as "*元" instead of a bare unit.
        if (CommonUtils.isEmpty(reservation.getTotalFee())) {
            totalText.setText("*元");
        } else {
            totalText.setText(reservation.getTotalFee() + "元");
        }

        patientName.setText(reservation.getName());
        // The card number row is shown for registrations only.
        if (reservation.getTypeId().equals("1")) {//判断就诊卡号信息是否显示
            patientCard.setVisibility(View.VISIBLE);
            patientCardTitle.setVisibility(View.VISIBLE);
            patientCard.setText(reservation.getCardNo());
        } else {
            patientCardTitle.setVisibility(View.GONE);
            patientCard.setVisibility(View.GONE);
        }
        // The ID number is always masked with the flag true; the phone gets true only when the
        // patient's ID differs from the logged-in user's, so another person's number is masked
        // differently from the user's own.
        patientId.setText(CardNoCipher.mask(reservation.getIdNo(), true));
        boolean isLocal = eventModel.getUser().getIdNo()
                .equals(reservation.getIdNo());
        patientPhone.setText(CardNoCipher.mask(reservation.getPhone(), !isLocal));
    }

    /**
     * Fetches the database event after the base class has set up its events, so hosParamProvider
     * is ready for parameter lookups.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        hosParamProvider = getEvent(DbEvent.class);
    }

    /**
     * Handles the back arrow, the rebook text and the pay button. The pay case wraps the record's
     * slot in a one-schedule Expert and opens the general-clinic confirmation when the expert ID
     * is blank, otherwise the expert confirmation with 0 as its index argument.
     */
    @OnClick({R.id.img_title_back, R.id.reg_title_right_tx, R.id.btn_pay})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title_back:
                finish();
                break;
            case R.id.reg_title_right_tx:
                // Booking again first fetches the schedule for the same hospital, department and
                // expert; the Umeng event records the tap.
                queryDepSchedule(reservation);
                //友盟统计用户数据
                MobclickAgent.onEvent(this,"minereg_digdetail_reseragain_um_eid");
                break;
            case R.id.btn_pay:
                Schedule schedule = new Schedule();
                schedule.setClinicDate(reservation.getClinicDate());
                schedule.setSeeTime(reservation.getSeeTime());
                schedule.setTotalFee(reservation.getTotalFee());
                // registerFlow is carried as the schedule flow and typeId as the register flag, so
                // the confirmation works on the same slot and record type.
                schedule.setScheduFlow(reservation.getRegisterFlow());
                schedule.setRegisterFlag(reservation.getTypeId());
                Expert expert = new Expert();
                expert.setExpertName(reservation.getExpertName());
                ArrayList<Schedule> schedules = new ArrayList<Schedule>();
                schedules.add(schedule);
                expert.setSchedules(schedules);
                // trim() makes an expert ID of only spaces count as a general clinic slot as well.
                if (reservation.getExpertId().trim().isEmpty()) {
                    eventModelB
                    .toScheduleConfirm(
                            this,
                            schedule,
                            ComConstant.ConfirmType.REG,
                            reservation.getHospitalCode(),
                            reservation.getHospitalName(),
                            reservation.getDepartmentName());
                } else {
                    eventModelB.toExpertConfirm(this, expert,
                            0, ComConstant.ConfirmType.REG,
                            reservation.getHospitalCode(),
                            reservation.getHospitalName(),
                            reservation.getDepartmentName(),
                            reservation.getReservationFrom());
                }
                break;
        }
    }

    /**
     * 查询详细的排班信息
     */
    private void queryDepSchedule(Reservation reservation) {
        // Requests the schedule for the record's hospital, department and expert under the user's
        // session and ID number; the parsed DepsScheduleInfo goes to ScheduleCallback together
        // with the record.
        MmApplication.getInstance().checkNetAndShowLoading(this); // 加载中.....
        Reservation resv = reservation;
        eventDispatcher.sendRequest(
                new RequestBuilder().buildScheduleRequest(resv.getHospitalCode(),
                        resv.getDepartmentId(), resv.getExpertId(),
                        "123",
                        eventModel.getUser().getSessionId(),
                        eventModel.getUser().getIdNo()),
                DepsScheduleInfo.class, new ScheduleCallback(this, resv));
    }

    /**
     * 取消预约或挂号
     *
     * @param reservation 预约对象
     */
    public void showCancelDialog(final Reservation reservation) {
        // The record is bound into CancelConfirmListener when the dialog is built, so the record
        // to cancel is fixed before the user answers.
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                "您确定要取消本次预约吗？", new CancelConfirmListener(this, reservation));
        confirmDialog.setButtonText("取消", "确定");
        confirmDialog.show();
    }

    /**
     * Sends the cancellation for the record, identified by hospital code, patient ID number,
     * registerFlow and reservationFrom, with the date and see time given by the caller instead of
     * read from the record.
     */
    void sendCancel(Reservation reservation, String date, String seeTime) {
        MmApplication.getInstance().checkNetAndShowLoading(this); // 加载中.....
        // The result code 777 is set before the request goes out, so it is already in place for
        // the launching screen whenever this activity finishes afterwards.
        setResult(777);
        eventDispatcher.sendRequest(
                new RequestBuilder().buildCancelRequest(reservation.getHospitalCode(), date, "",
                        seeTime, reservation.getIdNo(),
                        reservation.getRegisterFlow(),
                        reservation.getReservationFrom(),
                        eventModel.getUser().getSessionId()), NullResult.class,
                new CancelCallback(this));
    }

    /**
     * 跳转到确认页面
     *
     * @param reservation 预约数据对象
     */
    void goToConfirm(Reservation reservation) {
        // Builds the same one-schedule Expert as the pay case of onClick, but also passes the
        // patient's ID number, name, phone, card number and card type plus a trailing "0", so the
        // confirmation receives who the booking is for.
        Schedule schedule = new Schedule();
        schedule.setClinicDate(reservation.getClinicDate());
        schedule.setSeeTime(reservation.getSeeTime());
        schedule.setTotalFee(reservation.getTotalFee());
        schedule.setScheduFlow(reservation.getRegisterFlow());
        schedule.setRegisterFlag(reservation.getTypeId());
        Expert expert = new Expert();
        expert.setExpertName(reservation.getExpertName());
        ArrayList<Schedule> schedules = new ArrayList<Schedule>();
        schedules.add(schedule);
        expert.setSchedules(schedules);
        if (reservation.getExpertId().trim().isEmpty()) {
            eventModelB
                    .toScheduleConfirm(this, schedule,
                            ComConstant.ConfirmType.REG,
                            reservation.getHospitalCode(),
                            reservation.getHospitalName(),
                            reservation.getDepartmentName(),
                            reservation.getReservationFrom(),reservation.getIdNo(),
                            reservation.getName(),reservation.getPhone(),
                            reservation.getCardNo(),reservation.getCardNoType(),
                            "0");
        } else {
            eventModelB.toExpertConfirm(this, expert,
                    0, ComConstant.ConfirmType.REG,
                    reservation.getHospitalCode(),
                    reservation.getHospitalName(),
                    reservation.getDepartmentName(),
                    reservation.getReservationFrom(),reservation.getIdNo(),
                    reservation.getName(),reservation.getPhone(),
                    reservation.getCardNo(),reservation.getCardNoType(),
                    "0");
        }

    }
    /**
     * 显示支付的时间提醒
     *
     * @param fetchTime 支付最晚时间
     */
    private void showPaymentReminder(String fetchTime){
        // The tip is always red, and fetchTime is inserted into the payment_datetime_reminder
        // format exactly as given.
        tipsText.setVisibility(View.VISIBLE);
        int colorRed = getResources().getColor(R.color.red_tx_color);
        tipsText.setTextColor(colorRed);
        String reminder = String.format(getResources().getString(R.string.payment_datetime_reminder),fetchTime);
        tipsText.setText(reminder);
    }

    // 已过时的方法，不再使用
    @Deprecated
    private  void updateTipsByTime(String hosCode,String seeTime){
        // Looks up the hospital's parameters through hosParamProvider, takes codes "2003" and
        // "2004" as the two pay times, and falls back to "9:30" and "14:30" when either is missing
        // or empty.
        String morningPayTime = "";
        String afternoonPayTime = "";

        List<HosParam> paramList = hosParamProvider.getHosParams(hosCode);
        for (int i = 0; i < paramList.size(); i++) {
            if (paramList.get(i).getParamCode().equals("2003")) {
                // 保存上午支付时间
                morningPayTime = paramList.get(i).getParamValue();
            } else if (paramList.get(i).getParamCode().equals("2004")) {
                // 保存下午支付时间
                afternoonPayTime = paramList.get(i).getParamValue();
            }
        }
        if (CommonUtils.isEmpty(morningPayTime)){
            morningPayTime = "9:30";
        }
        if (CommonUtils.isEmpty(afternoonPayTime)){
            afternoonPayTime = "14:30";
        }
        String reminder = getResources().getString(R.string.payment_datetime_reminder);
        tipsText.setVisibility(View.VISIBLE);
        // The see time picks the value: one containing 上午 uses the morning time and one containing
        // 下午 the afternoon time, so 上午 with no stored parameters shows the reminder with 9:30; any
        // other see time hides the tip.
        if (seeTime.contains("上午")) {
            String res = String.format(reminder,morningPayTime);
            tipsText.setText(res);
        } else if (seeTime.contains("下午")) {
            String res = String.format(reminder,afternoonPayTime);
            tipsText.setText(res);
        } else {
            tipsText.setVisibility(View.GONE);
        }
    }
}
