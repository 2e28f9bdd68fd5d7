/*
 * Settings screen for toggling push messages, checking for updates, opening the agreement and
 * about pages, calling customer service, resetting the password and logging out. The push switch
 * starts from ListRefresher. Each change writes back to ListRefresher and enables or disables push
 * through pushService, which initEvents obtains. Logout and reset-password visibility follows the
 * login state and is refreshed on every onResume, so returning from a login screen updates it.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.ListRefresher;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.eventdispatch.event.PageEventModel;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.umeng.socialize.UMShareAPI;

/**
 * 设置模块，功能包括：
 * <ul>
 * <li>切换短信推送</li>
 * <li>检查更新</li>
 * <li>打开用户协议</li>
 * <li>客服电话</li>
 * <li>关于我们</li>
 * <li>安全退出</li>
 * </ul>
 */
@ContentView(R.layout.activity_setting) public class SettingActivity extends BasicActivity {
    @ViewInject(R.id.btn_setting_sms) private CheckBox smsCheckBox;
    @ViewInject(R.id.setting_push_set_tx) private TextView pushStatusText;
    @ViewInject(R.id.btn_setting_update_version) private Button updateVersionButton;
    @ViewInject(R.id.btn_setting_user_agreement) private Button userAgreementButton;
    @ViewInject(R.id.btn_setting_service) private Button serviceButton;
    @ViewInject(R.id.btn_setting_about_us) private Button aboutUsButton;
    @ViewInject(R.id.btn_setting_logout) private Button logoutButton;
    @ViewInject(R.id.btn_setting_reset_pwd) private Button resetPwdButton;
    @ViewInject(R.id.btn_setting_reset_pwd_line1) private View resetPwdLine1;
    @ViewInject(R.id.btn_setting_reset_pwd_line2) private View resetPwdLine2;

    private PageEventModel pushService;
    /**
     * Stays true only when push starts disabled. The next unchecked event then shows no message
     * and clears the flag.
     */
    private boolean skipPushToast = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        super.initTitleOnly();

        initViews();
    }

    private void initViews() {
        titleName.setText("设置");
        if (ListRefresher.isPushEnabled()) {
            // 推送已开启
            pushStatusText.setText(getResources().getString(R.string.push_open_tx));
            // With push already on, the flag is cleared so that turning it off later shows its
            // message.
            skipPushToast = false;
        } else {
            pushStatusText.setText(getResources().getString(R.string.push_close_tx));
        }

        // Runs after ViewUtils.inject binds the checked-change handler. If this changes the
        // checkbox state, setSMSStatus runs as it would for a user change.
        smsCheckBox.setChecked(ListRefresher.isPushEnabled());
    }

    @Override protected void onResume() {
        super.onResume();
        refreshButtons();
    }

    /**
     * 根据登录状态，展示"安全退出"和"重置密码"按钮
     */
    private void refreshButtons() {
        // When logged out, the logout button becomes INVISIBLE and keeps its space, while the
        // reset-password button and its two divider lines collapse with GONE.
        if (eventModel.isLogin()) {
            resetPwdLine1.setVisibility(View.VISIBLE);
            resetPwdLine2.setVisibility(View.VISIBLE);
            resetPwdButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.INVISIBLE);
            resetPwdLine1.setVisibility(View.GONE);
            resetPwdLine2.setVisibility(View.GONE);
            resetPwdButton.setVisibility(View.GONE);
        }
    }

    @Override protected void initEvents() {
        super.initEvents();
        // setSMSStatus and contactService call into pushService, so it must be set before those
        // handlers run.
        pushService = (PageEventModel) getEvent(PageEventModel.class);
    }

    /**
     * 返回
     */
    @OnClick(R.id.img_title_back) private void back(View view) {
        finish();
    }

    /**
     * 关于我们
     */
    @OnClick(R.id.btn_setting_about_us) private void gotoAboutUs(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    /**
     * 用户协议
     */
    @OnClick(R.id.btn_setting_user_agreement) private void gotoUserAgreement(View view) {
        // Loads a bundled asset page through HtmlLoadActivity, which receives the APP_TITLE and
        // HTML_URL extras.
        openHtmlPage(getResources().getString(R.string.app_title_agreement), "file:///android_asset/agreement.html");
    }

    private void openHtmlPage(String title, String url) {
        Intent intent = new Intent(this, HtmlLoadActivity.class);
        intent.putExtra("APP_TITLE", title);
        intent.putExtra("HTML_URL", url);
        startActivity(intent);
    }

    /**
     * 重置密码
     */
    @OnClick(R.id.btn_setting_reset_pwd) private void gotoResetPwd(View view) {
        // The reset screen opens only when checkLogin returns false. The screen receives BY_EDIT
        // as its reset_pwd_type extra.
        boolean canReset = eventModelB.checkLogin(this);
        if (!canReset) {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            intent.putExtra("reset_pwd_type", ComConstant.ResetPwdType.BY_EDIT);
            startActivity(intent);
        }
    }

    /**
     * 客服电话
     */
    @OnClick(R.id.btn_setting_service) private void contactService(View view) {
        // The literal prefix 025 is prepended to the number string resource before dialing.
        pushService.callPhone(this, "025" + getResources().getString(R.string.service_contact_number));
    }

    /**
     * 监听短信推送状态的改变
     */
    @OnCompoundButtonCheckedChange(R.id.btn_setting_sms) private void setSMSStatus(CompoundButton ckeckBox, boolean checked) {
        // Saves the new state first, then updates the label and switches push on or off.
        ListRefresher.setPushEnabled(checked);

        if (checked) {
            pushStatusText.setText(getResources().getString(R.string.push_open_tx));
            com.ab.c.h.a(MmApplication.getInstance(), "打开推送");
            pushService.enablePush();
        } else {
            pushStatusText.setText(getResources().getString(R.string.push_close_tx));
            if (skipPushToast) {
                skipPushToast = false;
            } else {
                com.ab.c.h.a(MmApplication.getInstance(), "关闭推送");
            }
            pushService.disablePush();// 注销推送服务
        }
    }

    /**
     * 检查更新
     */
    @OnClick(R.id.btn_setting_update_version) private void checkVersionUpdate(View view) {
        // 手动检查版本
        eventModelB.checkVersion(this, true, false);
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.btn_setting_logout) private void logout(View view) {
        // Logs out, notifies listeners through eventDispatcher, shows a toast and closes the
        // screen.
        eventModel.logout();
        eventModel.notifyLogout(eventDispatcher, "");
        // 显示成功退出登录
        MmApplication.getInstance().showToast("成功退出登录！", Toast.LENGTH_LONG);
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
