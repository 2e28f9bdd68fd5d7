/*
 * Binds a list of beans to rows by reflection: for each name in from it calls the bean's getter
 * and writes the text into the TextView whose id sits at the same index of to. When an edit view
 * id is given, a click on it starts ResetPhoneActivity for a result, and the row's patient is
 * added only in the patients case.
 */
package com.prirator.mm.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.module.activity.ResetPhoneActivity;

import java.util.List;

/**
 * Rows of beans in the manner of SimpleAdapter: the view to[i] shows the bean property from[i]
 * (read through its getter). An edit view, when given, opens the phone change for the row: the
 * row's patient when the rows are frequent patients, else the user's own phone.
 */
public class MySimpleAdapter<T> extends BaseAdapter {

    /**
     * Told which row was chosen.
     */
    public interface SimpleAdapterListener {
        void onItemSelected(int position);
    }

    private Context context;
    private List<T> mObjs;
    private int layout;
    private String[] from;
    private int[] to;
    /**
     * 0 means the rows have no edit view and no click listener is set.
     */
    private int editId;
    private boolean patients;

    public MySimpleAdapter(Context context, List<T> objs, int layout, String[] from, int[] to) {
        this(context, objs, layout, from, to, 0, false);
    }

    public MySimpleAdapter(Context context, List<T> objs, int layout, String[] from, int[] to, int editId) {
        this(context, objs, layout, from, to, editId, false);
    }

    public MySimpleAdapter(Context context, List<T> objs, int layout, String[] from, int[] to, int editId,
            boolean patients) {
        this.context = context;
        this.mObjs = objs;
        this.layout = layout;
        this.from = from;
        this.to = to;
        this.editId = editId;
        this.patients = patients;
    }

    /**
     * Only swaps the list; the rows change once notifyDataSetChanged is called.
     */
    public void setmObjs(List<T> objs) {
        this.mObjs = objs;
    }

    @Override
    public int getCount() {
        return mObjs == null ? 0 : mObjs.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        final T item = mObjs.get(position);
        // to needs at least as many ids as from has names, and each id must name a TextView in the
        // layout.
        for (int i = 0; i < from.length; i++) {
            ((TextView) convertView.findViewById(to[i])).setText(property(item, from[i]));
        }
        if (editId != 0) {
            convertView.findViewById(editId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ResetPhoneActivity.class);
                    // Without this extra the screen gets a bare intent; the extra is added only
                    // when the row is a PatientInfo whose isNeedHideInfo is true.
                    if (patients && item instanceof PatientInfo && ((PatientInfo) item).isNeedHideInfo()) {
                        intent.putExtra("reset_patient_info", (PatientInfo) item);
                    }
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
        }
        return convertView;
    }

    /**
     * Builds the getter name by capitalising the first letter, so "name" calls getName(). Any
     * failure, such as a missing getter or an empty name, gives "", and so does a null value.
     */
    private static String property(Object bean, String name) {
        try {
            Object value = bean.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0))
                    + name.substring(1)).invoke(bean);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
