/*
 * Calls the static CardNoCipher checks with a live screen so that their toasts can be read, and
 * drives the gesture-setting screen through MmAccountJobsTest's draw. It also checks what
 * BespeakActivity's checkLogin does in three cases: no stored account, a logged-in user, and a
 * stored but logged-out account. No server is started, so the login-gate test works only on
 * UserManager's local state.
 */
package com.prirator.mm.account;

import static com.prirator.mm.account.MmAccountJobsTest.draw;
import static com.prirator.mm.account.MmAccountJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prirator.mm.common.UserManager;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.entity.User;
import com.prirator.mm.module.activity.BespeakActivity;
import com.prirator.mm.module.activity.LoginActivity;
import com.prirator.mm.module.activity.LoginGLockSetActivity;
import com.prirator.mm.module.activity.LoginGLockVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The input checks of the account screens (CardNoCipher, the gesture rules) and the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class MmAccountChecksTest {

    @Before
    public void setUp() {
        // Brings UserManager back to its start state, so a user saved by an earlier test does not
        // change the gate's choice.
        UserManager.reload();
    }

    @Test
    public void cardNoCipherChecksTellWhatIsWrong() {
        // The login screen only serves as the context on which the checks show their toasts.
        Activity screen = start(LoginActivity.class, null);
        assertTrue(CardNoCipher.checkIdNo("320102198503151230", screen));
        // For the first 17 digits 32010219850315102, idNo's weighted sum is 200, and 200 % 11 = 2
        // picks X. The check accepts that X in lower case.
        assertTrue(CardNoCipher.checkIdNo("32010219850315102x", screen));
        assertFalse(CardNoCipher.checkIdNo("320102198503151231", screen)); // wrong check digit
        assertEquals("抱歉，您输入的身份证号有误，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(CardNoCipher.checkPhone("1380000000", screen));
        assertEquals("抱歉，您输入的手机号有误，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(CardNoCipher.checkPassword("12345", screen));
        assertTrue(CardNoCipher.checkPassword("123456", screen));
        assertFalse(CardNoCipher.checkName("", screen));
    }

    @Test
    public void gestureSetRefusesAShortGestureAndASecondOneThatDiffers() {
        Intent intent = new Intent().putExtra("USER_NAME", "王五").putExtra("USER_ID", "320102198503151230")
                .putExtra("USER_PHONE", "13900000012").putExtra("GUARDER_ID_NO", "");
        LoginGLockSetActivity set = start(LoginGLockSetActivity.class, intent);
        draw(set, "012");
        assertEquals("密码小于4个点", ShadowToast.getTextOfLatestToast());
        // A second drawing with at least four points is kept as the first entry, and the screen
        // asks for it again.
        draw(set, "0125");
        assertEquals("请再次输入", ShadowToast.getTextOfLatestToast());
        // This drawing differs from the kept 0125, so it is refused and the screen stays open.
        draw(set, "0123");
        assertEquals("两次输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void gateOpensThePasswordLoginThenTheGestureLoginOnceAnAccountWasUsed() {
        BespeakActivity bookings = start(BespeakActivity.class, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(bookings).getNextStartedActivity().getComponent().getClassName());

        User user = new User();
        user.setIdNo("320102198503151230");
        user.setAccountNo("13800000001");
        UserManager.saveUser(user);
        // After saveUser the gate sees a logged-in user, so it returns false and starts nothing.
        assertFalse(bookings.eventModelB.checkLogin(bookings));
        assertNull(shadowOf(bookings).getNextStartedActivity());

        UserManager.logout();
        // Once logged out but with the account still stored, the gate returns true and opens the
        // gesture login instead of the password login.
        assertTrue(bookings.eventModelB.checkLogin(bookings));
        assertEquals(LoginGLockVerifyActivity.class.getName(), shadowOf(bookings).getNextStartedActivity().getComponent().getClassName());
    }
}
