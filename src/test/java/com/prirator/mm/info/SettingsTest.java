/*
 * Runs SettingActivity with the user logged in and clicks each setting in turn within a single
 * test, so each step sees the state the earlier ones left. Push is toggled twice and ends off. The
 * update check waits for the server's answer, and the agreement intent is built into its own
 * screen. Logout comes last because it ends the session and finishes the activity. The other items
 * are checked only through the intents they start.
 */
package com.prirator.mm.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.ListRefresher;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.module.activity.AboutUsActivity;
import com.prirator.mm.module.activity.HtmlLoadActivity;
import com.prirator.mm.module.activity.ResetPasswordActivity;
import com.prirator.mm.module.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.HospitalServer;

/**
 * Settings: push on and off, the update check against the server, the agreement, the hotline,
 * about, resetting the password and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HospitalServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void everySettingDoesItsJob() throws Exception {
        server = Info.loggedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        TextView push = (TextView) settings.findViewById(R.id.setting_push_set_tx);
        // Push starts off; each click flips the label, shows a toast and changes the flag
        // ListRefresher reports, so two clicks bring it back to off.
        assertEquals("推送已关闭", push.getText().toString());
        settings.findViewById(R.id.btn_setting_sms).performClick();
        assertEquals("推送已开启", push.getText().toString());
        assertEquals("打开推送", ShadowToast.getTextOfLatestToast());
        assertTrue(ListRefresher.isPushEnabled());
        settings.findViewById(R.id.btn_setting_sms).performClick();
        assertEquals("推送已关闭", push.getText().toString());
        assertFalse(ListRefresher.isPushEnabled());

        settings.findViewById(R.id.btn_setting_update_version).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait skips it and stops at the first
        // other alert, which is the answer to the update check.
        Info.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); // past the check's progress
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(update).getTitle().toString());
        // The message text comes from the version notes the server returns.
        assertTrue(shadowOf(update).getMessage().toString().contains("新增排队提醒"));

        settings.findViewById(R.id.btn_setting_user_agreement).performClick();
        HtmlLoadActivity agreement = Robolectric.buildActivity(HtmlLoadActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.wvHtml)).getLastLoadedUrl());

        settings.findViewById(R.id.btn_setting_service).performClick();
        // The hotline item starts an intent with a tel: address; only the intent's data is
        // checked.
        assertEquals("tel:02512345678", shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.btn_setting_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.btn_setting_reset_pwd).performClick();
        Intent reset = shadowOf(settings).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());

        // Logout goes last because it clears the logged-in state the earlier server steps relied
        // on and finishes the settings screen.
        settings.findViewById(R.id.btn_setting_logout).performClick();
        assertEquals("成功退出登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isLoggedIn());
        assertTrue(settings.isFinishing());
    }
}
