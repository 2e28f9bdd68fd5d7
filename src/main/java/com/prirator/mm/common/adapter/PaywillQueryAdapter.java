package com.prirator.mm.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.paybean.PayCostDetailForDisplay;

import java.util.List;

/**
 * Cost items to pay, each with a pay button that hands its position to the PayBL.
 */
public class PaywillQueryAdapter extends BaseAdapter {

    /**
     * Pays the item at a position.
     */
    public interface PayBL {
        void pay(int position);
    }

    private Context context;
    private List<PayCostDetailForDisplay> listData;
    private PayBL payBL;

    public PaywillQueryAdapter(Context context, List<PayCostDetailForDisplay> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setListData(List<PayCostDetailForDisplay> listData) {
        this.listData = listData;
    }

    public List<PayCostDetailForDisplay> getListData() {
        return listData;
    }

    public void setPayBL(PayBL payBL) {
        this.payBL = payBL;
    }

    public void destroy() {
        payBL = null;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_pay_cost, parent, false);
        }
        PayedQueryAdapter.bind(convertView, listData.get(position));
        View payButton = convertView.findViewById(R.id.btn_pay_cost);
        payButton.setVisibility(View.VISIBLE);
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
