/*
 * Shows a grid of six home menu entries and opens a screen for each one that is tapped. The
 * fragment builds one map per entry from two parallel arrays, one of icons and one of titles, then
 * sizes and fills the grid through an inner adapter. Each item is given half of the grid height
 * that initView works out from the screen. onItemClick picks the target by grid position, so the
 * order of the arrays and of the switch cases must stay the same. The queue entry first requires a
 * login and shows a login dialog if there is none.
 */
package com.prirator.jshtcm.app.home.view;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.account.dialog.LoginDialog;
import com.prirator.jshtcm.app.home.activity.HospitalNavigationActivity;
import com.prirator.jshtcm.app.home.activity.HospitalSummaryActivity;
import com.prirator.jshtcm.app.member.MemberCenterActivity;
import com.prirator.jshtcm.app.member.VisitTodayActivity;
import com.prirator.jshtcm.app.reservation.activity.SelectDepartmentActivity;
import com.prirator.jshtcm.util.Util;
import com.prirator.thirdparty.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class Home2_Fragment_2 extends Fragment implements AdapterView.OnItemClickListener {

	private View mRootView;
	private NoScrollGridView gv_menu;
	private int statusBarHeight;
	private int gvHeight;

	/**
	 * Index i here pairs with menuTitle[i] and with case i in onItemClick; initDate loops over
	 * menuIcon.length, so menuTitle must be at least that long.
	 */
	private final int[] menuIcon = { R.drawable.home_menu__register,
			R.drawable.home_menu__info, R.drawable.home_menu_referral,
			R.drawable.home_menu__queue, R.drawable.home_menu__report,
			R.drawable.home_menu_map };
	private final String[] menuTitle = { "我要挂号", "医院简介", "个人中心", "排队查询",
			"报告查询", "医院导航" };
	ArrayList<HashMap<String, Object>> al_Menus = new ArrayList<HashMap<String, Object>>();
	GridViewAdpter gvAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across onCreateView calls, so the view is inflated only once but
		// the data and grid are set up again on each call.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_home2_part2,
					container, false);
		}

		initDate();
		initView();
		return mRootView;
	}

	private void initDate() {
		// Cleared first so that running this again on a recreated view does not add the six
		// entries a second time.
		al_Menus.clear();
		for (int i = 0; i < menuIcon.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("menu_icon", menuIcon[i]);
			map.put("menu_title", menuTitle[i]);
			al_Menus.add(map);
		}
	}

	private void initView() {
		// Grid height: screen height minus the header and the status bar
		int resId = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		statusBarHeight = getResources().getDimensionPixelSize(resId);
		int _height = getResources().getDimensionPixelSize(
				R.dimen.activity_home_height);
		// gvHeight must be set before the adapter is created, because getView reads it for every
		// item. For example, a 1920px window, a 300px header and a 72px status bar give 1920 - 300
		// - 72 = 1548.
		gvHeight = Util.getWindowHeightPix(getActivity())
				- _height - statusBarHeight;
		Log.d("aaa", "statusBarHeight:" + statusBarHeight + ";====gvHeight:"
				+ gvHeight);
		Log.v("aaa", "Screen Height:"
				+ Util.getWindowHeightPix(getActivity()));

		gv_menu = (NoScrollGridView) mRootView.findViewById(R.id.gv_part2);
		gvAdapter = new GridViewAdpter(al_Menus);
		gv_menu.setAdapter(gvAdapter);
		// 设置menu选项click事件
		gv_menu.setOnItemClickListener(this);
	}

	/**
	 * Builds a new item view on every getView call and ignores convertView, so no rows are
	 * recycled; this works for the small fixed menu.
	 */
	public class GridViewAdpter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> mDataList;

		public GridViewAdpter(ArrayList<HashMap<String, Object>> mDataList) {
			this.mDataList = mDataList;
		}

		@Override
		public int getCount() {
			// Returns 0 for a null list as well as an empty one, so the grid stays empty and
			// getItem is never called.
			return (mDataList == null || mDataList.size() == 0) ? 0 : mDataList
					.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> data = mDataList.get(position);

			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_item_homesingle_fg2_menu_gv, null);
			ImageView img = (ImageView) view.findViewById(R.id.img_menuIcon);
			Drawable d = getActivity()
					.getResources()
					.getDrawable(((Integer) data.get("menu_icon")).intValue());
			img.setImageDrawable(d);
			TextView tx = (TextView) view.findViewById(R.id.tv_menuTitle);
			tx.setText((String) data.get("menu_title"));
			// Each item takes half of the grid height (two rows)
			RelativeLayout gvRl = (RelativeLayout) view
					.findViewById(R.id.gv_menus);

			// Each item is gvHeight / 2 - 10 tall so that two rows fit; with gvHeight 1548 that is
			// 774 - 10 = 764px. Integer division drops any odd pixel.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, gvHeight / 2 - 10);
			gvRl.setLayoutParams(lp);
			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adpterView, View view, int position,
			long id) {
		// The cases follow the menu array order: 0 department selection, 1 hospital summary, 2
		// member centre, 3 today's visit (login required), 4 the capture screen, and 5 hospital
		// navigation.
		switch (position) {
		case 0:// 我要挂号
			Intent intent = new Intent(getActivity(),
					SelectDepartmentActivity.class);
			startActivity(intent);
			break;
		case 1:// 医院简介
			startActivity(new Intent(getActivity(), HospitalSummaryActivity.class));
			break;
		case 2: // 个人中心
			startActivity(new Intent(getActivity(), MemberCenterActivity.class));
			break;
		case 3: // 排队查询
			turnToVisitToday();
			break;
		case 4: // 报告查询
			startActivity(new Intent(getActivity(), CaptureActivity.class));
			break;
		case 5: // 医院导航
			startActivity(new Intent(getActivity(), HospitalNavigationActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Opens today's visit screen at once if the user is logged in. Otherwise it shows the login
	 * dialog and checks the login again when the dialog closes, so dismissing the dialog without
	 * logging in opens nothing.
	 */
	private void turnToVisitToday() {
		if (Account.current.isLogin()) {
			// 已登陆
			startActivity(new Intent(getActivity(), VisitTodayActivity.class));
		} else {
			// 未登录
			LoginDialog dialog = new LoginDialog(getActivity());
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (Account.current.isLogin()) {
						startActivity(new Intent(getActivity(),
								VisitTodayActivity.class));
					}
				}
			});
			dialog.show();
		}
	}
}
