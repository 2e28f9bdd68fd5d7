/*
 * Robolectric tests for the input checks of the login, forgot-password, register, guardian and
 * validate dialogs. Each test starts from a logged-out member center whose login dialog is opened
 * by setUp. It types values through AccountJobsTest's helpers and uses expect to click a button
 * and compare the toast while the dialog stays up.
 */
package com.prirator.jshtcm.app.account;

import static com.prirator.jshtcm.app.account.AccountJobsTest.LI_ID;
import static com.prirator.jshtcm.app.account.AccountJobsTest.idNo;
import static com.prirator.jshtcm.app.account.AccountJobsTest.shown;
import static com.prirator.jshtcm.app.account.AccountJobsTest.shownWith;
import static com.prirator.jshtcm.app.account.AccountJobsTest.type;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.ZHANG_ID;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.account.dialog.ForgotPasswordDialog;
import com.prirator.jshtcm.app.account.dialog.LoginDialog;
import com.prirator.jshtcm.app.account.dialog.RegisterDialog;
import com.prirator.jshtcm.app.account.dialog.ValidateDialog;
import com.prirator.jshtcm.app.member.MemberCenterActivity;
import com.prirator.jshtcm.util.CustomAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.HospitalServer;

/**
 * The checks the account dialogs make on what is typed, each with its message, and the register
 * refusal for an ID the server already holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInputChecksTest {

    HospitalServer server;
    LoginDialog login;

    @Before
    public void setUp() {
        // A fresh HospitalServer is started for each test and stopped in tearDown.
        server = HospitalServer.start().useAsProxy();
        Account.current.logout();
        Activity m = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        m.findViewById(R.id.tvUnLogin).performClick();
        login = shown(LoginDialog.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginAndForgotPasswordChecks() {
        type(login, R.id.ce_login_id, ZHANG_ID);
        // Spaces alone count as no password: the check gives the enter-password message, not a
        // length message.
        type(login, R.id.cpe_login_password, "   ");
        expect(login, R.id.btn_confirm, "抱歉，请输入密码");

        login.findViewById(R.id.btn_forgot_password).performClick();
        ForgotPasswordDialog forgot = shown(ForgotPasswordDialog.class);
        expect(forgot, R.id.btn_forgot_password, "抱歉，请输入身份证号");
        // Same digits as LI_ID except the last character, so only the check character is wrong and
        // the format message appears.
        type(forgot, R.id.ce_forgot_id, "320106199206082410");
        expect(forgot, R.id.btn_forgot_password, "抱歉，身份证号格式错误，请重新输入");
    }

    @Test
    public void registerAndGuardianChecks() throws Exception {
        login.findViewById(R.id.btn_title_button3).performClick();
        RegisterDialog register = shown(RegisterDialog.class);
        // Empty fields are reported in the order name, ID, phone. The 14-digit ID isn't judged
        // until the phone is filled, so the presence checks all come before the format check.
        expect(register, R.id.btn_step, "抱歉，请输入姓名");
        type(register, R.id.ce_register_name, "王五");
        expect(register, R.id.btn_step, "抱歉，请输入身份证号");
        type(register, R.id.ce_register_idnum, "32010219850315");
        expect(register, R.id.btn_step, "抱歉，请输入手机号");
        type(register, R.id.ce_register_phone, "13900000008");
        expect(register, R.id.btn_step, "抱歉，身份证号格式错误，请重新输入");
        // A correct check character with 1800 in the year slot passes the format check and gets
        // the separate wrong-ID message instead.
        type(register, R.id.ce_register_idnum, idNo("32010218000101001"));
        expect(register, R.id.btn_step, "请您输入正确的身份证号");

        // Birth years are built from the current year so the ages stay fixed whenever the test
        // runs: five years old takes the minor path, and sixteen is too young to be a guardian.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        type(register, R.id.ce_register_idnum, idNo("320102" + (year - 5) + "0101001"));
        register.findViewById(R.id.btn_step).performClick();
        // A minor's step opens a dialog holding tvHasNo, and clicking it brings up the guardian
        // dialog, which is found by its ID field.
        shownWith(R.id.tvHasNo).findViewById(R.id.tvHasNo).performClick();
        Dialog guardian = shownWith(R.id.mce_register_idnum);
        expect(guardian, R.id.tvGuardOK, "抱歉，请输入身份证号");
        type(guardian, R.id.mce_register_idnum, idNo("320102" + (year - 16) + "0101001"));
        expect(guardian, R.id.tvGuardOK, "监护人不可是未成年人，请重新输入");
        assertTrue(guardian.isShowing());
        guardian.findViewById(R.id.tvGuardNo).performClick();

        // The server already holds ZHANG_ID, so the register step ends in a CustomAlertDialog that
        // arrives asynchronously and is polled for with waitFor.
        type(register, R.id.ce_register_idnum, ZHANG_ID);
        register.findViewById(R.id.btn_step).performClick();
        waitFor(() -> shown(CustomAlertDialog.class) != null);
    }

    @Test
    public void validateChecks() {
        ValidateDialog validate = new ValidateDialog(login.getActivity(), LI_ID);
        validate.show();
        expect(validate, R.id.btn_sumbit, "抱歉，请输入验证码");
        type(validate, R.id.ce_validate_code, "123456");
        expect(validate, R.id.btn_sumbit, "抱歉，请输入登录密码");
        // The raw text is eight characters, but without its spaces only five remain, so the check
        // counts the trimmed password against the minimum of six.
        type(validate, R.id.cpe_validate_password, "  abc12 ");
        expect(validate, R.id.btn_sumbit, "抱歉，请设置不少于6个字符的登录密码");
    }

    /** Clicks and expects this message, the dialog staying open. */
    static void expect(Dialog dialog, int button, String message) {
        // Clears earlier toasts so that a message left by a previous step can't pass the
        // comparison.
        ShadowToast.reset();
        dialog.findViewById(button).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
