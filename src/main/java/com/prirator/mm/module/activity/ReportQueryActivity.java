/*
 * Looks up a report by a scanned or typed exam number against a hospital. The hospital starts as a
 * built-in default and can be replaced by the result of a hospital-choice screen. Each query sends
 * the hospital code, the number, the session and the patient name shown in whoTitleText, and
 * ReportQueryResponseHandler takes the reply. The name is filled from the logged-in user on start
 * when checkLogin returns false, or after a 999 result for request 99. Other results for request
 * 99 close the screen.
 */
package com.prirator.mm.module.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.ReportInfo;
import com.prirator.mm.entity.hosdata.Hos;
import com.prirator.mm.entity.receiver.ReportInfoReceiver;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.thirdparty.zxing.CaptureActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * <p> 报告单查询页面，主要有扫描，输入检查单号查询 <br/>
 */
@ContentView(R.layout.activity_reportquery)
public class ReportQueryActivity extends BasicActivity {
    private static final String EXTRA_FROM = "from";
    /**
     * 输入检查单号
     */
    @ViewInject(R.id.et_report_num)
    private EditText reportNumInput;

    ArrayList<ReportInfo> reportList;
    /**
     * 选择哪个就诊人
     */
    @ViewInject(R.id.ll_choosewhoinfo_line)
    private RelativeLayout hospitalLayout;

    /**
     * 查询
     */
    @ViewInject(R.id.btn_query)
    private Button queryButton;

    @ViewInject(R.id.tv_choosewho_title)
    TextView whoTitleText;

    Hos hospital;

    @ViewInject(R.id.btn_scan)
    private ImageView scanButton;
    private boolean fromReportList;

    /**
     * The request code is also stored as the "from" extra. Only 5453 marks the screen as opened
     * from the report list.
     */
    public static void startForResult(MineReportActivity activity, int requestCode) {
        Intent intent = new Intent(activity, ReportQueryActivity.class);
        intent.putExtra(EXTRA_FROM, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();

        titleName.setText(getResources().getString(R.string.app_title_reportquery));
        Intent intent = getIntent();

        // 默认
        hospital = new Hos();
        // This default hospital is used for scans and queries until a request-55 result brings a
        // different one.
        hospital.setHospitalName("示例健康中心");
        hospital.setHospitalCode("13102");
        if (intent.hasExtra(EXTRA_FROM) && intent.getIntExtra(EXTRA_FROM, 0) == 5453) {
            fromReportList = true;
        }
        // When checkLogin returns true, the patient name stays empty until a 999 result arrives
        // for request 99.
        if (!eventModelB.checkLogin(this)) {

            fillUserName();
        }
    }

    @SuppressLint("NewApi")
    final void fillUserName() {
        showPatientName(eventModel.getUser().getName());
    }

    private void showPatientName(String name) {
        whoTitleText.setText(name);
    }

    /**
     * 扫描
     */
    @OnClick(R.id.btn_scan)
    private void scan(View view) {
        MobclickAgent.c(this, "reportquery_scan_um_eid");
        Intent intent = new Intent(this, CaptureActivity.class);
        // The scanner receives the current hospital code along with the request.
        intent.putExtra("hosCode", hospital.getHospitalCode());
        startActivityForResult(intent, 66);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called, and unknown request codes are ignored.
        if (requestCode == 66) {
            // 扫描返回
            if (data != null && data.hasExtra("bar_code")) {
                // The scanned code is trimmed and queried before it is shown in the input, so a
                // scan starts a query without the check that the query button runs.
                queryReport(hospital.getHospitalCode(), data.getStringExtra("bar_code").trim());
                reportNumInput.setText(data.getStringExtra("bar_code").trim());
            }
        } else if (requestCode == 55) { // 选择医院返回
            if (data != null && data.hasExtra("hos_info")) {
                // The hospital is replaced only when the extra is present. A cancelled choice
                // keeps the current hospital.
                hospital = data.getParcelableExtra("hos_info");
            }
        } else if (requestCode == 99) {
            // Any result other than 999 for request 99 closes the screen. A 999 result fills the
            // name from the user.
            if (resultCode != 999) {
                finish();
            } else {
                fillUserName();
            }
        } else if (requestCode == 1) {
            // Request code 1 reopens the patient chooser, whatever the result code is.
            new ChoosePatientDialog(this, this, eventDispatcher, eventModel).show();
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.img_title_back)
    private void back(View view) {
        finish();
    }

    @OnClick(R.id.btn_query)
    private void onQuery(View view) {
        if (checkInput()) {
            queryReport(hospital.getHospitalCode(), reportNumInput.getText().toString().trim());
        }
    }

    /**
     * 选择就诊人
     */
    @OnClick(R.id.ll_choosewhoinfo_line)
    private void onChoosewho(View view) {
        new ChoosePatientDialog(this, this, eventDispatcher, eventModel).show();
    }

    public void queryReport(String hospitalCode, String printNum) {
        // 获取网络并显示Loading
        MmApplication.getInstance().checkNetAndShowLoading(this);
        // 获取就诊人姓名,默认为登录用户
        String name = whoTitleText.getText().toString().trim();
        // 发送请求
        eventDispatcher.sendRequest(new RequestBuilder().buildReportQuery(hospitalCode, printNum, eventModel
                .getUser().getSessionId(), name), ReportInfoReceiver.class,
                new ReportQueryResponseHandler(this, name, hospitalCode));
    }

    /**
     * 检查编号
     */
    private boolean checkInput() {
        boolean flag = true;
        // 检查检查单号
        if (reportNumInput.getText().toString().trim().equals("")) {
            MmApplication.getInstance().showToast("请输入检查单号", Toast.LENGTH_LONG);
            flag = false;
        }
        return flag;
    }
}
