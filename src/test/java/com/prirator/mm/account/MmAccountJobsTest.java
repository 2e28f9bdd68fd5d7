/*
 * Runs the login, registration, reset and logout flows end to end. Each test starts a fresh
 * HospitalServer as the app's proxy, fills fields and clicks through the screens, then reads both
 * the server's HospitalState and UserManager to check the outcome. Robolectric only records the
 * screens an app starts and does not pass results back. So the tests take each started intent and
 * build the next screen from it, and they call receiveResult themselves wherever a caller reacts
 * to a result. Requests answer on other threads, so every wait goes through waitFor, and screens
 * that started an SMS countdown are handed to Screens.stopCountdowns at the end.
 */
package com.prirator.mm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.Screens;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.common.view.gesturelock.GestureView;
import com.prirator.mm.common.view.gesturelock.Gestures;
import com.prirator.mm.entity.User;
import com.prirator.mm.module.activity.BespeakActivity;
import com.prirator.mm.module.activity.LoginActivity;
import com.prirator.mm.module.activity.LoginByPhoneActivity;
import com.prirator.mm.module.activity.LoginGLockSetActivity;
import com.prirator.mm.module.activity.LoginGLockVerifyActivity;
import com.prirator.mm.module.activity.LoginIdVerifyActivity;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.RegisterStepOneActivity;
import com.prirator.mm.module.activity.RegisterStepTwoActivity;
import com.prirator.mm.module.activity.ResetPasswordActivity;
import com.prirator.mm.module.activity.ResetPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import server.HospitalServer;
import server.HospitalState;

/**
 * The account jobs of the mm layer against the server replacement: each screen is started with
 * the intent its caller builds.
 */
@RunWith(RobolectricTestRunner.class)
public class MmAccountJobsTest {

    static final String ZHANG_ID = "320102198503151230"; // seeded: 张三, 13800000001, password 123456
    /**
     * The 17 digits get their check digit from idNo, so the number passes the app's ID check.
     */
    static final String ADULT_ID = idNo("32010620000101123");

    /**
     * A new server is created for each test, started in setUp and stopped in tearDown, so accounts
     * and codes from one test do not reach another.
     */
    HospitalServer server;

    @Before
    public void setUp() {
        server = HospitalServer.start().useAsProxy();
        UserManager.reload(); // the app's start: nobody logged in on a fresh device
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logInByIdCardAndPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // Both fields are still empty, so the format check refuses before any answer is awaited.
        click(login, R.id.btn_login_confirm);
        assertEquals("抱歉，您输入的账号格式有误，请重新输入！", ShadowToast.getTextOfLatestToast());

        logIn(login, ZHANG_ID, "654321");
        // The refusal comes with the server's answer, so the test has to wait for it; the screen
        // stays open.
        waitFor(() -> "身份证号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        logIn(login, ZHANG_ID, "123456");
        waitFor(login::isFinishing);
        // The screen closes with result code 999, and UserManager holds the seeded user.
        assertEquals(999, shadowOf(login).getResultCode());
        assertEquals("张三", UserManager.getCurrentUser().getName());
    }

    @Test
    public void logInByPhoneAsAMinorWithGuardianAndGesture() throws Exception {
        LoginByPhoneActivity phone = start(LoginByPhoneActivity.class, null);
        type(phone, R.id.login_by_phone_num, "13900000009");
        click(phone, R.id.login_by_phone_verify_code_get);
        // The label showing 60s proves the countdown has started, and the button stays disabled
        // while it runs.
        waitFor(() -> "获取验证码(60s)".equals(text(phone, R.id.login_by_phone_verify_code_get)));
        assertFalse(phone.findViewById(R.id.login_by_phone_verify_code_get).isEnabled());
        waitFor(() -> "验证码已经发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.login_by_phone_verify_code, server.state().lastCode(""));
        click(phone, R.id.login_by_phone_confirm_btn);
        Intent idVerify = waitStarted(phone, LoginIdVerifyActivity.class);

        LoginIdVerifyActivity identity = start(LoginIdVerifyActivity.class, idVerify);
        // A birth year ten years before the current one makes the holder a minor, so the finish
        // button opens a dialog asking for a guardian's ID number.
        String minor = idNo("320102" + (Calendar.getInstance().get(Calendar.YEAR) - 10) + "0101002");
        type(identity, R.id.login_id_verify_user_name, "小明");
        type(identity, R.id.login_id_verify_user_id, minor);
        click(identity, R.id.login_id_verify_finish_btn);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_input)).setText(ZHANG_ID);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
        // Confirming the dialog starts the gesture-setting screen, which carries the guardian's ID
        // number as an extra.
        Intent gestureSet = shadowOf(identity).getNextStartedActivity();
        assertEquals(ZHANG_ID, gestureSet.getStringExtra("GUARDER_ID_NO"));

        LoginGLockSetActivity set = start(LoginGLockSetActivity.class, gestureSet);
        draw(set, "01258");
        // Drawing the same gesture a second time completes the setting; the asserts below show the
        // account was registered on the server and logged in.
        draw(set, "01258");
        waitFor(set::isFinishing);
        assertEquals(999, shadowOf(set).getResultCode());
        HospitalState.User account = server.state().user(minor);
        assertEquals("13900000009", account.phoneNumber);
        assertEquals(ZHANG_ID, account.guarderIdNo);
        assertEquals(minor, UserManager.getCurrentUser().getIdNo());
        // The phone screen's countdown is still running, and stopping it keeps its timer from
        // firing during later tests.
        Screens.stopCountdowns(phone);
    }

    @Test
    public void nextVisitLogsInByGestureAndRefusesAWrongOne() throws Exception {
        // The account exists on the server with the gesture as its password and is stored but
        // logged out locally, so the gate picks the gesture login.
        usedOnThisDevice(register(ADULT_ID, "13900000011", "036785"));
        Activity bookings = start(BespeakActivity.class, null); // needs a user: the gate opens the login
        // The gate starts the login for a result with request code 99, and building the verify
        // screen from that intent mimics the system.
        ShadowActivity.IntentForResult gate = shadowOf(bookings).getNextStartedActivityForResult();
        assertEquals(99, gate.requestCode);

        LoginGLockVerifyActivity verify = start(LoginGLockVerifyActivity.class, gate.intent);
        assertEquals("13900000011", text(verify, R.id.login_g_lock_verify_user_phone));
        // The server refuses the wrong gesture, and the refusal arrives as a toast; nobody is
        // logged in afterwards.
        draw(verify, "0124");
        waitFor(() -> "身份证号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.isLoggedIn());

        draw(verify, "036785");
        waitFor(UserManager::isLoggedIn);
        // Running 2 s of main-looper time lets any delayed work after the login run before the
        // finish is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(verify.isFinishing());
        assertEquals(999, shadowOf(verify).getResultCode());
    }

    @Test
    public void forgotPasswordResetsItThenItLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_forgot_password);
        // The login screen started the reset screen, and this builds it from that intent as the
        // system would.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        type(reset, R.id.et_retrieve_pwd_user_id, ZHANG_ID);
        click(reset, R.id.btn_retrieve_pwd_get_sms_code);
        // The code is created on the server when the request arrives, so the test reads it from
        // HospitalState.
        waitFor(() -> server.state().lastCode(ZHANG_ID) != null);
        type(reset, R.id.et_retrieve_pwd_sms_code, server.state().lastCode(ZHANG_ID));
        type(reset, R.id.et_retrieve_pwd_new_pwd, "abc12345");
        click(reset, R.id.btn_retrieve_pwd_ok);
        waitFor(reset::isFinishing);

        // The login screen is still open behind the reset screen, so the new password is typed
        // into that same instance.
        logIn(login, ZHANG_ID, "abc12345");
        waitFor(login::isFinishing);
        assertEquals(999, shadowOf(login).getResultCode());
        Screens.stopCountdowns(reset);
    }

    @Test
    public void forgotGestureResetsItClosesTheResetScreenThenItLogsIn() throws Exception {
        usedOnThisDevice(register(ADULT_ID, "13900000011", "036785"));
        // With no intent, the screen works from the account stored by usedOnThisDevice.
        LoginGLockVerifyActivity verify = start(LoginGLockVerifyActivity.class, null);
        click(verify, R.id.login_g_lock_verify_forget_pwd);
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, shadowOf(verify).getNextStartedActivity());
        // When reached from the gesture login, the reset screen is filled through different fields
        // than in the password-reset test.
        type(reset, R.id.retrieve_pwd_id_no, ADULT_ID);
        click(reset, R.id.retrieve_pwd_verify_code_get);
        waitFor(() -> server.state().lastCode(ADULT_ID) != null);
        type(reset, R.id.retrieve_pwd_verify_code, server.state().lastCode(ADULT_ID));
        click(reset, R.id.retrieve_pwd_confirm_btn);
        // Once the code is confirmed, the reset screen starts the gesture setting for a result.
        ShadowActivity.IntentForResult next = shadowOf(reset).getNextStartedActivityForResult();

        LoginGLockSetActivity set = start(LoginGLockSetActivity.class, next.intent);
        draw(set, "678543");
        draw(set, "678543");
        waitFor(set::isFinishing);
        // The setting screen's result code is passed to the reset screen by hand, and receiving it
        // makes the reset screen finish.
        shadowOf(reset).receiveResult(next.intent, shadowOf(set).getResultCode(), null);
        assertTrue(reset.isFinishing());

        // The verify screen, still open, now accepts the newly set gesture.
        draw(verify, "678543");
        waitFor(UserManager::isLoggedIn);
        Screens.stopCountdowns(reset);
    }

    @Test
    public void changeThePhoneNumber() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        logIn(login, ZHANG_ID, "123456");
        waitFor(login::isFinishing);

        // Started with no intent, the screen changes the number of the user who logged in just
        // before.
        ResetPhoneActivity phone = start(ResetPhoneActivity.class, null); // the Mine tab's avatar, logged in
        type(phone, R.id.et_phone_reset_new_phone, "13912345678");
        click(phone, R.id.btn_phone_reset_edit_ok);
        waitFor(phone::isFinishing);
        // The number is checked both on the server and in the local user, so both copies must have
        // been updated.
        assertEquals("13912345678", server.state().user(ZHANG_ID).phoneNumber);
        assertEquals("13912345678", UserManager.getCurrentUser().getPhoneNumber());
    }

    @Test
    public void registerInTwoStepsThenLoggedIn() throws Exception {
        RegisterStepOneActivity one = start(RegisterStepOneActivity.class, null);
        type(one, R.id.et_register_user_name, "赵六");
        type(one, R.id.et_register_user_id, ADULT_ID);
        type(one, R.id.et_register_user_phone, "13900000013");
        click(one, R.id.btn_register_step_one_ok);
        ShadowActivity.IntentForResult[] stepTwo = new ShadowActivity.IntentForResult[1];
        // Step two starts only after the server answers, so the lambda stores the started intent
        // while waiting for it.
        waitFor(() -> (stepTwo[0] = shadowOf(one).getNextStartedActivityForResult()) != null);

        RegisterStepTwoActivity two = start(RegisterStepTwoActivity.class, stepTwo[0].intent); // the code is sent on entry
        waitFor(() -> server.state().lastCode(ADULT_ID) != null);
        type(two, R.id.et_register_sms_code, server.state().lastCode(ADULT_ID));
        type(two, R.id.et_register_pwd, "abc12345");
        click(two, R.id.btn_register_ok);
        waitFor(two::isFinishing);
        assertEquals(ADULT_ID, UserManager.getCurrentUser().getIdNo());
        // Handing step two's result back to step one makes step one open the main tabs.
        shadowOf(one).receiveResult(stepTwo[0].intent, shadowOf(two).getResultCode(), null);
        assertEquals(MainTabActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
        Screens.stopCountdowns(two);
    }

    @Test
    public void logOutShowsTheLoggedOutHeader() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        logIn(login, ZHANG_ID, "123456");
        waitFor(login::isFinishing);

        MainTabActivity main = start(MainTabActivity.class, null);
        click(main, R.id.main_tab_mine);
        assertEquals("张三", text(main, R.id.textView1));
        // Clicking textView8 logs the user out, and the header falls back to the not-logged-in
        // text.
        click(main, R.id.textView8);
        assertEquals("未登录", text(main, R.id.textView1));
        assertFalse(UserManager.isLoggedIn());
    }

    // ---------------------------------------------------------------- helpers

    /** An account on the server whose password is the gesture (as the phone login makes one). */
    HospitalState.User register(String idNo, String phone, String gesture) {
        // issueCode creates a code for this ID number and phone, and register is given that code
        // back through lastCode; the guardian ID is left empty.
        server.state().issueCode(idNo, phone, "1");
        return server.state().register("测试", idNo, phone, "", gesture, server.state().lastCode(idNo));
    }

    /** The account logged in on this device before and logged out since. */
    static void usedOnThisDevice(HospitalState.User account) {
        // saveUser logs the user in locally, and logout then ends the session while the account
        // stays stored. MmAccountChecksTest shows that the gate turns this state into the gesture
        // login.
        User user = new User();
        user.setIdNo(account.idNo);
        user.setPhoneNumber(account.phoneNumber);
        user.setAccountNo(account.phoneNumber);
        UserManager.saveUser(user);
        UserManager.logout();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume until it is visible, so its
        // views and click handlers are ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void logIn(LoginActivity login, String idNo, String password) {
        type(login, R.id.et_login_id, idNo);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login_confirm);
    }

    static void draw(Activity activity, String gesture) {
        // Idling the looper after drawing runs whatever the gesture view posted, so the screen's
        // reaction has happened before the caller checks toasts.
        Gestures.draw((GestureView) activity.findViewById(R.id.gesture_view), gesture);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // Idling after the click runs any work the handler posted, so the click's immediate
        // effects can be seen on the next line.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent waitStarted(Activity activity, Class<?> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        // Polls the recorded started intents until one appears, then asserts that it names the
        // expected screen.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Runs the main looper until the answers of the request threads have arrived (at most 10 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked once before any sleep, so a condition already met returns at
        // once. Otherwise there are up to 1000 rounds of a 10 ms sleep, which gives the request
        // threads time to answer, and a looper drain. A condition still false after that fails the
        // test.
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 1000 && !ok; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    static String idNo(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each digit is multiplied by its weight and summed, and the sum mod 11 picks the check
        // character. For example, ZHANG_ID's first 17 digits sum to 210, and 210 % 11 = 1 picks 0,
        // giving …1230.
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * weights[i];
        return first17 + "10X98765432".charAt(sum % 11);
    }
}
