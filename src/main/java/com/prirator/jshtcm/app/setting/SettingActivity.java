/*
 * Wires the checkbox and two buttons to one onClick switch after the layout is set; the screen
 * keeps no state of its own beyond the view references.
 */
package com.prirator.jshtcm.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.prirator.jshtcm.CheckUpdate;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.member.BaseMActivity;
import com.prirator.jshtcm.app.shared.manager.SharedPreferenceManager;
import com.prirator.jshtcm.app.shared.manager.SysManager;

/**
 * 设置: push messages on or off, the update check and log out (shown only while logged in).
 */
public class SettingActivity extends BaseMActivity implements View.OnClickListener {

    private CheckBox cbPush;
    private Button btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jshtcm_setting);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.setting_title);
        cbPush = (CheckBox) findViewById(R.id.cb_setting_push);
        // Shows the stored ACCEPT_NOTIFY flag, which reads as true when it was never stored.
        cbPush.setChecked(SharedPreferenceManager.getInstance().getBoolean("ACCEPT_NOTIFY", true));
        cbPush.setOnClickListener(this);
        findViewById(R.id.btn_setting_update).setOnClickListener(this);
        btnLogout = (Button) findViewById(R.id.btn_setting_logout);
        btnLogout.setOnClickListener(this);
        // Visibility is fixed when the screen is built; logging in elsewhere while the screen is
        // open does not show the button.
        btnLogout.setVisibility(Account.current.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cb_setting_push:
            // By the time onClick runs, the checkbox has already toggled, so isChecked gives the
            // new state.
            SysManager.getInstance().setPushState(cbPush.isChecked());
            break;
        case R.id.btn_setting_update:
            // The two boolean flags are passed as set here; CheckUpdate gives them their meaning.
            new CheckUpdate().checkUpdate(this, true, false);
            break;
        case R.id.btn_setting_logout:
            Account.current.logout();
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void exit() {
        finish();
    }
}
