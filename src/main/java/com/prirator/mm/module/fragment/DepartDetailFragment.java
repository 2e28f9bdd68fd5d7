/*
 * Shows one department's name and description, taken from a DepDetail that the host activity's
 * intent carries as the serializable extra "DEPARTMENT_DATA". The root view is inflated, injected
 * and filled only on the first onCreateView, and later calls reuse it. Retaining the instance
 * keeps that cached view and its data across configuration changes.
 */
package com.prirator.mm.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.hosdata.DepDetail;
import com.prirator.mm.module.BasicFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 科室详情
 *
 **/
public class DepartDetailFragment extends BasicFragment {

    // 科室名
    @ViewInject(R.id.tv_departname)
    private TextView departNameView;

    // 科室详细内容
    @ViewInject(R.id.tv_departcontent)
    private TextView departContentView;

    // 传递过来的科室详情参数
    private DepDetail depDetail;

    // 父view
    private View rootView;

    public static DepartDetailFragment newInstance() {
        return new DepartDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_departdetail, null);
            // Injection must come before loadDepartData, which writes into the injected text
            // views.
            ViewUtils.inject(this, rootView);

            // 加载科室详情的数据
            loadDepartData();
        }

        // 缓存rootView需要判断它是否已经被加过parent,如果有parent的话则从parent中删除.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // A view that still has a parent cannot be added to the new container, so the cached
            // view is detached first.
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 加载详情的数据
     */
    private void loadDepartData() {
        // Without the extra, depDetail stays null and the text views keep their layout text.
        if (getActivity().getIntent().hasExtra("DEPARTMENT_DATA")) {

            // 获取传递过来的科室数据
            depDetail =
                    (DepDetail) getActivity().getIntent()
                            .getSerializableExtra("DEPARTMENT_DATA");

            showDepartData();
        }
    }

    /**
     * 显示数据
     */
    private void showDepartData() {

        // 科室名
        departNameView.setText(depDetail.getDepartmentName());

        // 科室详细信息
        departContentView.setText(depDetail.getDepartmentDesc());
    }
}
