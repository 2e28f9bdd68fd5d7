/*
 * A full-screen dialog that finishes either account registration or a password reset, chosen by
 * which constructor built it. The user asks for an SMS code, which starts a 60-second countdown on
 * the code button, then enters the code and a password. Submitting checks the input and runs one
 * of two server calls in the background. Registration then logs in with the same ID number and
 * password, while a reset opens the login dialog. The timer and handler share the code button's
 * state, and onStop tears both down.
 */
package com.prirator.jshtcm.app.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.dev.app.ObservableDialog;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.account.UserAction;
import com.prirator.jshtcm.app.account.view.CEditText;
import com.prirator.jshtcm.app.account.view.CPEditText;
import com.prirator.jshtcm.app.shared.bean.LoginResult;
import com.prirator.jshtcm.app.shared.bean.NullResult;
import com.prirator.jshtcm.app.shared.bean.RegisterResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.app.shared.bean.VerifyCodeResult;
import com.prirator.jshtcm.app.shared.manager.SysManager;

import java.util.Timer;
import java.util.TimerTask;

import rx.util.functions.Func0;

/**
 * Typed as an ObservableDialog of User; both success paths report a null result through setResult.
 */
public class ValidateDialog extends ObservableDialog<User> {

    private Button btnTitleBack;
    private TextView tvTitle;
    private Button btnTitleButton1;
    private Button btnTitleButton2;
    private Button btnTitleButton3;
    
    /**
     * Only the registration constructor sets name and phone, so in reset mode they stay null and
     * phone is sent as null to getVerifyCode.
     */
    private String name = null;
    private String idnum = null;
    private String phone = null;
    private String password = null;

    /**
     * Filled by checkInput on each submit, together with password, just before the background
     * calls read them.
     */
    private String smscode = null;
    private String guarderIdNo = null;
    
    private Button btnSmsCode;
    private Button btnSumbit;
    private CEditText ce_validate_code = null;
    private CPEditText cpe_validate_password = null;
    
    /**
     * One listener for the back, SMS-code and submit buttons, dispatched by view ID.
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_title_back:
                dismiss();
                break;
            case R.id.btn_sms_code:
                onBtnSmsCodeClick();
                break;
            case R.id.btn_sumbit:
                onBtnSumbitClick();
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Its action string ("1" or "2") drives the title, the submit label, the branch in
     * onBtnSumbitClick and the code request.
     */
    private UserAction action = new UserAction();
    
    /**
     * Reset mode needs only the ID number; the action's ID and phone are left unset.
     */
    public ValidateDialog(Activity activity, String idnum) {
        super(activity, R.style.dialog_full);
        // "2": password reset
        action.setAction("2");
        this.idnum = idnum;
    }

    /**
     * Registration mode copies the ID number and phone into the action as well as into this
     * dialog's fields.
     */
    public ValidateDialog(Activity activity, String name, String idnum, String phone, String guarderIdNo) {
        super(activity, R.style.dialog_full);
        // "1": registration
        action.setAction("1");
        action.setIdNo(idnum);
        action.setPhoneNumber(phone);
        this.name = name;
        this.idnum = idnum;
        this.phone = phone;
        this.guarderIdNo = guarderIdNo;
    }

    /**
     * Non-null only while a countdown may be running; the handler cancels it at zero and onStop
     * cancels and clears it.
     */
    private Timer timer = null;
    
    // Counts down the seconds until the SMS code can be requested again
    private class CountTask extends TimerTask {
    	  
    	/**
    	 * Counts down from 60 in one-second ticks.
    	 */
    	private int number = 60;
    	
        @Override
        public void run() {
            // Runs on the Timer's background thread, so it posts the count to the handler instead
            // of touching the button directly. The count is sent before it is decremented, so
            // messages go 60, 59, … 0, and 0 arrives about 60 seconds after the first tick.
            handler.sendEmptyMessage(number);
            number--;    
        }
    }
    
    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * dialog, where the button can be updated.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Zero ends the countdown: the button is enabled again and gets its normal label back.
            if (msg.what == 0) {
                btnSmsCode.setEnabled(true);
                btnSmsCode.setText(R.string.dialog_account_sms_code);
                // Stops further ticks. Without this the task would keep posting negative counts
                // that would overwrite the restored label.
                if (timer != null) {
                    timer.cancel();
                }
            }
            else {
                // While counting, the button stays disabled, because onBtnSmsCodeClick disabled it
                // and only the zero message or a failure enables it again.
                btnSmsCode.setText("获取验证码" + String.valueOf(msg.what) + getActivity().getString(R.string.app_timeunit_seconds));   
            }
        };
    };

    /**
     * Does nothing unless checkInput passes, which also stores smscode and password for the calls
     * below.
     */
    private void onBtnSumbitClick() {
        if (checkInput()) {
            if ("1".equals(action.getAction())) {
                Async.start(new Func0<Response<RegisterResult>>() {
                    @Override
                    public Response<RegisterResult> call() {
                        // Runs off the UI thread via Async.start; the results are handled in the
                        // AsyncHandler callbacks.
                        Api api = App.current().require(Api.class);
                        Response<RegisterResult> result = api.get(Api.AccountApi.class).register(
                            "13102", name, idnum, phone, guarderIdNo, password, smscode);
                        return result;
                    }
                }).subscribe(new AsyncHandler<Response<RegisterResult>>() {

                    @Override
                    public void onNext(Response<RegisterResult> response) {
                        // A response code of 1 means success here and in every other call in this
                        // dialog; any other code shows the server's message.
                        if (response.getRspCode() == 1) {
                            Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_LONG).show();
                            // Chains straight into a login with the idnum and password just
                            // registered.
                            requestLogin();
                        }
                        else {
                            Toast.makeText(getActivity(), response.getRspMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Toast.makeText(getActivity(), R.string.network_error3, Toast.LENGTH_LONG).show();
                    }
                });
            }
            else {
                Async.start(new Func0<Response<NullResult>>() {
                    @Override
                    public Response<NullResult> call() {
                        Api api = App.current().require(Api.class);
                        Response<NullResult> result = api.get(Api.AccountApi.class).restPassword(idnum, password, smscode);
                        return result;
                    }
                }).subscribe(new AsyncHandler<Response<NullResult>>() {

                    @Override
                    public void onNext(Response<NullResult> response) {
                        if (response.getRspCode() == 1) {
                            // A successful reset opens a fresh login dialog and then reports a
                            // null result.
                            startDialog(new LoginDialog(getActivity()));
                            setResult(null);
                            Toast.makeText(getActivity(), "密码已找回", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), response.getRspMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Toast.makeText(getActivity(), R.string.network_error3, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Logs in with the stored idnum and password and the current remember-me flag. On success it
     * builds a User from the response, binds the account to its ID number, and marks the user as
     * logged in.
     */
    private void requestLogin() {
        Async.start(new Func0<Response<LoginResult>>() {
            @Override
            public Response<LoginResult> call() {
                Api api = App.current().require(new Api());
                return api.get(Api.AccountApi.class).login(idnum, password, String.valueOf(Account.current.getRememberMe()), "1");
            }
        }).subscribe(new AsyncHandler<Response<LoginResult>>() {
            @Override
            public void onNext(Response<LoginResult> response) {
                // The User is filled field by field from the response data and marked active with
                // 1 before Account.current.login stores it.
                if (1 == response.getRspCode()) {
                    User user = new User();
                    user.setId(response.getRspData().getUserId());
                    user.setName(response.getRspData().getName());
                    user.setPhoneNumber(response.getRspData().getPhoneNumber());
                    user.setIdNo(response.getRspData().getIdNo());
                    user.setAddress(response.getRspData().getAddress());
                    user.setToken(response.getRspData().getToken());
                    user.setActive(1);
                    SysManager.getInstance().boundAccount(response.getRspData().getIdNo());
                    Account.current.login(user, true);
                    setResult(null);
                }
                else {
                    // On a failed login the dialog closes even though registration already
                    // succeeded.
                    dismiss();
                    Toast.makeText(getActivity(), response.getRspMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                Toast.makeText(getActivity(), R.string.network_error3, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first problem with a toast: code present,
     * password present, then password length. Example: a trimmed password "abc12" has length 5 and
     * is rejected.
     */
    private boolean checkInput() {
        boolean result = false;
        
        // Trimming means input made only of spaces counts as empty.
        smscode = ce_validate_code.getText().trim();
        if (smscode == null || "".equals(smscode)) {
            Toast.makeText(getActivity(), "抱歉，请输入验证码", Toast.LENGTH_LONG).show();
            return result;
        }
        
        password = cpe_validate_password.getText().trim();
        if (password == null || "".equals(password)) {
            Toast.makeText(getActivity(), "抱歉，请输入登录密码", Toast.LENGTH_LONG).show();
            return result;      
        }
        
        if (password.length() < 6) {
            Toast.makeText(getActivity(), "抱歉，请设置不少于6个字符的登录密码", Toast.LENGTH_LONG).show();
            return result;      
        }
        
        result = true;
        return result;
    }
    
    /**
     * The button is disabled at once so repeated taps can't send several requests while one is in
     * flight.
     */
    private void onBtnSmsCodeClick() {
        btnSmsCode.setEnabled(false);
        Async.start(new Func0<Response<VerifyCodeResult>>() {
            @Override
            public Response<VerifyCodeResult> call() {
                Api api = App.current().require(Api.class);
                return api.get(Api.AccountApi.class).getVerifyCode(idnum, phone, action.getAction());
            }
        }).subscribe(new AsyncHandler<Response<VerifyCodeResult>>() {
            @Override
            public void onNext(Response<VerifyCodeResult> response) {
                if (response.getRspCode() == 1) {
                    // A new Timer is made on each success, with the first tick at delay 0 and a
                    // one-second period.
                    timer = new Timer();
                    timer.schedule(new CountTask(), 0, 1000);
                    // Only reset mode shows where the code was sent, using the phone number
                    // returned by the server.
                    if ("2".equals(action.getAction())) {
                        Toast.makeText(getActivity(), "验证码已发送至" + response.getRspData().getPhoneNumber(), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    // Both the failure path and onError restore the button so the user can ask
                    // again.
                    btnSmsCode.setEnabled(true);
                    btnSmsCode.setText(R.string.dialog_account_sms_code);
                    Toast.makeText(getActivity(), response.getRspMsg(), Toast.LENGTH_SHORT).show();                   
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                Toast.makeText(getActivity(), R.string.network_error3, Toast.LENGTH_SHORT).show();
                btnSmsCode.setEnabled(true);
                btnSmsCode.setText(R.string.dialog_account_sms_code);
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dialog_account_validate);
        
        btnTitleBack = (Button) findViewById(R.id.btn_title_back);
        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        btnTitleButton1 = (Button) findViewById(R.id.btn_title_button1);
        btnTitleButton2 = (Button) findViewById(R.id.btn_title_button2);
        btnTitleButton3 = (Button) findViewById(R.id.btn_title_button3);
        
        btnTitleBack.setBackgroundResource(R.drawable.select_title_bg);
        btnTitleBack.setOnClickListener(btnListener);
        // The title shows the register string for action "1" and the forgot-password string
        // otherwise.
        tvTitle.setText(action.getAction().equals("1") ? getActivity().getResources().getString(R.string.dialog_account_register) : getActivity().getResources().getString(R.string.dialog_account_forgot_password));
        btnTitleButton1.setVisibility(View.GONE);
        btnTitleButton2.setVisibility(View.GONE);
        btnTitleButton3.setVisibility(View.GONE);
        
        ce_validate_code = (CEditText) findViewById(R.id.ce_validate_code);
        ce_validate_code.getEditText().setHint(R.string.dialog_account_validate_code);
        // The code field accepts at most 6 characters.
        ce_validate_code.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});
        
        cpe_validate_password = (CPEditText) findViewById(R.id.cpe_validate_password);
        cpe_validate_password.getEditText().setHint(R.string.dialog_account_validate_password);
        
        btnSmsCode = (Button) findViewById(R.id.btn_sms_code);
        btnSmsCode.setText(R.string.dialog_account_sms_code);
        btnSmsCode.setEnabled(true);
        btnSmsCode.setOnClickListener(btnListener);

        btnSumbit = (Button) findViewById(R.id.btn_sumbit);
        btnSumbit.setOnClickListener(btnListener);
        
        // The submit label follows the same action split as the title.
        if ("1".equals(action.getAction())) {
            btnSumbit.setText(R.string.dialog_account_validate_btn_complete);
        }
        else {
            btnSumbit.setText(R.string.dialog_account_validate_btn_submit);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any running countdown so its thread doesn't keep posting after the dialog stops.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops count messages already queued, so a late one can't overwrite the reset label set
        // below.
        handler.removeCallbacksAndMessages(null);
        btnSmsCode.setEnabled(true);
        btnSmsCode.setText(R.string.dialog_account_sms_code);
    }
}
