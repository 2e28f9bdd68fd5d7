/*
 * Two-pane department picker. initData parses a bundled JSON resource into three parallel lists
 * that share indexes: Department objects, their names, and for each one the names of its rooms.
 * The left list shows department names through GroupViewAdpater, and tapping one swaps the right
 * list to that department's room names and records the index in mCurrentSelectedGroup. Tapping a
 * room resolves it with getChildDepartment using that index and opens DoctorListActivity with the
 * Room as the "child" extra.
 */
package com.prirator.jshtcm.app.reservation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.BaseActivity;
import com.prirator.jshtcm.app.reservation.adapter.GroupViewAdpater;
import com.prirator.jshtcm.app.reservation.bean.Department;
import com.prirator.jshtcm.app.reservation.bean.Room;
import com.prirator.jshtcm.util.ApiTestHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentActivity extends BaseActivity implements View.OnClickListener {

	private ListView mGroupListView;
	private ListView mChildListView;
	private ArrayAdapter<String> mChildArrayAdapter;
	private GroupViewAdpater mGroupAdapter;
	private ArrayList<String> groupList;
	private ArrayList<List<String>> childList;
	private ArrayList<Department> departmentList;
	/**
	 * Starts at 0, matching the first group's rooms shown at start and the adapter's initial
	 * highlight.
	 */
	private int mCurrentSelectedGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_department);
		findCommonTitleView();
		initTitleView();
		initView();
	}

	private void initView() {
		mGroupListView = (ListView) findViewById(R.id.group_listview);
		mChildListView = (ListView) findViewById(R.id.child_listview);
		departmentList = new ArrayList<Department>();
		groupList = new ArrayList<String>();
		childList = new ArrayList<List<String>>();
		// The lists must be filled before the adapters are built, and childList.get(0) below
		// throws IndexOutOfBoundsException if the JSON yields no department.
		initData();
		mGroupAdapter = new GroupViewAdpater(this, groupList);
		mChildArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.view_child_item, childList.get(0));
		mGroupListView.setAdapter(mGroupAdapter);
		mGroupAdapter.notifyDataSetChanged();
		mChildListView.setAdapter(mChildArrayAdapter);
		mChildArrayAdapter.notifyDataSetChanged();
		mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter only stores the new selection, and notifyDataSetInvalidated below
				// makes it redraw so the highlight moves to the tapped row.
				mGroupAdapter.setSelectedPosition(position);
				mCurrentSelectedGroup = position;
				// A fresh ArrayAdapter over that group's name list replaces the old one, so the
				// right pane shows only the tapped group's rooms.
				mChildArrayAdapter = new ArrayAdapter<String>(
						SelectDepartmentActivity.this,
						R.layout.view_child_item, childList.get(position));
				mChildListView.setAdapter(mChildArrayAdapter);
				mChildArrayAdapter.notifyDataSetChanged();

				mGroupAdapter.notifyDataSetInvalidated();
			}
		});
		mChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The child position only means something within the current group. For example,
				// row 1 after tapping group 2 resolves to department 2's second room.
				Room child = getChildDepartment(mCurrentSelectedGroup, position);
				if (child != null) {
					Intent intent = new Intent(SelectDepartmentActivity.this,
							DoctorListActivity.class);
					intent.putExtra("child", child);
					startActivity(intent);
				} else
					Toast.makeText(SelectDepartmentActivity.this,
							"child is null", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Returns null instead of throwing when either index is out of range. For example, a group
	 * with 3 rooms asked for childPosition 5 gives null, and the click handler then shows a toast.
	 */
	public Room getChildDepartment(int groupPosition, int childPosition) {
		Room room;
		try {
			room = departmentList.get(groupPosition).getChildList()
					.get(childPosition);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			room = null;
		}
		return room;
	}

	private void initTitleView() {
		btnTitleButton1.setVisibility(View.GONE);
		btnTitleButton2.setVisibility(View.GONE);
		btnTitleButton3.setVisibility(View.GONE);
		btnTitleBack.setBackgroundResource(R.drawable.select_title_bg);
		// The back button is routed to onClick here, where its id finishes the activity.
		btnTitleBack.setOnClickListener(this);
		tvTitle.setText(R.string.select_department);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void initData() {

		// Department data comes from the raw resource R.raw.department, read as a JSON string
		// through ApiTestHelper.
		String jsonString = ApiTestHelper.getJsonResult(R.raw.department);
		JSONArray jdepartments = JSONArray.parseArray(jsonString);

		for (int i = 0; i < jdepartments.size(); i++) {
			JSONObject json = jdepartments.getJSONObject(i);
			Department department = Department.getInstance(json);
			// A JSON entry that gives no Department is skipped in all three lists together, so
			// their indexes stay aligned. A JSON index can then differ from the list index.
			if (department != null) {
				departmentList.add(department);
				groupList.add(department.getName());
				ArrayList<Room> childDeparts = department.getChildList();
				ArrayList<String> childName = new ArrayList<String>();
				// Only the room names go to the right pane, and the Room objects stay in
				// departmentList for getChildDepartment.
				for (Room child : childDeparts) {
					childName.add(child.getName());
				}
				childList.add(childName);
			}
		}

	}
}
