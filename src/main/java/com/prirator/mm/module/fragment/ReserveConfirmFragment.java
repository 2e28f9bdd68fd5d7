/*
 * Shows the booking confirmation screen and sends the reservation. On each view creation,
 * readIntent reads hospital, schedule, expert or general-clinic data and any switched patient from
 * the host activity's intent. initHospitalParams then picks the card fields and reminder from
 * stored hospital parameters, and initPatient fills in the patient and appointment details. The
 * confirm button reads the card fields and the shown patient, then sends a reserve request whose
 * reply is handled by ReserveCallback. Picking a patient first requests the patient list through
 * PatientListCallback, and onActivityResult reloads the list or the patient when other screens
 * return.
 */
package com.prirator.mm.module.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.dialog.PatientPickerDialog;
import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.entity.ReserveResult;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
import com.prirator.mm.entity.hosdata.HosParam;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.request.RequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 确认预约页面
 *
 */
public class ReserveConfirmFragment extends BasicFragment {
    /**  View显示引用 **/
    private View rootView; // Rootview
    @ViewInject(R.id.frag_confirm_btn)
    private Button confirmButton; // 确认预约按钮
    @ViewInject(R.id.include)
    private View reminderLayout; // 预约提醒内容布局
    @ViewInject(R.id.view_reminder_tips_title)
    private TextView reminderTitle; // 预约提醒标题
    @ViewInject(R.id.view_reminder_tips_content)
    private TextView reminderContent; // 预约提醒内容
    @ViewInject(R.id.frag_confirm_patient_name_tx)
    private TextView patientNameText; // 就诊人姓名显示
    @ViewInject(R.id.frag_confirm_card_rl)
    private RelativeLayout cardLayout; // 就诊卡卡号布局布局
    @ViewInject(R.id.frag_confirm_patient_card_tx)
    private EditText patientCardEdit; // 就诊卡卡号输入框
    @ViewInject(R.id.frag_confirm_pwd_rl)
    private RelativeLayout pwdLayout; // 就诊卡密码布局
    @ViewInject(R.id.frag_confirm_patient_pwd_tx)
    private EditText patientPwdEdit; // 就诊卡密码显示
    @ViewInject(R.id.frag_confirm_doc_hos_tx)
    private TextView docHosText; // 预约医院显示
    @ViewInject(R.id.frag_confirm_doc_name_tx)
    private TextView docNameText; // 预约医生名称显示
    @ViewInject(R.id.frag_confirm_doc_dep_tx)
    private TextView docDepText; // 预约科室名称显示
    @ViewInject(R.id.frag_confirm_doc_time_tx)
    private TextView docTimeText; // 预约时间显示
    @ViewInject(R.id.frag_confirm_doc_fee_tx)
    private TextView docFeeText; // 就诊费用显示
    @ViewInject(R.id.frag_confirm_doc_num_tx)
    private TextView docNumText; // 就诊排队人数显示
    /**
     * Built on first use in showPatientPicker and reused after that; only its data is replaced on
     * later calls.
     */
    PatientPickerDialog<PatientInfo> patientDialog; // 就诊人选择
    /**  数据 **/
    List<PatientInfo> patientList; // 就诊人数据
    /**
     * Assigned only by setPatient; the submission reads the patient back from patientNameText
     * rather than from this field.
     */
    PatientInfo selectedPatient; // 用户选择的就诊人
    Expert expert; // 预约的医生信息
    /**
     * Index into expert.getSchedules(); readIntent uses it to pick schedule, so index 2 selects
     * the third schedule of the expert.
     */
    private int scheduleIndex; // 预约的排班在该医生(expert)所有排班中的偏移量
    String hospitalName; // 预约医院名称
    String hospitalCode; // 预约医院代码
    String departmentName; // 预约的科室名称
    Schedule schedule; // 预约排班信息
    /**
     * When true, fillDetails shows the general-clinic label and does not read expert.
     */
    boolean isGeneral; // 标志位，是否为普通门诊，普通门诊无需区分具体医生
    /**
     * "1" makes initPatient and onActivityResult use the logged-in user; any other value from the
     * intent makes initPatient use patientName and patientId.
     */
    private String fromPayCheck = "1"; // 标志位，是否为需要切换就诊人
    private String reservationFrom = "";
    /**
     * Also overwritten by onSelectClick with the ID stored as the tag of patientNameText.
     */
    private String patientId = ""; // 待切换就诊人的身份证号码
    private String patientName = ""; // 待切换就诊人的姓名

    public static ReserveConfirmFragment newInstance() {
        return new ReserveConfirmFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so rootView and the data fields keep their
        // values across view recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate and inject only once per retained instance; later calls reuse the same view tree
        // and injected references.
        if (rootView == null) {
        	rootView = inflater.inflate(R.layout.fragment_reserve_or_registration_confirm_new, null);
            ViewUtils.inject(this, rootView);
        }

        // 处理Rootview被取走症状
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // 读取活动传入的数据
        readIntent();
        return rootView;
    }

    /**
     * Order matters: hospitalCode must be set before initHospitalParams, and departmentName must
     * be non-null before initPatient calls fillDetails.
     */
    private void readIntent() {
        Intent intent = getActivity().getIntent();

        // 判断是否从支付核验页面跳转而来
        if (intent.hasExtra("FROM_PAY_CHECK")) {
            fromPayCheck = intent.getStringExtra("FROM_PAY_CHECK");
        }

        // 从就诊人切换页面退回，临时保存用户切换的就诊人信息
        if (intent.hasExtra("INTENT_PATIENT_NAME")
                && intent.hasExtra("INTENT_PATIENT_ID")
                && intent.hasExtra("INTENT_CARD_NO")) {
            patientName = intent.getStringExtra("INTENT_PATIENT_NAME");
            patientId = intent.getStringExtra("INTENT_PATIENT_ID");
            patientCardEdit.setText(intent.getStringExtra("INTENT_CARD_NO"));
        }

        // 读取医院信息
        if (intent.hasExtra("HOSPITAL_CODE")
                && intent.hasExtra("HOSPITAL_NAME")) {
            hospitalName = intent.getStringExtra("HOSPITAL_NAME");
            hospitalCode = intent.getStringExtra("HOSPITAL_CODE");

        }
        // 判断是否为专家预约
        if (intent.hasExtra("EXPERT_DETAIL")
                && intent.hasExtra("EXPERT_SCHEDULE_INDEX")) {
            expert = intent.getParcelableExtra("EXPERT_DETAIL");
            scheduleIndex = intent.getIntExtra("EXPERT_SCHEDULE_INDEX", -1);
            schedule = (Schedule) expert.getSchedules().get(scheduleIndex);
            departmentName = intent.getStringExtra("DEPARTMENT_NAME");
            isGeneral = false;

        } else if (intent.hasExtra("GENERAL_DETAIL")
                && intent.hasExtra("DEPARTMENT_NAME")) {
            departmentName = intent.getStringExtra("DEPARTMENT_NAME");
            schedule = intent.getParcelableExtra("GENERAL_DETAIL");
            isGeneral = true;
        }
        if (intent.hasExtra("INTENT_RESERVATION_FROM")) {
            reservationFrom = intent.getStringExtra("INTENT_RESERVATION_FROM");
        }

        initHospitalParams();

        // A null or empty department is stored as "" so the department text shows blank.
        if (TextUtils.isEmpty(departmentName)) {
            departmentName = "";
        }
        initPatient();
    }

    /**
     * 
     * 函数名称 : initHospitalParams 功能描述 : 初始化医院参数，设置预约确认界面的卡片显示等 参数及返回值说明：
     */
    private void initHospitalParams() {
        String cardType = "";
        String reminder = "";
        // 从数据库中读取
        List<HosParam> hospitalParams = observableBinder.getHosParams(hospitalCode);
        for (int i = 0; i < hospitalParams.size(); i++) {
            if (hospitalParams.get(i).getParamCode().equals("2005")) {
                cardType = hospitalParams.get(i).getParamValue();
            } else if (hospitalParams.get(i).getParamCode().equals("2035")) {
                reminder = hospitalParams.get(i).getParamValue();
            }
        }
        // 设置卡片显示
        if (cardType.equals("2")) {
            this.setCardVisibility("2");
        } else if (cardType.equals("1")) {
            this.setCardVisibility("1");
        } else if (cardType.equals("0")) {
            this.setCardVisibility("0");
        }

        // 设置预约提醒
        if (CommonUtils.isEmpty(reminder)) {
            reminderLayout.setVisibility(View.GONE);
            reminderTitle.setVisibility(View.GONE);
            reminderContent.setVisibility(View.GONE);
        } else {
            reminderLayout.setVisibility(View.VISIBLE);
            reminderTitle.setVisibility(View.VISIBLE);
            reminderContent.setVisibility(View.VISIBLE);
            reminderContent.setText(reminder);
        }
    }

    /**
     * 
     * 函数名称 : initPatient 功能描述 : 初始化就诊人及预约详情显示 参数及返回值说明：
     */
    private void initPatient() {
    	// The label is reset on every call, including reloads from onActivityResult.
    	confirmButton.setText("确认预约");
        // Clears any icons on the card and password inputs; any exception raised here is ignored.
        try {
            patientCardEdit.setCompoundDrawables(null, null, null, null);
            patientPwdEdit.setCompoundDrawables(null, null, null, null);
        } catch (Exception e) {
        }
        // A fresh PatientInfo is built each time. The logged-in user supplies ID, name and phone;
        // a switched patient has only ID and name.
        PatientInfo patient = new PatientInfo();
        if (fromPayCheck.equals("1")) {
            // 初始化就诊人显示
            patient.setPatientID(eventModelF.getUser().getIdNo());
            patient.setPatientName(eventModelF.getUser().getName());
            patient.setPatientPhoneNum(eventModelF.getUser().getPhoneNumber());
        } else {
            // 从就诊人切换页面激活后，对说选就诊人数据直接设置
            patient.setPatientID(patientId);
            patient.setPatientName(patientName);
        }
        // 填充页面
        setPatient(patient);
        fillDetails();
    }

    /**
     * 设置卡号和密码显示情况
     * 
     * @param type
     */
    private void setCardVisibility(String type) {
        // Both rows are hidden first, so "0" or an unknown type leaves both hidden; "2" shows the
        // card number only, and "1" shows number and password.
        cardLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);
        switch (type) {
        // 只显示就诊卡卡号
        case "2":
            cardLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);
            break;
        // 显示就诊卡卡号和密码
        case "1":
            cardLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * 
     * 函数名称 : setPatient 功能描述 : 设置就诊人 参数及返回值说明：
     * 
     * @param patient
     */
    void setPatient(PatientInfo patient) {
        // The name is shown as text and the ID is kept as the view's tag; onSelectClick reads both
        // back, so the tag is where the submitted patient ID comes from.
        selectedPatient = patient;
        patientNameText.setText(patient.getPatientName());
        patientNameText.setTag(patient.getPatientID());
    }

    private void fillDetails() {
        // Needs schedule to be non-null and, when isGeneral is false, expert as well.
        docNameText.setText(isGeneral ? "普通门诊" : expert.getExpertName());
        docDepText.setText(departmentName);
        docHosText.setText(hospitalName);
        docTimeText.setText(schedule.getShowScTime());
        // A fee of 10 shows as "10元"; this text is what onSelectClick later passes to
        // ReserveCallback as totalFee.
        docFeeText.setText(schedule.getTotalFee() + "元");
        // A wait count of "5" becomes "5人 ", but the row is hidden right after.
        docNumText.setText(CommonUtils.isEmpty(schedule.getWaitNo()) ? "" : schedule.getWaitNo() + "人 ");
        // 排队人数暂时设置隐藏
        docNumText.setVisibility(View.GONE);
        View numLabel = rootView.findViewById(R.id.frag_confirm_doc_num);
        numLabel.setVisibility(View.GONE);
    }

    /**
     * 挂号common部分--就诊人选择
     * 
     * @param view
     */
    @OnClick(R.id.frag_confirm_patient_name_tx)
    public void onPickPatientClick(View view) {
        // Passes show=true so that PatientListCallback receives the flag to display the result.
        requestPatientList(true);
    }

    /**
     * 
     * 函数名称 : showPatientPicker 功能描述 : 弹出就诊人选择框 参数及返回值说明：
     * 
     * @param list
     */
    void showPatientPicker(List<PatientInfo> list) {
        // Listeners are bound only when the dialog is created; setData runs on every call so the
        // list shown is always the latest one.
        if (patientDialog == null) {
            patientDialog = new PatientPickerDialog<PatientInfo>(getActivity(),
                    R.color.theme_text_theme);
            patientDialog.setData(list);
            patientDialog.setOnItemClick(new PatientSelectListener(this));
            patientDialog.setNeutralButton("编辑就诊人", new EditPatientListener(this));
            patientDialog.setNegativeButton("取消", new PatientCancelListener(this));
        }
        patientDialog.setData(list);
        patientDialog.show();
    }

    /**
     * 函数名称 : requestPatientList 功能描述 :获取就诊人信息
     * 
     * 参数及返回值说明：
     */
    private void requestPatientList(final boolean show) {
        // 检查网络并显示加载
        MmApplication.getInstance().checkNetAndShowLoading((Context) getActivity());
        // Request
        eventDispatcher.sendRequest(new RequestBuilder().getPatientList(
                eventModelF.getUser().getIdNo(),
                eventModelF.getUser().getSessionId(), "13102"),
                CommonPaitentReceiver.class, new PatientListCallback(this, show));
    }

    /**
     * 
     * 函数名称 : onSelectClick 功能描述 : 提交预约 参数及返回值说明：
     * 
     * @param view
     */
    @OnClick(R.id.frag_confirm_btn)
    public void onSelectClick(View view) {
    	MobclickAgent.onEvent(getActivity(), "reginfo_comitreser_um_eid");
		// 收集该页面数据
		String cardNo = patientCardEdit.getText().toString();
		String cardPwd = patientPwdEdit.getText().toString();
		// Empty card fields are sent as "".
		cardNo = TextUtils.isEmpty(cardNo) ? "" : cardNo;
		cardPwd = TextUtils.isEmpty(cardPwd) ? "" : cardPwd;
		// Overwrites the patientName and patientId fields with what the screen currently shows.
		patientName = patientNameText.getText().toString();
		patientId = (String) patientNameText.getTag();
		String selectedName = patientName;
		String selectedID = patientId;
		String userID = eventModelF.getUser().getIdNo();

		// startTime and totalFee go only to ReserveCallback; the request itself carries hospital
		// code, card number, an empty string, card password, patient ID, user ID, schedule flow,
		// section ID and session ID.
		String startTime = schedule.getRealSeeTime();
		String scheduFlow = schedule.getScheduFlow();
		String totalFee = docFeeText.getText().toString();
		String sectionId = schedule.getSectionId();

		MmApplication.getInstance().checkNetAndShowLoading((Context) getActivity());
		eventDispatcher.sendRequest(new RequestBuilder().buildReserveRequest(hospitalCode, cardNo,
				"", cardPwd, selectedID, userID, scheduFlow,
				sectionId, eventModelF.getUser().getSessionId()),
				ReserveResult.class, new ReserveCallback(this, selectedName, selectedID, startTime, totalFee));

	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 with result 999 re-fetches the list without showing it when fromPayCheck is
        // "1", then rebuilds the patient and details; request 1234 only re-fetches; any other code
        // is ignored.
        switch (requestCode) {
        case 99:
            switch (resultCode) {
            case 999:
                if (fromPayCheck.equals("1")) {
                    requestPatientList(false);
                }
                initPatient();
                break;
            default:
                break;
            }
            break;
        case 1234:
            requestPatientList(false);
            break;
        default:
            break;

        }
    }
}
