/*
 * Home tab of the main screen: it shows a grid of department shortcuts, a header menu (report,
 * payment, map, reservation), and a "more" entry that opens the full department selector. The view
 * is inflated once and cached, and the instance is retained, so setup and the first department
 * request happen only once. After the department request, showDepartments fills the grid. The map
 * item sends a location request tagged with this fragment's hashCode(), and handleLocation acts
 * only on a message carrying that tag. It then opens either a route map or a hospital-only map.
 */
package com.prirator.mm.module.fragment.maintabchildfrag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.adapter.DepartmentAdapter;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.entity.DepartmentInfo;
import com.prirator.mm.entity.ListDep;
import com.prirator.mm.entity.ProductParam;
import com.prirator.mm.entity.hosdata.Dep;
import com.prirator.mm.entity.hosdata.Hos;
import com.prirator.mm.entity.hosloc.HosLocation;
import com.prirator.mm.eventdispatch.manager.RequestDispatcher;
import com.prirator.mm.eventdispatch.event.LocationEvent;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.DepartmentSelectorActivity;
import com.prirator.mm.module.activity.DoctorSelectorActivity;
import com.prirator.mm.module.activity.HtmlLoadActivity;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.PayQueryCostActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BasicFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Location event fetched in initEvents; the map menu item passes it to the activity's
     * dispatch, so it stays null until initEvents has run.
     */
    private LocationEvent dispatcher;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    // 科室列表
    private List<DepartmentInfo> departments = new ArrayList<>();

    private GridView departmentGrid;
    private BaseAdapter departmentAdapter;

    private View headerView;
    private ScrollView scrollView;
    /**
     * Scroll offset recorded by saveScrollPosition and reapplied by restoreScrollPosition; it
     * stays 0 until a save happens.
     */
    private int scrollPosition;

    private View rootView; // 缓存Fragment view

    protected boolean created = false;

    /**
     * Department ids to feature, in display order; entry i gets departmentIcons[i], so this array
     * must not be longer than departmentIcons.
     */
    String[] departmentCodes = new String[]{};

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the cached rootView, retaining the instance keeps the inflated views and
        // department list across activity recreation.
        this.setRetainInstance(true);
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call inflates, wires the views and requests departments; later calls
        // reuse the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            initViews();
            loadHomeDepartments();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Icons indexed in parallel with departmentCodes; the last entry is also used for the trailing
     * "more" cell.
     */
    private int[] departmentIcons = new int[] { R.drawable.departments_1,
            R.drawable.departments_2,
            R.drawable.departments_3,
            R.drawable.departments_4,
            R.drawable.departments_5,
            R.drawable.departments_6,
    };

    /**
     * Looks up the cached views and registers this fragment as click listener for the grid, the
     * header menu items and the "more" row; rootView must already be inflated.
     */
    public void initViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        departmentGrid = (GridView) rootView.findViewById(R.id.home_gv);
        departmentGrid.setOnItemClickListener(this);
        headerView = rootView.findViewById(R.id.include_home_head);
        // The header is made focusable and takes focus, so initial focus starts at the top of the
        // layout.
        headerView.setFocusable(true);
        headerView.setFocusableInTouchMode(true);
        headerView.requestFocus();
        headerView.findViewById(R.id.home_menu_report_tv).setOnClickListener(this);
        headerView.findViewById(R.id.home_menu_pay_tv).setOnClickListener(this);
        headerView.findViewById(R.id.home_menu_map_tv).setOnClickListener(this);
        headerView.findViewById(R.id.tv_reservation_title).setOnClickListener(this);

        rootView.findViewById(R.id.home_department_more_rl).setOnClickListener(this);

        bindNoDataView(rootView.findViewById(R.id.view_no_data));

        errorTips.setErrorTipRefreshBtn(true);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noDataImage.getLayoutParams();
        // 20dp is converted to pixels for the current screen density, giving the no-data image a
        // top margin that scales with the device.
        params.setMargins(0, CommonUtils.dip2px(getActivity(), 20), 0, 0);
        noDataImage.setLayoutParams(params);
    }

    /**
     * Safe to call before the view exists: with no ScrollView the last saved offset is kept.
     */
    public void   saveScrollPosition() {
        if (scrollView != null) {
            scrollPosition = scrollView.getScrollY();
        }
    }

    /**
     * The hospital data changed: the home content is loaded again.
     */
    public void loadHosList() {
        loadHomeDepartments();
    }

    /**
     * Scrolls back to the offset from the last saveScrollPosition call, or to the top if none was
     * saved.
     */
    public void   restoreScrollPosition() {
        if (scrollView != null) {
            scrollView.scrollTo(0, scrollPosition);
        }
    }

    private void loadHomeDepartments() {
        // The network check and loading indicator come first, then the request goes out on a
        // freshly created dispatcher rather than the shared eventDispatcher.
        MmApplication.getInstance().checkNetAndShowLoading(getActivity());
        new RequestDispatcher(null).sendRequest(new RequestBuilder().buildProductParam("home_dep_list"), ProductParam.class, new DepartmentsCallback(this).setShowLoading(true));
    }

    final void loadHospitalDepartments() {
        // Requests the department list for the fixed hospital code through the shared
        // eventDispatcher; the reply is handled by DepartmentListCallback.
        eventDispatcher.sendRequest(new RequestBuilder().buildDepartmentList("13102"), ListDep.class, new DepartmentListCallback(this));
    }

    /**
     * Rebuilds the grid contents from scratch on every call, so repeated loads do not duplicate
     * cells.
     */
    public void showDepartments(List<Dep> apiDepartments) {

        departments.clear();

        // The outer loop follows departmentCodes, so the grid order matches that array, not the
        // API order; each code takes only the first matching Dep, and codes with no match are
        // skipped.
        for (int i = 0; i < departmentCodes.length; i++) {
            for (Dep f : apiDepartments) {
                if (f.getDepartmentId().equals(departmentCodes[i])) {
                    DepartmentInfo df = new DepartmentInfo(f);
                    df.setDepartmentIco(departmentIcons[i]);
                    departments.add(df);
                    break;
                }
            }
        }

        // 全部
        DepartmentInfo df = new DepartmentInfo(new Dep());
        df.setHospitalCode("13102");
        df.setHospitalName("示例诊疗中心");
        df.setParentDepartmentName("更多");
        // The "more" cell is always appended last, which is what onItemClick relies on when it
        // treats position size()-1 as "more".
        df.setDepartmentIco(departmentIcons[departmentIcons.length - 1]);
        departments.add(df);

        // The first call creates and attaches the adapter; later calls only notify the existing
        // adapter.
        if (departmentAdapter == null) {
            departmentAdapter = new DepartmentAdapter(departments);
            departmentGrid.setAdapter(departmentAdapter);
        } else {
            departmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onReady() {
        super.onReady();
        // On becoming ready the departments are requested again and any no-data view is hidden.
        loadHomeDepartments();
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // The flag is set before super.onResume() so it is already in place when the base class's
        // onResume runs.
        skipUmengStats = true;
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 最后1个是更多
        if (position == departments.size() - 1) {
            // The last grid cell is the synthetic "more" entry, which has no real department id,
            // so it opens the full selector for the fixed hospital instead.
            Intent intent = new Intent(getActivity(), DepartmentSelectorActivity.class);
            intent.putExtra("HOSPITAL_NAME", "示例诊疗中心");
            intent.putExtra("HOSPITAL_CODE", "13102");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), DoctorSelectorActivity.class);
            DepartmentInfo dep = departments.get(position);
            intent.putExtra("HOSPITAL_CODE", dep.getHospitalCode());
            // The hospital name passed on is the app name string, while the code comes from the
            // tapped department.
            intent.putExtra("HOSPITAL_NAME", getString(R.string.app_name));
            intent.putExtra("DEPARTMENT_ID", dep.getDepInfo().getDepartmentId());
            intent.putExtra("DEPARTMENT_NAME", dep.getDepInfo().getDepartmentName());
            startActivity(intent);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Must run before the map menu item is used, since onClick passes this event on.
        dispatcher = getEvent(LocationEvent.class);
    }

    public void handleLocation(Message msg) {
        // Messages whose what differs from this fragment's hashCode() are ignored, so only replies
        // to the request made by the map menu item are handled.
        if (msg.what == this.hashCode()) {
            BDLocation locInfo = (BDLocation) msg.obj;
            Log.d("aaa", "locInfo: " + locInfo.getLatitude() + "; " + locInfo.getLongitude());
            double lat = locInfo.getLatitude();
            double lon = locInfo.getLongitude();
            Hos hos = observableBinder.getHospital("13102");
            // An empty hospital code is taken as a failed hospital lookup, and a toast is shown
            // instead of a map.
            if (TextUtils.isEmpty(hos.getHospitalCode())) {
                MmApplication.getInstance().showToast("获取医院信息失败", Toast.LENGTH_SHORT);
            } else {
                HosLocation.HosLoc loc = eventModelE.getHospitalLocation(hos);
                String lat2 = loc.getLatitude();
                String lon2 = loc.getLongitude();
                // 没有定位结果时只显示医院位置
                if (lat != 0 && lon != 0) {
                    // A route needs both coordinates non-zero, e.g. lat 31.2 and lon 121.4 opens a
                    // route; a reading with lat 0.0 falls through to the hospital-only map.
                    eventModelC.openRouteMap(getActivity(), lat + "", lon + "", lat2, lon2, hos.getHospitalName(), getResources().getString(R.string.app_name), HtmlLoadActivity.class, 0);
                } else {
                    eventModelC.openHospitalMap(getActivity(), lat2, lon2, hos.getHospitalName(), getResources().getString(R.string.app_name), HtmlLoadActivity.class, 0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_department_more_rl:
            case R.id.tv_reservation_title: {
                Intent intent = new Intent(getActivity(), DepartmentSelectorActivity.class);
                intent.putExtra("HOSPITAL_NAME", "示例诊疗中心");
                intent.putExtra("HOSPITAL_CODE", "13102");
                startActivity(intent);
                break;
            }
            case R.id.home_menu_pay_tv:
                startActivity(new Intent(getActivity(), PayQueryCostActivity.class));
                break;
            // Passes this fragment's hashCode() along with the location event; handleLocation
            // compares msg.what against the same value.
            case R.id.home_menu_map_tv:
                ((MainTabActivity) getActivity()).dispatch(dispatcher, hashCode());
                break;
            case R.id.home_menu_report_tv:
                MmApplication.getInstance().showToast("暂未开通此功能", Toast.LENGTH_SHORT);
                break;
        }
    }
}
