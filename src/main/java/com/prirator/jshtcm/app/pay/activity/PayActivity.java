/*
 * Runs a two-step flow through background calls with a 30-second limit. The pay button sends the
 * card and order identifiers to the service, whose receipt number starts the UnionPay plugin; the
 * plugin's return then triggers a query for that same number. orderNo is the shared state linking
 * the two requests, so onActivityResult depends on requestPay having succeeded first. Each step
 * shows a progress dialog and dismisses it in both the success and error handlers. Service
 * failures show the returned message; network errors show a fixed toast.
 */
package com.prirator.jshtcm.app.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.member.BaseMActivity;
import com.prirator.jshtcm.app.member.PayErrorActivity;
import com.prirator.jshtcm.app.shared.bean.OrderInfo;
import com.prirator.jshtcm.app.shared.bean.PayResult;
import com.prirator.jshtcm.app.shared.bean.RequestPayResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.util.Util;
import com.unionpay.UPPayAssistEx;

import java.util.concurrent.TimeUnit;

import rx.util.functions.Func0;

/**
 * 挂号缴费: asks the hospital for a payment order, pays it through UnionPay and then asks the
 * hospital for the result. A success leaves RESULT_CANCELED, which closes the confirm screen that
 * opened this one; a failure sets RESULT_OK.
 */
public class PayActivity extends BaseMActivity implements View.OnClickListener {

    /**
     * Seconds passed to Async.start as the time limit of each service call.
     */
    private static final int timeout = 30;

    /**
     * Order, card number and card type all come from the starting intent; order must be present,
     * or initView fails on its first use.
     */
    private OrderInfo order;
    private String cardNo;
    private String cardNoType;
    /**
     * Receipt stream number from the order request, set before the payment plugin starts and read
     * again by the result query; null until then.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Read before initView, which uses order to fill the labels.
        order = (OrderInfo) getIntent().getSerializableExtra("order");
        cardNo = getIntent().getStringExtra("cardno");
        cardNoType = getIntent().getStringExtra("cardnotype");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_pay_doctor)).setText(order.getDoctorName() + "  " + order.getDepartmentName());
        ((TextView) findViewById(R.id.tv_pay_time)).setText(order.getClinicDate() + " " + order.getClinicTime());
        ((TextView) findViewById(R.id.tv_pay_fee)).setText(getString(R.string.pay_fee, order.getRegisterFee(),
                order.getDiagnoseFee(), order.getAdditionalFee()));
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        tvTitle.setText(R.string.pay_title);
    }

    @Override
    protected void exit() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            requestPay();
        }
    }

    /**
     * 前台订单请求
     */
    private void requestPay() {
        showProgressDialog("数据加载中，请稍后...");
        Async.start(new Func0<Response<RequestPayResult>>() {
            @Override
            public Response<RequestPayResult> call() {
                Api api = App.current().require(Api.class);
                return api.get(Api.ServiceApi.class).requestPay(order.getHosCode(), cardNo, cardNoType, "01",
                        order.getTypeId(), order.getIdNum(), order.getReserveCode());
            }
        }, timeout, TimeUnit.SECONDS).subscribe(new AsyncHandler<Response<RequestPayResult>>() {
            @Override
            public void onNext(Response<RequestPayResult> arg0) {
                dismissProgressDialog();
                // Response code 1 means success here; any other code shows the service's message
                // and does not start payment.
                if (arg0.getRspCode() == 1) {
                    orderNo = arg0.getRspData().getRcptStreamNo();
                    // A -1 result from startPay leads to installUPPayPlugin instead of a payment,
                    // while orderNo stays set.
                    if (UPPayAssistEx.startPay(PayActivity.this, null, null, orderNo, "00") == -1) {
                        UPPayAssistEx.installUPPayPlugin(PayActivity.this);
                    }
                } else {
                    Toast.makeText(PayActivity.this, arg0.getRspMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable arg0) {
                dismissProgressDialog();
                Toast.makeText(PayActivity.this, R.string.network_error3, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付返回后，由商户服务器查询支付结果
        showProgressDialog("数据加载中，请稍后...");
        // The service's answer, not the plugin's resultCode, decides which dialog appears; the
        // query uses the orderNo stored by requestPay.
        Async.start(new Func0<Response<PayResult>>() {
            @Override
            public Response<PayResult> call() {
                Api api = App.current().require(Api.class);
                return api.get(Api.ServiceApi.class).getRegisterResult(order.getHosCode(), orderNo);
            }
        }, timeout, TimeUnit.SECONDS).subscribe(new AsyncHandler<Response<PayResult>>() {
            @Override
            public void onNext(Response<PayResult> arg0) {
                dismissProgressDialog();
                // Code 1 picks the success layout with a null message; any other code passes the
                // service's message, and that non-null message selects the failure branch in
                // showResultDialog.
                if (arg0.getRspCode() == 1) {
                    showResultDialog(R.layout.dialog_cost_pay_success, null);
                } else {
                    showResultDialog(R.layout.dialog_pay_failure, arg0.getRspMsg());
                }
            }

            @Override
            public void onError(Throwable arg0) {
                dismissProgressDialog();
                Toast.makeText(PayActivity.this, R.string.network_error3, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Success: its button closes this screen. Failure (msg from the hospital): the left button
     * opens the error-pay screen, the right one stays here to pay again.
     */
    private void showResultDialog(int layout, String msg) {
        final Dialog dialog = new Dialog(this, R.style.dialog_pay);
        View view = getLayoutInflater().inflate(layout, null);
        // A null msg is the success case; the two layouts use different view ids, so each branch
        // looks up only the ids of its own layout.
        if (msg == null) {
            view.findViewById(R.id.tv_dialog_cost_pay_success_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            // Set as soon as the failure dialog is built, whichever button is pressed later.
            setResult(RESULT_OK);
            ((TextView) view.findViewById(R.id.tv_dialog_pay_failure_message)).setText(msg);
            view.findViewById(R.id.tv_dialog_pay_failure_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // This activity stays open underneath, so returning from the error screen
                    // lands back here.
                    startActivity(new Intent(PayActivity.this, PayErrorActivity.class));
                }
            });
            view.findViewById(R.id.tv_dialog_pay_failure_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the pay button stays available for another attempt.
                    dialog.dismiss();
                }
            });
        }
        dialog.setContentView(view);
        dialog.show();

        // Width is changed after show and then applied through setAttributes: screen width minus
        // dip2px(40f), so a 1080 px screen where that gives 120 px yields 960 px.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = Util.getWindowWidthPix(this) - Util.dip2px(40f);
        window.setAttributes(layoutParams);
    }
}
