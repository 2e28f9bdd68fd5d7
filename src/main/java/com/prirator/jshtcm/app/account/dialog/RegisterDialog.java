/*
 * Runs a full-screen registration page that collects a name, an ID number and a phone number,
 * checks them locally, then asks the server whether the person may register before it opens
 * ValidateDialog. onCreate builds the page and inflates two small pop-ups: one asks a minor
 * whether they hold an ID card, and the other takes a guardian's ID number. The single btnListener
 * handles the clicks from the page and from both pop-ups. A birth year read from the ID number
 * sets the shared ageN, which decides whether the person goes straight to registAction or through
 * the pop-ups first. guarderIdNo is cleared on each submit and filled only by the guardian pop-up,
 * so only minors who take that route send a guardian ID on to ValidateDialog.
 */
package com.prirator.jshtcm.app.account.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.dev.app.PageDialog;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.account.view.CEditText;
import com.prirator.jshtcm.app.shared.bean.NullResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.manager.IntentManager;
import com.prirator.jshtcm.app.shared.manager.SysManager;
import com.prirator.jshtcm.util.CustomAlertDialog;
import com.prirator.jshtcm.util.Util;

import java.util.Calendar;

import rx.util.functions.Func0;

/**
 * Holds the entered values and the computed age between clicks, so the order in which checkInput,
 * mcheckInput and registAction run decides what gets sent.
 */
@SuppressLint("NewApi")
public class RegisterDialog extends PageDialog {
    private Button btnTitleBack;
    private TextView tvTitle;
    private Button btnTitleButton1;
    private Button btnTitleButton2;
    private Button btnTitleButton3;
    private Button btnStep;
    /**
     * Main-page inputs; checkInput copies their trimmed text into name, idnum and phone.
     */
    private CEditText ce_register_name = null;
    private CEditText ce_register_idnum = null;
    private CEditText ce_register_phone = null;

    /**
     * Guardian pop-up inputs; of these, only the ID field is read, by mcheckInput.
     */
    private CEditText mce_register_name = null;
    private CEditText mce_register_idnum = null;
    private CEditText mce_register_phone = null;

    /**
     * Inflated once in onCreate and reused each time the ID-card question is shown.
     */
    private LinearLayout hasIdCard_dia;
    private TextView tvHasNo = null;
    private TextView tvHasYes = null;

    private LinearLayout guardianIdCard_dia;
    private AlertDialog hascarddia_alertdialog = null;
    private AlertDialog guarddia_alertdialog = null;
    private AlertDialog.Builder hascarddia_builder = null;
    private AlertDialog.Builder guarddia_builder = null;

    // 上方供 use_mAlertDialog 使用，下方两个供 use_Dialog 使用
    private Dialog hascarddia_dialog = null;
    private Dialog guarddia_dialog = null;

    private TextView tvGuardNo = null;
    private TextView tvGuardOK = null;

    /**
     * Values last read by checkInput and sent by registAction; idnum and phone are read only after
     * the earlier checks pass, so they can keep values from a previous attempt.
     */
    private String name = null;
    private String idnum = null;
    private String phone = null;

    private boolean hasguard = false;
    /**
     * Guardian ID passed to ValidateDialog; reset to null on every main submit, so adults and
     * minors who answer that they have an ID card send null.
     */
    private String guarderIdNo = null;
    /**
     * Age from the most recent isValidAge call, -1 until that first call; mcheckInput overwrites
     * it with the guardian's age.
     */
    private int ageN = -1;

    /**
     * The owning activity, used as the context for both pop-up dialogs.
     */
    private Context context;

    public RegisterDialog(Activity activity) {
        super(activity, R.style.dialog_full);
        this.context = activity;
    }

    /**
     * Clearing guarderIdNo first keeps an earlier guardian entry from being reused. After
     * checkInput passes, ageN lies between 0 and 200: ages 0 to 17 open the ID-card question, and
     * 18 or more calls registAction at once, so exactly 18 counts as an adult.
     */
    private void onBtnStepClick() {
        guarderIdNo = null;
        if (checkInput()) {
            if (ageN >= 0 && ageN < 18) {// 未成年，询问是否有身份证，可能需要输入监护人的信息
                hasguard = true;
                showDialog_hasIdCard();

            } else if (ageN >= 18) {// 成年人直接发起接口调用，验证该用户是否已经注册
                registAction();
            }
        }
    }

    /**
     * 预注册
     */
    private void registAction() {
        // Shows a progress dialog, then calls validateRegister with the current idnum and phone
        // and reacts to the response code in the subscriber.
        SysManager.getInstance().showProgressDialog(getActivity(), null,
                getActivity().getString(R.string.dialog_common_title));

        Async.start(new Func0<Response<NullResult>>() {

            @Override
            public Response<NullResult> call() {
                Api api = App.current().require(Api.class);
                return api.get(Api.AccountApi.class).validateRegister(idnum, phone);
            }
        }).subscribe(new AsyncHandler<Response<NullResult>>() {
            @Override
            public void onNext(Response<NullResult> rs) {

                // Code 1 opens ValidateDialog with name, idnum, phone and guarderIdNo. Codes 1006
                // and 1007 each show their own error layout with a close button and a help-line
                // button. Any other code shows the server's own message.
                if (rs.getRspCode() == 1) {
                    startDialog(new ValidateDialog(getActivity(), name,
                            idnum, phone, guarderIdNo));
                } else if (rs.getRspCode() == 1006) {
                    CustomAlertDialog alert = new CustomAlertDialog.Builder(
                            getActivity()).setView(
                            R.layout.dialog_account_register_error)
                            .setPositiveButton("关闭",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton("求助客服",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Starts a phone call to the help line through
                                            // IntentManager.
                                            IntentManager.makeCall(
                                                    getActivity(),
                                                    "400-1234567");
                                        }
                                    }).create();
                    alert.show();
                } else if (rs.getRspCode() == 1007) {
                    CustomAlertDialog alert = new CustomAlertDialog.Builder(
                            getActivity()).setView(
                            R.layout.dialog_account_register_error2)
                            .setPositiveButton("关闭",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton("求助客服",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            IntentManager.makeCall(
                                                    getActivity(),
                                                    "400-1234567");
                                        }
                                    }).create();
                    alert.show();
                } else {
                    Toast.makeText(getActivity(), rs.getRspMsg(),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Runs the shared AsyncHandler error handling before showing the generic
                // network-error toast.
                super.onError(e);
                Toast.makeText(getActivity(), R.string.network_error3,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_register);

        btnTitleBack = (Button) findViewById(R.id.btn_title_back);
        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        btnTitleButton1 = (Button) findViewById(R.id.btn_title_button1);
        btnTitleButton2 = (Button) findViewById(R.id.btn_title_button2);
        btnTitleButton3 = (Button) findViewById(R.id.btn_title_button3);

        btnTitleBack.setBackgroundResource(R.drawable.select_title_bg);
        btnTitleBack.setOnClickListener(btnListener);
        tvTitle.setText(R.string.dialog_account_register);
        // The title bar uses only the back button; the three extra buttons are hidden.
        btnTitleButton1.setVisibility(View.GONE);
        btnTitleButton2.setVisibility(View.GONE);
        btnTitleButton3.setVisibility(View.GONE);

        // 下一步
        btnStep = (Button) findViewById(R.id.btn_step);
        btnStep.setOnClickListener(btnListener);

        // 姓名
        ce_register_name = (CEditText) findViewById(R.id.ce_register_name);
        ce_register_name.getEditText().setHint(R.string.dialog_account_name);

        // 身份证号
        ce_register_idnum = (CEditText) findViewById(R.id.ce_register_idnum);
        ce_register_idnum.getEditText().setHint(R.string.dialog_account_id);
        // setFilters replaces any filters already on the field, so ID input stops at 18
        // characters.
        ce_register_idnum.getEditText().setFilters(
                new InputFilter[] {new InputFilter.LengthFilter(18)});

        // 手机号码
        ce_register_phone = (CEditText) findViewById(R.id.ce_register_phone);
        // Phone input stops at 11 characters and uses the phone keypad.
        ce_register_phone.getEditText().setFilters(
                new InputFilter[] {new InputFilter.LengthFilter(11)});
        ce_register_phone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        ce_register_phone.getEditText().setHint(R.string.dialog_account_mobile);

        // The pop-up layouts are inflated without a parent and handed to use_Dialog below; their
        // buttons share btnListener, so their clicks arrive in the same switch as the page's.
        hasIdCard_dia = (LinearLayout) getLayoutInflater().inflate(
                R.layout.dialog_hasidcard, null);// 加载dialoglayout
        tvHasNo = (TextView) hasIdCard_dia.findViewById(R.id.tvHasNo);

        tvHasNo.setOnClickListener(btnListener);
        tvHasYes = (TextView) hasIdCard_dia.findViewById(R.id.tvHasYes);
        tvHasYes.setOnClickListener(btnListener);

        guardianIdCard_dia = (LinearLayout) getLayoutInflater().inflate(
                R.layout.dialog_guardianidcard, null);// 加载dialoglayout
        mce_register_name = (CEditText) guardianIdCard_dia
                .findViewById(R.id.mce_register_name);
        mce_register_name.getEditText().setHint(R.string.dialog_account_name);
        mce_register_idnum = (CEditText) guardianIdCard_dia
                .findViewById(R.id.mce_register_idnum);
        mce_register_idnum.getEditText().setHint(R.string.dialog_account_id);
        mce_register_idnum.getEditText().setFilters(
                new InputFilter[] {new InputFilter.LengthFilter(18)});
        tvGuardNo = (TextView) guardianIdCard_dia.findViewById(R.id.tvGuardNo);
        tvGuardNo.setOnClickListener(btnListener);
        tvGuardOK = (TextView) guardianIdCard_dia.findViewById(R.id.tvGuardOK);
        tvGuardOK.setOnClickListener(btnListener);

        // use_Dialog is the setup in effect. use_mAlertDialog would attach the same two layouts to
        // other dialogs, and an Android view can have only one parent, so only one of the two
        // setups may run on an instance.
        use_Dialog();
    }

    /**
     * Hides the keyboard for the view that has focus in the given dialog, which requires that
     * dialog to have a focused view.
     */
    private void hideSoftInputMethod(Dialog dia) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dia.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @SuppressLint("NewApi")
    private void use_mAlertDialog() {
        // Alternative pop-up setup using themed AlertDialogs with zero view padding; only the
        // guardian pop-up gets the popup_bg background.
        hascarddia_builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        hascarddia_alertdialog = hascarddia_builder.create();
        hascarddia_alertdialog.setView(hasIdCard_dia, 0, 0, 0, 0);

        guarddia_builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        guarddia_alertdialog = guarddia_builder.create();
        guarddia_alertdialog.setView(guardianIdCard_dia, 0, 0, 0, 0);
        guarddia_alertdialog.getWindow().setBackgroundDrawableResource(
                R.drawable.popup_bg);

    }

    private void use_Dialog() {
        // Both pop-ups use the confirm-select style, and a touch outside does not close them, so
        // the user answers through the pop-up's own buttons.
        hascarddia_dialog = new Dialog(context, R.style.dialog_confirm_select);
        hascarddia_dialog.setContentView(hasIdCard_dia);
        hascarddia_dialog.setCanceledOnTouchOutside(false);

        guarddia_dialog = new Dialog(context, R.style.dialog_confirm_select);
        guarddia_dialog.setContentView(guardianIdCard_dia);
        guarddia_dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Checks run in a fixed order: name, ID, phone, ID format, then age. Each failure shows a
     * toast and ends the check. Returns true only when every check passes, and as a side effect
     * sets name, idnum, phone and ageN.
     */
    private boolean checkInput() {
        boolean checkFlag = false;
        name = ce_register_name.getText().trim();
        if (name == null || "".equals(name)) {
            Toast.makeText(getActivity(), "抱歉，请输入姓名", Toast.LENGTH_LONG).show();
        } else {
            idnum = ce_register_idnum.getText().trim();
            if (idnum == null || "".equals(idnum)) {
                Toast.makeText(getActivity(), "抱歉，请输入身份证号", Toast.LENGTH_LONG)
                        .show();
            } else {
                phone = ce_register_phone.getText().trim();
                if (phone == null || "".equals(phone)) {
                    Toast.makeText(getActivity(), "抱歉，请输入手机号", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Util.isValidIDCard returns null for a valid number; any other result means a
                    // format error, and a fixed text is shown instead of the returned one.
                    String checkResult = Util.isValidIDCard(idnum);
                    if (checkResult != null) {
                        Toast.makeText(getActivity(), "抱歉，身份证号格式错误，请重新输入",
                                Toast.LENGTH_LONG).show();
                    } else {
                        if (isValidAge(idnum)) {
                            checkFlag = true;
                        }
                    }
                }
            }
        }
        return checkFlag;
    }

    /**
     * Stores the age in ageN and accepts only 0 to 200 inclusive. It rejects the -1 that getAge
     * returns for an unreadable number, negative ages from a birth year after the current year,
     * and anything above 200.
     */
    private boolean isValidAge(String idnum2) {
        boolean isValid = true;
        ageN = getAge(idnum2);
        if (200 < ageN || ageN <= -1) {
            Toast.makeText(getActivity(), "请您输入正确的身份证号", Toast.LENGTH_LONG)
                    .show();
            isValid = false;
        }

        return isValid;
    }

    /**
     * Reads the characters at index 6 to 9 as a four-digit birth year and subtracts it from the
     * current calendar year, ignoring month and day. For example, four digits ten below the
     * current year give 10. Strings under 10 characters, or digits that are not all numeric, leave
     * -1.
     */
    private int getAge(String paperId) {
        int age = -1;

        if (paperId.length() >= 10) {
            String ageStr = paperId.substring(6, 10);
            if (Util.isAllNumString(ageStr)) {
                int birthyear = Integer.parseInt(ageStr);
                int year = Calendar.getInstance().get(Calendar.YEAR);
                age = year - birthyear;
            }
        }
        return age;
    }

    /**
     * One listener for the page and both pop-ups, which picks its action by the clicked view's id.
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_title_back:// 顶部导航的返回
                    dismiss();
                    break;

                case R.id.btn_step:// 提交个人登记注册信息
                    onBtnStepClick();
                    break;

                case R.id.tvHasNo:// 没有身份证，显示监护人信息输入框
                    // The ID-card question closes before the guardian pop-up opens, so only one
                    // pop-up is on screen at a time.
                    hascarddia_dialog.cancel();
                    showDialog_guardianIdCard();
                    break;

                case R.id.tvHasYes:// 有身份证，直接预注册
                    // guarderIdNo is still null from onBtnStepClick, so this minor is
                    // pre-registered without guardian data.
                    registAction();
                    hascarddia_dialog.cancel();
                    break;
                case R.id.tvGuardNo:// 就是取消
                    // Closes the keyboard and the guardian pop-up without registering; the page
                    // stays open for another submit.
                    hideSoftInputMethod(guarddia_dialog);
                    guarddia_dialog.cancel();
                    break;
                case R.id.tvGuardOK:// 监护人信息提交
                    monBtnStepClick();
                    break;
            }
        }
    };

    private void showDialog_hasIdCard() {
        hascarddia_dialog.show();
    }

    private void showDialog_guardianIdCard() {
        guarddia_dialog.show();

    }

    private void monBtnStepClick() {
        // Registers only after the guardian check passes; if it fails, the pop-up stays open so
        // the user can enter the ID again, as the toast asks.
        if (mcheckInput()) {
            registAction();
            hideSoftInputMethod(guarddia_dialog);
            guarddia_dialog.cancel();

        }
    }

    private boolean mcheckInput() {
        boolean checkFlag = false;
        // guarderIdNo is set before any check, so a rejected entry stays in the field until the
        // next main submit clears it.
        guarderIdNo = mce_register_idnum.getText().trim();
        if (guarderIdNo == null || "".equals(guarderIdNo)) {
            Toast.makeText(getActivity(), "抱歉，请输入身份证号", Toast.LENGTH_LONG).show();
        } else {
            // The guardian ID goes through the same format check as the applicant's ID.
            String errorStr = Util.isValidIDCard(guarderIdNo);
            if (errorStr != null) {
                Toast.makeText(getActivity(), "抱歉，身份证号格式错误，请重新输入",
                        Toast.LENGTH_LONG).show();
            } else {
                // isValidAge overwrites ageN with the guardian's age. registAction does not read
                // ageN, so the applicant's age is not needed after this point.
                if (isValidAge(guarderIdNo)) {
                    if (ageN >= 0 && ageN < 18) {// 说明注册人的监护人不可以是小于18岁的，否则反复输入
                        Toast.makeText(getActivity(), "监护人不可是未成年人，请重新输入",
                                Toast.LENGTH_LONG).show();
                    } else {
                        checkFlag = true;
                    }
                }
            }
        }
        return checkFlag;
    }
}
