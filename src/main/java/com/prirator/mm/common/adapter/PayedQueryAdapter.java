/*
 * Lists paid cost items in view_item_pay_cost rows: getView reuses or inflates a row, and bind
 * fills its three text views from the item.
 */
package com.prirator.mm.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.paybean.PayCostDetailForDisplay;

import java.util.List;

/**
 * Cost items already paid.
 */
public class PayedQueryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Protected so that PaywillQueryAdapter reuses the same list and rows.
     */
    protected List<PayCostDetailForDisplay> listData;

    public PayedQueryAdapter(Context context, List<PayCostDetailForDisplay> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Only swaps the list; call notifyDataSetChanged to redraw.
     */
    public void setListData(List<PayCostDetailForDisplay> listData) {
        this.listData = listData;
    }

    /**
     * Drops the list, after which getCount gives 0.
     */
    public void destroy() {
        listData = null;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_pay_cost, parent, false);
        }
        // bind joins department and doctor with two spaces, puts the prescription number after its
        // label and adds 元 to the fee, so a fee of 25.5 shows as "25.5元".
        bind(convertView, listData.get(position));
        return convertView;
    }

    /**
     * Shows an item's department and doctor, prescription number and fee in a row.
     */
    private static void bind(View row, PayCostDetailForDisplay item) {
        ((TextView) row.findViewById(R.id.tv_pay_cost_dep)).setText(item.getDepartmentName() + "  " + item.getExpertName());
        ((TextView) row.findViewById(R.id.tv_pay_cost_no)).setText("处方号：" + item.getPreNo());
        ((TextView) row.findViewById(R.id.tv_pay_cost_fee)).setText(item.getTotalFee() + "元");
    }
}
