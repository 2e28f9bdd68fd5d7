/*
 * Shows the list of reports found for a scanned value. onCreate sets the layout, then the title
 * bar, then starts the load. The load shows a progress dialog and runs a request inside
 * Async.start, using the launching intent's "captureValue" extra. On response code 1 it fills a
 * count label and the list adapter; any other code shows a dialog with the server message. That
 * dialog offers either starting CaptureActivity again or just closing, and both choices finish
 * this activity.
 */
package com.prirator.jshtcm.app.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.BaseActivity;
import com.prirator.jshtcm.app.home.view.CaptureResultListAdapter;
import com.prirator.jshtcm.app.shared.bean.ReportResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.manager.SysManager;
import com.prirator.jshtcm.util.Util;
import com.prirator.thirdparty.zxing.CaptureActivity;

import rx.util.functions.Func0;

/**
 * 报告列表
 */
public class CaptureResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvResultNum;
    private ListView lvResultList;
    private CaptureResultListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_result);

        // Runs before initView, which uses the inherited title views btnTitleBack, tvTitle and the
        // three title buttons.
        findCommonTitleView();
        initView();
        initData();
    }

    private void initView() {
        btnTitleBack.setBackgroundResource(R.drawable.btn_titleback_bg);
        btnTitleBack.setOnClickListener(this);

        tvTitle.setText(R.string.capture_result);
        // The page has only a back button; the three extra title buttons are hidden and take no
        // space.
        btnTitleButton1.setVisibility(View.GONE);
        btnTitleButton2.setVisibility(View.GONE);
        btnTitleButton3.setVisibility(View.GONE);

        tvResultNum = (TextView) findViewById(R.id.tv_capture_result_num);
        lvResultList = (ListView) findViewById(R.id.lv_capture_result_list);
    }

    private void initData() {
        SysManager.getInstance().showProgressDialog(this, null, getString(R.string.loading));
        Async.start(new Func0<Response<ReportResult>>() {
            @Override
            public Response<ReportResult> call() {
                Api api = App.current().require(Api.class);
                // The scanned value comes from the "captureValue" intent extra and is null if the
                // launcher did not set it.
                Response<ReportResult> rtnResult = api.get(Api.ServiceApi.class).getReport("13102",
                        CaptureResultActivity.this.getIntent().getStringExtra("captureValue"));
                return rtnResult;
            }

        }).subscribe(new AsyncHandler<Response<ReportResult>>() {
            @Override
            public void onNext(Response<ReportResult> result) {
                // Code 1 is the success case; any other code goes to the failure dialog with
                // getRspMsg as its text.
                if (result.getRspCode() == 1) {
                    SysManager.getInstance().dismissProgressDialog();
                    // The count label is the left string, then the body size, then the right
                    // string; for example, a body of 3 reports gives left + "3" + right.
                    tvResultNum.setText(getString(R.string.capture_result_num_left) + result.getRspData().getBody().size()
                            + getString(R.string.capture_result_num_right));
                    // A new adapter is built from the response body each time a result arrives.
                    adapter = new CaptureResultListAdapter(CaptureResultActivity.this, result.getRspData().getBody());
                    lvResultList.setAdapter(adapter);
                } else {
                    showFailureDialog(result.getRspMsg());
                }
            }
        });
    }

    private void showFailureDialog(String msg) {
        final Dialog dialog = new Dialog(this, R.style.dialog_confirm_select);
        View rootView = this.getLayoutInflater().inflate(R.layout.dialog_capture_failure, null);

        TextView message = (TextView) rootView.findViewById(R.id.tv_dialog_capture_message);
        message.setText(msg);

        // Left button: close the dialog, open CaptureActivity for a new scan and finish this page,
        // so it does not stay behind the scanner in the back stack.
        TextView leftBtn = (TextView) rootView.findViewById(R.id.tv_dialog_capture_left);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CaptureResultActivity.this.startActivity(new Intent(CaptureResultActivity.this, CaptureActivity.class));
                CaptureResultActivity.this.finish();
            }
        });

        TextView rightBtn = (TextView) rootView.findViewById(R.id.tv_dialog_capture_right);
        // Right button: close the dialog and leave the page without a new scan.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CaptureResultActivity.this.finish();
            }
        });

        dialog.setContentView(rootView);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is set after show(), making the dialog Util.dip2px(80) narrower than the
        // window; for example, if that returns 240 on a 1080px-wide screen, the dialog is 840px
        // wide.
        params.width = Util.getWindowWidthPix(this) - Util.dip2px(80);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled; other views that route clicks here do nothing.
        switch (v.getId()) {
        case R.id.btn_title_back:
            finish();
            break;
        default:
            break;
        }
    }
}
