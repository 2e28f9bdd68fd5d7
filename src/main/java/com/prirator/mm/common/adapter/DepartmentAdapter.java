/*
 * Shows DepartmentInfo entries as rows of view_item_department, each with the parent department
 * name and an icon. The holder inflates each row once, finds its views and is stored in the row's
 * tag, so reused rows only get new values in getView.
 */
package com.prirator.mm.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.DepartmentInfo;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
    private List<DepartmentInfo> mList;

    /**
     * Keeps the given list by reference; it must be non-null, because getCount reads its size
     * directly.
     */
    public DepartmentAdapter(List<DepartmentInfo> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            DepartmentViewHolder departmentViewHolder = new DepartmentViewHolder(parent.getContext(), R.layout.view_item_department);
            convertView = departmentViewHolder.view;
            convertView.setTag(departmentViewHolder);
        }

        DepartmentViewHolder departmentViewHolder = (DepartmentViewHolder) convertView.getTag();
        DepartmentInfo departmentInfo = mList.get(position);

        departmentViewHolder.name.setText(departmentInfo.getParentDepartmentName());
        // getDepartmentIco supplies a drawable resource id, which goes straight to
        // setImageResource.
        departmentViewHolder.icon.setImageResource(departmentInfo.getDepartmentIco());

        return convertView;
    }

    class DepartmentViewHolder {
        ImageView icon;
        TextView name;
        TextView haveNum;
        View view;

        /**
         * Inflates the layout without a parent and looks up the views once, so getView only sets
         * values.
         */
        public DepartmentViewHolder(Context context, int resId) {
            view = View.inflate(context, resId, null);
            icon = (ImageView) view.findViewById(R.id.department_ico_iv);
            name = (TextView) view.findViewById(R.id.department_name_tv);
            haveNum = (TextView) view.findViewById(R.id.department_have_num_tv);
        }
    }
}
