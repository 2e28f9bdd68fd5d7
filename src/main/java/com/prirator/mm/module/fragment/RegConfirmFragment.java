/*
 * Confirms a registration or reservation and pays for it. loadIntentData reads the host activity's
 * intent for the pay type, patient, hospital, and either an expert schedule or a general-clinic
 * schedule. loadHospitalParams sets the card mode and reminder, then initPatientInfo picks the
 * patient, starts the card query and binds the schedule text. patient and card are the shared
 * selection state that the pickers, dialogs and onActivityResult update. onPayClick needs a card
 * with a number and builds an AbsPay task whose Alipay result comes back through onActivityResult.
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
import com.prirator.mm.common.view.dialog.TwoButtonDialog;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.BasicBean;
import com.prirator.mm.entity.CardResult;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.entity.PayInfoDataNew;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
import com.prirator.mm.entity.hosdata.HosParam;
import com.prirator.mm.entity.paybean.PayResultInfo;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.eventdispatch.i.IPay;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.CommUsedPatientActivity;
import com.prirator.mm.net.Callback;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.thirdparty.com.alipay.sdk.pay.AlipayActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 挂号 预约 确认 碎片(包括预约信息，患者信息卡，支付)
 */
public class RegConfirmFragment extends BasicFragment {

    /**
     * Besides the name, this view's tag holds the selected patient's ID; queryPatients reads it to
     * reselect the same patient.
     */
    @ViewInject(R.id.frag_confirm_patient_name_tx)
    TextView patientNameText;
    @ViewInject(R.id.frag_confirm_patient_pwd_tx)
    private EditText patientPwdEdit;
    @ViewInject(R.id.frag_confirm_doc_hos_tx)
    private TextView hospitalText;
    @ViewInject(R.id.frag_confirm_doc_name_tx)
    private TextView doctorNameText;
    @ViewInject(R.id.frag_confirm_doc_dep_tx)
    private TextView departmentText;
    @ViewInject(R.id.frag_confirm_doc_time_tx)
    private TextView timeText;
    @ViewInject(R.id.frag_confirm_doc_fee_tx)
    private TextView feeText;

    //等号人数展示行
    @ViewInject(R.id.frag_confirm_doc_num)
    private TextView waitNoLabel;
    @ViewInject(R.id.frag_confirm_doc_num_tx)
    private TextView waitNoText;

    /**
     * These three stay empty strings unless all three patient extras are present, and they are
     * used only when fromPayCheck is not "1".
     */
    private String patientId = "";
    private String patientName = "";
    private String patientPhone = "";

    /**
     * The current selection, kept together with patientNameText's text and tag by setPatient.
     */
    PatientInfo patient;
    /**
     * Null until a card is picked from a list; setCardMode and queryCards reset it, and onPayClick
     * refuses to pay without it.
     */
    private CardResult.Card card;
    /*领域对象*/
    Expert expert;
    /**
     * An index into expert.getSchedules(), read only on the expert path.
     */
    private int scheduleIndex;
    String hospitalName;
    String departmentName;
    /**
     * Holds the HOSPITAL_CODE extra and is passed as the code for hospital params, the card query
     * and the payment.
     */
    String schedule;
    Schedule scheduleInfo;
    boolean isGeneral;

    /**
     * Both pickers are created on first use and reused afterwards, with only their data replaced.
     */
    PatientPickerDialog<PatientInfo> patientDialog;
    List<PatientInfo> patientList;
    PatientPickerDialog<CardResult.Card> cardDialog;
    List<CardResult.Card> cardList;

    /**
     * 支付任务
     */
    private IPay payTask;
    /**
     * Fragment视图根View，缓存作用
     */
    private View rootView;
    // 确定按钮
    @ViewInject(R.id.frag_confirm_btn)
    private Button confirmButton;
    // 提醒布局
    @ViewInject(R.id.include)
    private View reminderContainer;
    // 医院提醒
    @ViewInject(R.id.view_reminder_tips_title)
    private TextView reminderTitleText;
    @ViewInject(R.id.view_reminder_tips_content)
    private TextView reminderContentText;
    // 门诊卡所在布局
    @ViewInject(R.id.frag_confirm_card_rl)
    private RelativeLayout cardLayout;
    // 门诊卡号
    @ViewInject(R.id.frag_confirm_patient_card_tx)
    EditText cardNoEdit;
    // 密码所在布局
    @ViewInject(R.id.frag_confirm_pwd_rl)
    private RelativeLayout pwdLayout;
    private String reservationFrom = "";
    //"1"时使用当前登录用户作为就诊人
    private String fromPayCheck = "1";

    String fromSource = "0";

    private String payFlag = "";

    private String extraText = "1";
    // 支付类型
    private IPay.PayTypeId payType = IPay.PayTypeId.挂号;

    private final String defaultFlag = "0";


    /**
     * Takes no arguments; all input comes from the host activity's intent in loadIntentData.
     */
    public static RegConfirmFragment newInstance() {
        RegConfirmFragment fragment = new RegConfirmFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps rootView, the selection and payTask when the activity is re-created.
        setRetainInstance(true);
    }

    /**
     * 创建并缓存Fragment视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation and injection happen only once per retained instance.
        if (rootView == null) {
            // 基本组件初始化和设置
            rootView = inflater.inflate(R.layout.fragment_reserve_or_registration_confirm_new, null);
            ViewUtils.inject(this, rootView);
        }

        // A cached view may still belong to an earlier container and must be detached before it is
        // returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every view creation, so extras are re-read, cards re-queried and schedule text
        // rebound each time.
        loadIntentData();

        return rootView;
    }

    /**
     * 加载上个页面传来的数据
     */
    private void loadIntentData() {
        // Assumes the fragment is attached, since it reads the host activity's intent.
        Intent intent = getActivity().getIntent();
        // 带有FROM_PAY_CHECK时支付类型为取号
        if (intent.hasExtra("FROM_PAY_CHECK")) {
            fromPayCheck = intent.getStringExtra("FROM_PAY_CHECK");
            // The extra's mere presence switches the pay type, whatever its value. The value goes
            // to fromPayCheck, where only "1" selects the logged-in user.
            payType = IPay.PayTypeId.取号;
        }
        // 传入的就诊人姓名，证件号，电话
        if (intent.hasExtra("INTENT_PATIENT_NAME") && intent.hasExtra("INTENT_PATIENT_ID") && intent.hasExtra("INTENT_PATIENT_PHONE")) {
            // The three patient extras are taken together or not at all.
            patientName = intent.getStringExtra("INTENT_PATIENT_NAME");
            patientId = intent.getStringExtra("INTENT_PATIENT_ID");
            patientPhone = intent.getStringExtra("INTENT_PATIENT_PHONE");
        }
        // 医院信息
        if (intent.hasExtra("HOSPITAL_CODE") && intent.hasExtra("HOSPITAL_NAME")) {
            // Both hospital extras must exist; otherwise hospitalName and schedule stay null.
            hospitalName = intent.getStringExtra("HOSPITAL_NAME");
            schedule = intent.getStringExtra("HOSPITAL_CODE");
        }
        // 如果是从专家来的
        if (intent.hasExtra("EXPERT_DETAIL") && intent.hasExtra("EXPERT_SCHEDULE_INDEX")) {
            // The expert path wins when both sets of extras are present. The index must be valid
            // for the expert's schedule list, since get() is called with it directly.
            expert = (Expert) intent.getParcelableExtra("EXPERT_DETAIL");
            scheduleIndex = intent.getIntExtra("EXPERT_SCHEDULE_INDEX", -1);
            scheduleInfo = (Schedule) expert.getSchedules().get(scheduleIndex);
            departmentName = intent.getStringExtra("DEPARTMENT_NAME");
            isGeneral = false;
        }
        // 如果是从普通门诊来
        else if (intent.hasExtra("GENERAL_DETAIL") && intent.hasExtra("DEPARTMENT_NAME")) {
            // On the general path expert stays null, so bindScheduleInfo shows the fixed clinic
            // label instead of reading it.
            departmentName = intent.getStringExtra("DEPARTMENT_NAME");
            scheduleInfo = (Schedule) intent.getParcelableExtra("GENERAL_DETAIL");
            isGeneral = true;
        }
        if (intent.hasExtra("INTENT_RESERVATION_FROM")) {
            reservationFrom = intent.getStringExtra("INTENT_RESERVATION_FROM");
        }
        // 加载医院配置
        loadHospitalParams();
        // Keeps the department text empty rather than null when neither path supplied a name.
        if (departmentName == null) {
            departmentName = "";
        }
        // 初始化数据
        initPatientInfo();
    }

    /**
     * 加载医院配置
     */
    private void loadHospitalParams() {
        // 提醒文字
        String reminder = "";
        // 遍历配置项
        for (HosParam param : observableBinder.getHosParams(schedule)) {
            // Parameter codes are compared as strings. If several entries carry the reminder code,
            // the last one read wins, and setCardMode runs once per card-mode entry.
            if (param.getParamCode().equals("2010")) {
                // 卡模式
                setCardMode(param.getParamValue());
            } else if (param.getParamCode().equals("2018")) {
                // 提醒文字
                reminder = param.getParamValue();
            }
        }
        // 如果没有提醒就不显示
        if (CommonUtils.isEmpty(reminder)) {
            // With no reminder text, the container, title and content are all hidden.
            reminderContainer.setVisibility(View.GONE);
            reminderTitleText.setVisibility(View.GONE);
            reminderContentText.setVisibility(View.GONE);
        } else {
            reminderContainer.setVisibility(View.VISIBLE);
            reminderTitleText.setVisibility(View.VISIBLE);
            reminderContentText.setVisibility(View.VISIBLE);
            reminderContentText.setText(reminder);
        }
    }

    /**
     * 设置卡模式
     *
     * @param mode 模式 2-仅卡号显示；1-卡号和密码都显示；其他-都不显示
     */
    private void setCardMode(String mode) {
        // Removing the key listener stops typing into the card field, so its text only changes
        // through setCard.
        cardNoEdit.setKeyListener(null);
        // Every call clears the chosen card and hides both rows; the switch then re-shows rows for
        // known modes.
        setCard(null);
        cardLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);

        // For example, "2" shows only the card row, "1" shows card and password rows, and any
        // other value leaves both hidden.
        switch (mode) {
            case "1":
                cardLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.VISIBLE);
                break;
            case "2":
                cardLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 查询就诊卡
     *
     * @param name 就诊人证件号
     */
    private void queryCards(final String name) {
        // 清空数据
        setCard(null);
        // The card and list are cleared before the request, so no stale card can be used while the
        // new patient's cards load.
        cardList = null;
        // 显示加载
        MmApplication.getInstance().checkNetAndShowLoading((Context) getActivity());
        // 请求
        eventDispatcher.sendRequest(new RequestBuilder().getMyCards(schedule, name, "2", eventModelF.getUser().getSessionId()),
                CardResult.class, new Callback<CardResult>() {
            @Override
            public void isOk(CardResult basicBean) {
                // 检测是否过期
                if (!checkExpired(basicBean)) {
                    // When the expiry check fails, the callback stops, leaving cardList null from
                    // the reset above.
                    return;
                }
                // 设置就诊卡数据
                cardList = basicBean.getBody();
                // 展示就诊卡列表
                showCardPicker(cardList, cardNoEdit);

            }

            @Override
            public void notOk(BasicBean basicBean) {
                // On failure the list and card are cleared, so a later tap on the card row starts
                // a fresh query.
                cardList = null;
                setCard(null);
                // 显示错误提示
                MmApplication.getInstance().showErrorTips(getActivity(), ErrorTips.instance(basicBean.getErrorTips()));
            }
        });
    }

    /**
     * 显示门诊卡选择列表
     *
     * @param cardList 门诊卡列表
     * @param editText 选择后应该展示的控件
     */
    private void showCardPicker(final List<CardResult.Card> cardList, final TextView editText) {
        // 如果没有查询到
        if (cardList == null || cardList.size() == 0) {
            // Clearing the field makes showCardManager query again on the next tap instead of
            // showing an empty list.
            this.cardList = null;
            setCard(null);
            com.ab.c.h.a(getActivity(), "暂未查询到医院内的就诊卡记录");
            return;
        }

        // 创建dialog
        final PatientPickerDialog<CardResult.Card> pickerDialog = new PatientPickerDialog<>
                (getActivity(), R.color.theme_text_theme);
        // dialog列表回调
        pickerDialog.setOnItemClick(new PatientPickerDialog.PositiveDialogCallback<CardResult.Card>() {
            // position indexes the cardList parameter captured here, which may differ from the
            // field if a later query replaced it.
            @Override
            public void onClick(int position) {
                // 设置当前选择的门诊卡
                setCard(cardList.get(position));
                pickerDialog.dismiss();
            }
        });
        // 取消
        pickerDialog.setNegativeButton("取消", new PatientPickerDialog.NegativeDialogCallback() {
            @Override
            public void onClick() {
                pickerDialog.dismiss();
            }
        });
        // Data is set on every call because each call builds a fresh dialog.
        pickerDialog.setData(cardList);
        pickerDialog.show();
    }

    /**
     * 初始化患者信息
     */
    private void initPatientInfo() {
        // 设置右下角按钮
        confirmButton.setText("立即支付");
        // 当前选中患者
        PatientInfo selectedPatient = new PatientInfo();
        // 使用当前登录用户
        if (fromPayCheck.equals("1")) {
            // In logged-in mode the patient comes from the current user's ID, name and phone.
            selectedPatient.setPatientID(eventModelF.getUser().getIdNo());
            selectedPatient.setPatientName(eventModelF.getUser().getName());
            selectedPatient.setPatientPhoneNum(eventModelF.getUser().getPhoneNumber());
        }
        // 使用传入的就诊人
        else {
            // Passed-in patients are fixed: the drop-down arrow is removed and the name view
            // disabled, so onPickPatientClick cannot fire.
            selectedPatient.setPatientID(patientId);
            selectedPatient.setPatientName(patientName);
            selectedPatient.setPatientPhoneNum(patientPhone);
            // 右侧不显示下拉箭头
            patientNameText.setCompoundDrawables(null,null,null,null);
            // 禁止选择患者
            patientNameText.setEnabled(false);
        }
        // 查询就诊卡
        queryCards(selectedPatient.getPatientID());
        // 设置选择的患者
        setPatient(selectedPatient);
        // 绑定信息
        bindScheduleInfo();
    }

    /**
     * 设置当前选择的就诊人
     *
     * @param patient 就诊人选择对象
     */
    private void setPatient(PatientInfo patient) {
        // 设置类成员
        this.patient = patient;
        // 患者姓名
        patientNameText.setText(patient.getPatientName());
        // 保存患者ID
        patientNameText.setTag(patient.getPatientID());
    }

    /**
     * 设置就诊卡
     *
     * @param card 选择的就诊卡对象
     */
    private void setCard(CardResult.Card card) {
        // A null card clears the text; otherwise getCardNoOrPatientId is shown, which onPayClick
        // later requires to be non-empty.
        this.card = card;
        if (card == null) {
            cardNoEdit.setText("");
        } else {
            cardNoEdit.setText(card.getCardNoOrPatientId());
        }

    }


    /**
     * 绑定预约信息
     */
    private void bindScheduleInfo() {
        //医生
        doctorNameText.setText(isGeneral ? "普通门诊" : expert.getExpertName());
        // hospitalName and departmentName come straight from loadIntentData.
        departmentText.setText(departmentName);
        hospitalText.setText(hospitalName);
        // The confirm type is compared with == against REG. For example, time "09:00" with
        // remaining count "5" shows "09:00 (剩5)", and an empty count shows the time alone.
        if (getActivity().getIntent().getSerializableExtra("confrimType") == ComConstant.ConfirmType.REG) {
            String times = scheduleInfo.getRemainCount();
            if (!TextUtils.isEmpty(times)) {
                times = "(剩" + times + ")";
                StringBuilder sb = new StringBuilder();
                sb.append(scheduleInfo.getShowScTime());
                sb.append(" ");
                sb.append(times);
                timeText.setText(sb.toString());
            } else {
                timeText.setText(scheduleInfo.getShowScTime());
            }
        } else {
            timeText.setText(scheduleInfo.getShowScTime());
        }
        // The fee is shown with "元" appended, so "10" becomes "10元".
        feeText.setText(scheduleInfo.getTotalFee() + "元");
        // The wait label and value appear only for a non-empty wait number; "3" is shown as "3人 ".
        if (!CommonUtils.isEmpty(scheduleInfo.getWaitNo())) {
            waitNoLabel.setVisibility(View.VISIBLE);
            waitNoText.setVisibility(View.VISIBLE);
            waitNoText.setText(scheduleInfo.getWaitNo() + "人 ");
        } else {
            waitNoLabel.setVisibility(View.GONE);
            waitNoText.setVisibility(View.GONE);
        }
    }

    /**
     * 选择就诊人点击事件
     */
    @OnClick(R.id.frag_confirm_patient_name_tx)
    public void onPickPatientClick(View view) {
        // Each tap reloads the patient list from the network before the picker opens.
        queryPatients(true);
    }

    /**
     * 显示就诊人选择列表
     *
     * @param patients 就诊人列表
     */
    private void showPatientPicker(List<PatientInfo> patients) {
        // 首次使用时创建
        if (patientDialog == null) {
            // Built once; the click handlers read the patientList field, which queryPatients sets
            // before calling here.
            patientDialog = new PatientPickerDialog<>(getActivity(), R.color.theme_text_theme);
            patientDialog.setData(patients);
            // 确定
            patientDialog.setOnItemClick(new PatientPickerDialog.PositiveDialogCallback<PatientInfo>() {
                // Picking a patient updates the selection, then re-queries that patient's cards,
                // which also clears the current card.
                @Override
                public void onClick(int position) {
                    // 设置当前患者
                    setPatient(patientList.get(position));
                    // 重新查询该人所拥有的就诊卡
                    queryCards(patientList.get(position).getPatientID());
                }
            });
            // 编辑就诊人
            patientDialog.setNeutralButton("编辑就诊人", new PatientPickerDialog.NeutralDialogCallback() {
                @Override
                public void onClick() {
                    // Request code 1234 makes onActivityResult re-query patients, whatever the
                    // result code.
                    startActivityForResult(new Intent(getActivity(), CommUsedPatientActivity.class), 1234);
                }
            });
            // 取消
            patientDialog.setNegativeButton("取消", new PatientPickerDialog.NegativeDialogCallback() {
                @Override
                public void onClick() {
                    patientDialog.dismiss();
                }
            });
        }
        // 设置数据
        patientDialog.setData(patients);
        // 展示就诊人列表
        patientDialog.show();
    }

    /**
     * 就诊卡选择点击事件
     */
    @OnClick(R.id.frag_confirm_card_rl)
    public void onCardManagerSelect(View view) {
        // Uses the last queried list; null means no query has succeeded yet.
        showCardManager(cardList);
    }

    /**
     * 选择就诊卡
     *
     * @param cards 就诊卡列表
     */
    private void showCardManager(List<CardResult.Card> cards) {
        // 如果还没查询
        if (cards == null) {
            // 查询就诊卡
            queryCards(patient.getPatientID());
        } else {
            // 首次使用时创建
            if (cardDialog == null) {
                // 新建dialog
                cardDialog = new PatientPickerDialog<>(getActivity(), R.color.theme_text_theme);
                // 确定选择就诊卡回调
                cardDialog.setOnItemClick(new PatientPickerDialog.PositiveDialogCallback<CardResult.Card>() {
                    // Reads the cardList field, which queryCards resets to null before loading a
                    // new list.
                    @Override
                    public void onClick(int position) {
                        // 设置当前就诊卡
                        setCard(cardList.get(position));
                    }
                });
                // 取消
                cardDialog.setNegativeButton("取消", new PatientPickerDialog.NegativeDialogCallback() {
                    @Override
                    public void onClick() {
                        cardDialog.dismiss();
                    }
                });
            }
            // 设置数据
            cardDialog.setData(cards);
            // 展示就诊卡列表
            cardDialog.show();
        }
    }


    /**
     * 查询就诊人列表
     *
     * @param inflateDialog 是否弹出就诊人选择对话框
     */
    private void queryPatients(final boolean inflateDialog) {
        // 显示加载
        MmApplication.getInstance().checkNetAndShowLoading((Context) getActivity());
        // 发起查询就诊人请求
        eventDispatcher.sendRequest(new RequestBuilder().getPatientList(eventModelF.getUser().getIdNo(),
                        eventModelF.getUser().getSessionId(),
                        "13102"),
                CommonPaitentReceiver.class, new Callback<CommonPaitentReceiver>() {
            @Override
            public void isOk(CommonPaitentReceiver basicBean) {
                // 检测是否过期
                if (!checkExpired(basicBean)) {
                    // When the expiry check fails, patientList and the selection stay unchanged.
                    return;
                }
                // 设置患者列表数据
                patientList = basicBean.getCommonPatients();
                // 设置当前选择的患者
                if (patientList != null && patientList.size() > 0) {
                    // 如果已经选择过就重新选中
                    if(!TextUtils.isEmpty((String) patientNameText.getTag())){
                        // Matches the stored ID tag against each patient and re-sets the match so
                        // the name stays current. With no match, the old selection remains; with
                        // duplicate IDs, the last match wins.
                        for (PatientInfo p: patientList){
                            if(p.getPatientID().equals(patientNameText.getTag())){
                                setPatient(p);
                            }
                        }

                    }
                    // 默认选择第一个
                    else {
                        // With no earlier selection, the first patient becomes current.
                        setPatient(patientList.get(0));
                    }
                }
                else {
                    // 患者为空是finish
                    getActivity().setResult(ErrorTips.NO_PATIENT_CODE);
                    // An empty or null list ends the activity with NO_PATIENT_CODE; the picker
                    // below is still asked to show if inflateDialog is set.
                    getActivity().finish();
                }
                // 如果需要弹出就诊人列表
                if (inflateDialog) {
                    // 弹出对话框
                    showPatientPicker(patientList);
                }
            }

            @Override
            public void notOk(BasicBean basicBean) {
                // The error tip is shown whether or not the activity finishes.
                ErrorTips tips = ErrorTips.instance(basicBean.getErrorTips());
                // 显示错误提示
                MmApplication.getInstance().showErrorTips(getActivity(), tips);
                // 不是刷新
                if (patientList == null) {
                    // The activity finishes only if no list was ever loaded, with result 1 for a
                    // network tip and NO_PATIENT_CODE otherwise. After an earlier successful load,
                    // the screen stays open.
                    getActivity().setResult(tips.isNetTip() ? 1 : ErrorTips.NO_PATIENT_CODE);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 支付按钮
     */
    @OnClick(R.id.frag_confirm_btn)
    public void onPayClick(View view) {
        // 如果不包括就诊卡
        if (card == null || CommonUtils.isEmpty(card.getCardNoOrPatientId())) {
            // Without a card or card number, the dialog is created and no payment task is started.
            new TwoButtonDialog(getActivity(), true, "请确认是否在医院注册过就诊卡");
            return;
        }
        // 发起支付
        payTask = new AbsPay(this,schedule,payType,card,scheduleInfo.getScheduFlow(),patient.getPatientID() ,
                new AbsPay.PayResultCallback() {
                    // The task gets the HOSPITAL_CODE value, the pay type, the chosen card, the
                    // schedule flow and the patient ID. Here the result callback, success and
                    // toContinue all do nothing.
                    @Override
                    public void onPayResult(PayResultInfo info) {
                    }
                }) {
            // Returning false means no confirmation step before paying.
            @Override
            public boolean confirm() {
                // 没有确认动作
                return false;
            }

            @Override
            public void success() {
            }

            @Override
            public void toContinue() {
            }
        }.start();
    }

    private void noOp(String msg) {
    }



    /**
     * 支付后的消息回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Alipay result is delivered to payTask before the request-code switch; an empty sign
        // string reports failure with -1, anything else success.
        super.onActivityResult(requestCode, resultCode, data);
        // 接受支付宝支付消息
        PayInfoDataNew payInfo = AlipayActivity.handleActivityResult(requestCode, resultCode, data);
        if (payInfo != null) {
            // 支付宝签名校验
            if (TextUtils.isEmpty(payInfo.getSignStr())) {
                payTask.payFailed(-1, "订单支付失败");
            } else {
                payTask.paySucceed(true);
            }
        }

        switch (requestCode) {
            // On result 777 the card is cleared and re-queried, but only if the patient's name
            // differs from the displayed text.
            case 1:
                // 就诊人变化时清空就诊卡并重新查询
                if (resultCode == 777 && !patient.getPatientName().equals(patientNameText.getText().toString())) {
                    setCard(null);
                    queryCards(patient.getPatientID());
                }
                break;
            // Result 999 refreshes the patient list without a dialog, and only when the logged-in
            // user is the patient.
            case 99:
                // 使用当前登录用户时刷新就诊人列表
                if (resultCode == 999 && fromPayCheck.equals("1")) {
                    queryPatients(false);
                }
                break;
            // Returning from the patient editor always reloads patients silently, keeping the
            // selection through the ID tag.
            case 1234:
                // 编辑就诊人返回，重新查询
                queryPatients(false);
                break;
            default:
                break;
        }
    }
}
