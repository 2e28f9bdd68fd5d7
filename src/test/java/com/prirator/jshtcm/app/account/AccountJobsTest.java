/*
 * End-to-end account scenarios under Robolectric. Each test reaches the member center the way a
 * user does, from InvisibleActivity through the HomeActivity2 grid. It then drives the login,
 * register, guardian, validate, forgot-password and settings screens against a fresh
 * HospitalServer. Static helpers type into the custom edit fields, find showing dialogs, poll for
 * asynchronous replies and build ID numbers with a correct check character; AccountInputChecksTest
 * reuses them.
 */
package com.prirator.jshtcm.app.account;

import static com.prirator.jshtcm.app.reservation.BookingJobsTest.ZHANG_ID;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.text;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.InvisibleActivity;
import com.prirator.jshtcm.app.account.dialog.ForgotPasswordDialog;
import com.prirator.jshtcm.app.account.dialog.LoginDialog;
import com.prirator.jshtcm.app.account.dialog.RegisterDialog;
import com.prirator.jshtcm.app.account.dialog.ValidateDialog;
import com.prirator.jshtcm.app.account.view.CEditText;
import com.prirator.jshtcm.app.account.view.CPEditText;
import com.prirator.jshtcm.app.home.activity.HomeActivity2;
import com.prirator.jshtcm.app.member.MemberCenterActivity;
import com.prirator.jshtcm.app.member.OrderRecordActivity;
import com.prirator.jshtcm.app.member.QueryCostActivity;
import com.prirator.jshtcm.app.member.VisitTodayActivity;
import com.prirator.jshtcm.app.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import server.HospitalServer;

/**
 * The account jobs of the jshtcm layer, from its home (InvisibleActivity -> HomeActivity2 grid ->
 * 个人中心) against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Also imported by AccountInputChecksTest for its validate dialog.
     */
    static final String LI_ID = "320106199206082419"; // seeded: 李四, password 654321

    HospitalServer server;
    /**
     * Set by openMemberCenter and kept so tests can pause and resume the member center, which
     * makes it show the current login state.
     */
    ActivityController<MemberCenterActivity> member;

    @Before
    public void setUp() {
        server = HospitalServer.start().useAsProxy();
        // Account.current is static and outlives each test, so every test begins logged out.
        Account.current.logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerMinorWithGuardianLogsInAndOpensTheGatedScreenOnce() throws Exception {
        MemberCenterActivity m = openMemberCenter();
        // While logged out, a gated entry opens the login dialog instead of its screen; the
        // register button is on that dialog.
        m.findViewById(R.id.tvVisitToday).performClick();
        shown(LoginDialog.class).findViewById(R.id.btn_title_button3).performClick();
        RegisterDialog register = shown(RegisterDialog.class);
        // Ten years before the current year makes the person a minor whenever the test runs, and
        // idNo supplies the check character.
        String minor = idNo("320102" + (Calendar.getInstance().get(Calendar.YEAR) - 10) + "0101002");
        type(register, R.id.ce_register_name, "小明");
        type(register, R.id.ce_register_idnum, minor);
        type(register, R.id.ce_register_phone, "13900000009");
        register.findViewById(R.id.btn_step).performClick();
        // The minor's step opens a dialog with tvHasNo; clicking it leads to the guardian dialog,
        // which is located by its ID field.
        shownWith(R.id.tvHasNo).findViewById(R.id.tvHasNo).performClick();
        Dialog guardian = shownWith(R.id.mce_register_idnum);
        type(guardian, R.id.mce_register_idnum, ZHANG_ID);
        guardian.findViewById(R.id.tvGuardOK).performClick();

        // The validate dialog appears only after the server answers, so the test polls for it.
        ValidateDialog validate = waitShown(ValidateDialog.class);
        validate.findViewById(R.id.btn_sms_code).performClick();
        // Once the server has recorded it, the sent code is read back from the server's state for
        // the minor's ID.
        waitFor(() -> server.state().lastCode(minor) != null);
        type(validate, R.id.ce_validate_code, server.state().lastCode(minor));
        type(validate, R.id.cpe_validate_password, "abc123");
        validate.findViewById(R.id.btn_sumbit).performClick();
        // Submitting logs in and closes the validate dialog asynchronously, and both must hold
        // before the assertions.
        waitFor(() -> Account.current.isLogin() && !validate.isShowing());

        assertEquals(ZHANG_ID, server.state().user(minor).guarderIdNo);
        assertEquals(minor, Account.current.getUser().getIdNo());
        assertFalse(register.isShowing());
        // The gated screen tapped before logging in opens after login, and the following null
        // shows it was started exactly once.
        assertEquals(VisitTodayActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void loginShowsTheServersMessageThenLogsIn() throws Exception {
        MemberCenterActivity m = openMemberCenter();
        m.findViewById(R.id.tvUnLogin).performClick();
        LoginDialog login = shown(LoginDialog.class);
        login.findViewById(R.id.btn_confirm).performClick();
        // The dialog itself catches an empty ID, so the toast is there at once without waiting.
        assertEquals("抱歉，请输入身份证号", ShadowToast.getTextOfLatestToast());

        login(login, ZHANG_ID, "wrong1");
        // A wrong password brings the server's message as a toast and keeps the dialog open.
        waitFor(() -> "身份证号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());

        login(login, ZHANG_ID, "123456");
        waitFor(() -> !login.isShowing());
        assertEquals("张三,你好!", text(m, R.id.tvName));
    }

    @Test
    public void forgotPasswordSetsANewOneToLogInWith() throws Exception {
        MemberCenterActivity m = openMemberCenter();
        m.findViewById(R.id.tvUnLogin).performClick();
        shown(LoginDialog.class).findViewById(R.id.btn_forgot_password).performClick();
        ForgotPasswordDialog forgot = shown(ForgotPasswordDialog.class);
        type(forgot, R.id.ce_forgot_id, LI_ID);
        forgot.findViewById(R.id.btn_forgot_password).performClick();

        ValidateDialog validate = waitShown(ValidateDialog.class);
        validate.findViewById(R.id.btn_sms_code).performClick();
        // The toast carries the account's phone number in masked form.
        waitFor(() -> "验证码已发送至138****0002".equals(ShadowToast.getTextOfLatestToast()));
        type(validate, R.id.ce_validate_code, server.state().lastCode(LI_ID));
        type(validate, R.id.cpe_validate_password, "newpass1");
        validate.findViewById(R.id.btn_sumbit).performClick();
        waitFor(() -> "密码已找回".equals(ShadowToast.getTextOfLatestToast()));
        // Retrieving the password closes the forgot-password dialog and leaves a login dialog
        // showing, where the new password works.
        assertFalse(forgot.isShowing());

        LoginDialog again = shown(LoginDialog.class);
        login(again, LI_ID, "newpass1");
        waitFor(() -> !again.isShowing());
        assertEquals(LI_ID, Account.current.getUser().getIdNo());
        assertEquals("李四,你好!", text(m, R.id.tvName));
    }

    @Test
    public void memberCenterAsksForLoginBeforeEachEntry() throws Exception {
        MemberCenterActivity m = openMemberCenter();
        // While logged out, the name is hidden and tvUnLogin shows the welcome prompt.
        assertEquals(View.GONE, m.findViewById(R.id.tvName).getVisibility());
        assertEquals("欢迎使用省中医院\n请点击登录", text(m, R.id.tvUnLogin));
        // Each gated entry opens the login dialog, and the title back button closes it without
        // logging in.
        for (int id : new int[] {R.id.tvVisitToday, R.id.tvOrderRecord}) {
            m.findViewById(id).performClick();
            shown(LoginDialog.class).findViewById(R.id.btn_title_back).performClick();
        }
        // The last tap, on tvWillCost, starts nothing yet; its login dialog stays up for the login
        // below.
        m.findViewById(R.id.tvWillCost).performClick();
        assertNull(shadowOf(m).getNextStartedActivity());

        login(shown(LoginDialog.class), ZHANG_ID, "123456");
        waitFor(() -> Account.current.isLogin());
        // Logging in starts the screen of the entry tapped just before, not the screens of the
        // earlier ones.
        assertEquals(QueryCostActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming makes the member center refresh its labels from the logged-in
        // account.
        member.pause().resume();
        assertEquals("张三,你好!", text(m, R.id.tvName));
        // The last-login label ends in a yyyy-MM-dd HH:mm:ss timestamp.
        assertTrue(text(m, R.id.tvLoginTime).matches("上次登录时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Once logged in, a gated entry starts its screen directly.
        m.findViewById(R.id.tvOrderRecord).performClick();
        assertEquals(OrderRecordActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsLogOutForThisAndTheNextStart() throws Exception {
        MemberCenterActivity m = openMemberCenter();
        m.findViewById(R.id.tvUnLogin).performClick();
        login(shown(LoginDialog.class), ZHANG_ID, "123456");
        waitFor(() -> Account.current.isLogin());
        // The title button on the member center starts SettingActivity, which the test builds from
        // that intent.
        m.findViewById(R.id.btn_title_button3).performClick();
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.btn_setting_logout).performClick();
        assertTrue(setting.isFinishing());
        member.pause().resume();
        assertEquals(View.VISIBLE, m.findViewById(R.id.tvUnLogin).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.tvName).getVisibility());

        Account.current.login(); // what the application's start does
        // The account is still logged out after the start-up login, so logging out also cleared
        // what the next start would restore.
        assertFalse(Account.current.isLogin());
    }

    // ---------------------------------------------------------------- as the user does it

    /** Starts the jshtcm home and taps 个人中心 on its grid. */
    MemberCenterActivity openMemberCenter() {
        // InvisibleActivity starts HomeActivity2, and that intent is used to build the home
        // screen.
        Activity invisible = Robolectric.buildActivity(InvisibleActivity.class).setup().get();
        Intent home = shadowOf(invisible).getNextStartedActivity();
        HomeActivity2 h = Robolectric.buildActivity(HomeActivity2.class, home).setup().get();
        GridView grid = (GridView) h.findViewById(R.id.gv_part2);
        // Position 2 of the gv_part2 grid is the member-center entry; the click passes a view from
        // the adapter, with position and id both 2.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // The controller is kept in member, and the activity is built from the intent the grid
        // click started.
        member = Robolectric.buildActivity(MemberCenterActivity.class, shadowOf(h).getNextStartedActivity()).setup();
        return member.get();
    }

    static void login(Dialog login, String idNo, String password) {
        type(login, R.id.ce_login_id, idNo);
        type(login, R.id.cpe_login_password, password);
        login.findViewById(R.id.btn_confirm).performClick();
    }

    static void type(Dialog dialog, int id, String text) {
        View field = dialog.findViewById(id);
        // Fields are CEditText or CPEditText wrappers whose inner edit text receives the input;
        // any other view type fails the cast.
        TextView edit = field instanceof CEditText ? ((CEditText) field).getEditText() : ((CPEditText) field).getEditText();
        edit.requestFocus();
        edit.setText(text);
    }

    /** The last shown dialog of this class that is still showing. */
    static <T extends Dialog> T shown(Class<T> type) {
        // Dismissed dialogs stay in Robolectric's shown list, so the list is scanned from the
        // newest down and only a dialog still showing is returned; the method returns null when
        // none is.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return type.cast(dialogs.get(i));
        }
        return null;
    }

    /** The showing dialog that holds this view. */
    static Dialog shownWith(int viewId) {
        // Scans oldest first and fails the test when no showing dialog holds the view, unlike
        // shown, which returns null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        throw new AssertionError("no dialog with that view is showing");
    }

    static <T extends Dialog> T waitShown(Class<T> type) throws InterruptedException {
        // Polls until a dialog of that type is showing, then looks it up again to return it.
        waitFor(() -> shown(type) != null);
        return shown(type);
    }

    /** An 18-digit ID number: the first 17 digits and their check character. */
    static String idNo(String first17) {
        // The 17 weights of the weighted mod-11 check; sum % 11 indexes "10X98765432" to get the
        // check character.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * weights[i];
        // For example, "32010218000101001" gives a weighted sum of 78; 78 % 11 is 1, and index 1
        // is '0', which makes "320102180001010010".
        return first17 + "10X98765432".charAt(sum % 11);
    }
}
