package com.prirator.mm.module.fragment;

import android.app.Activity;
import android.content.Intent;

import com.prirator.mm.MmApplication;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.CardResult;
import com.prirator.mm.entity.Payment;
import com.prirator.mm.entity.paybean.PayResultInfo;
import com.prirator.mm.entity.paybean.PreOrderPay;
import com.prirator.mm.eventdispatch.EventBuilderFactory;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.i.IPay;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.RegOrReserveResultActivity;
import com.prirator.mm.net.RequestCallback;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.thirdparty.com.alipay.sdk.pay.AlipayActivity;

import java.util.Map;

/**
 * A payment through Alipay: the server makes an order (a registration's fee, or cost items), the
 * pay screen pays it and answers to the fragment, which hands the answer here; the server then
 * says whether the order was paid. A registration ends on the booking result screen, a cost
 * payment in the PayResultCallback.
 */
public abstract class AbsPay implements IPay {

    public interface PayResultCallback {
        void onPayResult(PayResultInfo info);
    }

    private final BasicFragment fragment;
    private final String hospitalCode;
    private final PayTypeId payType;
    private final CardResult.Card card;
    private final String flow;
    private final String idNo;
    private final PayResultCallback callback;
    private final EventDispatcher dispatcher = (EventDispatcher) EventBuilderFactory.create(
            MmApplication.getInstance()).getEvent(EventDispatcher.class);
    private String orderId;

    /**
     * @param flow the schedule (挂号) or booking (取号) flow, or the cost items' numbers (缴费)
     * @param idNo the patient's ID card number (挂号, 取号), or the paying user's id (缴费: the
     *        patient is the card's)
     */
    public AbsPay(BasicFragment fragment, String hospitalCode, PayTypeId payType, CardResult.Card card, String flow,
            String idNo, PayResultCallback callback) {
        this.fragment = fragment;
        this.hospitalCode = hospitalCode;
        this.payType = payType;
        this.card = card;
        this.flow = flow;
        this.idNo = idNo;
        this.callback = callback;
    }

    /**
     * True when the screen holds the payment back for a confirmation of its own; start() then
     * leaves the order to it.
     */
    public abstract boolean confirm();

    /**
     * The server has the order paid.
     */
    public abstract void success();

    /**
     * The order stays unpaid; the screen may let the user go on.
     */
    public abstract void toContinue();

    public IPay start() {
        if (!confirm()) {
            order();
        }
        return this;
    }

    private void order() {
        MmApplication.getInstance().checkNetAndShowLoading(fragment.getActivity());
        RequestBuilder builder = new RequestBuilder();
        String sessionId = fragment.eventModelF.getUser().getSessionId();
        Map<String, String> params = payType == PayTypeId.缴费
                ? builder.buildPrenoPreOrder(hospitalCode, card.getPatientId(), idNo, flow, card.getCardNo(),
                        card.getCardNoType(), sessionId)
                : builder.buildRegisterPreOrder(hospitalCode, idNo, payType == PayTypeId.挂号 ? "1" : "2", flow,
                        card.getCardNo(), card.getCardNoType(), sessionId);
        dispatcher.sendRequest(params, PreOrderPay.class, new RequestCallback<PreOrderPay>() {
            @Override
            public void onSuccess(PreOrderPay result) {
                MmApplication.getInstance().dismissLoading();
                orderId = result.getBody().getOrderId();
                fragment.startActivityForResult(new Intent(fragment.getActivity(), AlipayActivity.class)
                        .putExtra(AlipayActivity.EXTRA_ORDER, orderId), AlipayActivity.REQUEST_CODE);
            }

            @Override
            public void onFail(PreOrderPay result) {
                MmApplication.getInstance().dismissLoading();
                super.onFail(result);
            }
        });
    }

    @Override
    public void paySucceed(boolean verified) {
        if (!verified) {
            payFailed(-1, "订单支付失败");
            return;
        }
        MmApplication.getInstance().checkNetAndShowLoading(fragment.getActivity());
        Map<String, String> params = new RequestBuilder().buildConfirmPay(orderId,
                fragment.eventModelF.getUser().getSessionId());
        if (payType == PayTypeId.缴费) {
            dispatcher.sendRequest(params, PayResultInfo.class, new RequestCallback<PayResultInfo>() {
                @Override
                public void onSuccess(PayResultInfo info) {
                    MmApplication.getInstance().dismissLoading();
                    callback.onPayResult(info);
                    paid("1".equals(info.getTradeStatus()));
                }

                @Override
                public void onFail(PayResultInfo result) {
                    MmApplication.getInstance().dismissLoading();
                    super.onFail(result);
                }
            });
        } else {
            dispatcher.sendRequest(params, Payment.class, new RequestCallback<Payment>() {
                @Override
                public void onSuccess(Payment payment) {
                    MmApplication.getInstance().dismissLoading();
                    boolean paid = "1".equals(payment.getTranceStatus());
                    showRegistration(paid, payment, paid ? "" : "订单支付失败");
                    paid(paid);
                }

                @Override
                public void onFail(Payment result) {
                    MmApplication.getInstance().dismissLoading();
                    super.onFail(result);
                }
            });
        }
    }

    @Override
    public void payFailed(int code, String message) {
        if (payType == PayTypeId.缴费) {
            PayResultInfo info = new PayResultInfo();
            info.setTradeStatus("0");
            callback.onPayResult(info);
        } else {
            showRegistration(false, null, message);
        }
        toContinue();
    }

    private void paid(boolean paid) {
        if (paid) {
            success();
        } else {
            toContinue();
        }
    }

    /**
     * The booking result screen for the registration the confirm screen shows.
     */
    private void showRegistration(boolean paid, Payment payment, String message) {
        RegConfirmFragment screen = (RegConfirmFragment) fragment;
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, RegOrReserveResultActivity.class).putExtras(activity.getIntent())
                .putExtra("resultType", paid ? ComConstant.ResultType.SUCCESS : ComConstant.ResultType.FAILED)
                .putExtra("RESULT_FAILED", message)
                .putExtra("RESULT_PATIENT_NAME", screen.patient.getPatientName())
                .putExtra("RESULT_PATIENT_DATE", screen.scheduleInfo.getClinicDate())
                .putExtra("RESULT_PATIENT_TIME", screen.scheduleInfo.getRealSeeTime())
                .putExtra("RESULT_PATIENT_FEE", screen.scheduleInfo.getTotalFee());
        if (payment != null) {
            intent.putExtra("RESULT_SUCCESS_DATA", payment);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
