/*
 * Extends the paid-items list: the parent builds each row, and then its pay button is shown and
 * wired to hand the row's position to the PayBL that the caller set.
 */
package com.prirator.mm.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.paybean.PayCostDetailForDisplay;

import java.util.List;

/**
 * Cost items to pay: the paid items' rows, each with a pay button that hands its position to the
 * PayBL.
 */
public class PaywillQueryAdapter extends PayedQueryAdapter {

    /**
     * Pays the item at a position.
     */
    public interface PayBL {
        void pay(int position);
    }

    private PayBL payBL;

    public PaywillQueryAdapter(Context context, List<PayCostDetailForDisplay> listData) {
        super(context, listData);
    }

    public List<PayCostDetailForDisplay> getListData() {
        return listData;
    }

    public void setPayBL(PayBL payBL) {
        this.payBL = payBL;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the PayBL makes later taps do nothing, because onClick checks it for null.
        payBL = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        View payButton = convertView.findViewById(R.id.btn_pay_cost);
        // Shown on every bind, since the same row layout also serves the paid list.
        payButton.setVisibility(View.VISIBLE);
        // The listener is replaced on each bind, so a reused row reports its current position.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payBL != null) {
                    payBL.pay(position);
                }
            }
        });
        return convertView;
    }
}
