/*
 * Fragment base with the same cache, no-data and pull-to-refresh helpers as the activity base, but
 * it takes six event objects from getEvent in initEvents and hands permission work to the hosting
 * activity. onCreateView records the container id and sets the network-error default before
 * deferring to the base view creation. onResume and onPause then report the fragment found in that
 * container to analytics unless skipUmengStats is set. The no-data helpers need bindNoDataView,
 * usually through addNoDataFooter or addRefreshAndNoData, before any show or hide call, and the
 * permission methods require a BasicActivity host.
 */
package com.prirator.mm.module;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.ErrorTipsSz;
import com.prirator.mm.common.util.MemoryCache;
import com.prirator.mm.core.event.EventBuilder;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.eventdispatch.EventBuilderFactory;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.event.ListEventModel;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.prirator.mm.eventdispatch.event.PageEventModel;
import com.prirator.mm.eventdispatch.event.SessionEventModel;
import com.umeng.analytics.MobclickAgent;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment基础类
 */
public class  BasicFragment<T> extends BasedFragment {

	public static final int REQUEST_CODE_FIRST = 0x79;

	public static final int REQUEST_CODE_SECOND = 0x7A;
	protected View noDataView;
    protected ImageView noDataImage;
    protected TextView noDataTitle;
    protected TextView noDataDescp;
    protected TextView noDataRefresh;
    
    protected ErrorTips errorTips;
    protected ErrorTips noDataTips;
	public AbPullToRefreshView pullRefreshView;
	public SessionEventModel eventModelF;
	protected PageEventModel eventModelC;
	protected ListEventModel eventModelN;
	public LogicEvent eventModelE;
    
	/**
	 * Id of the container passed to onCreateView, used to find the fragment shown there when
	 * naming analytics pages.
	 */
	int containerId;// 包含框id
	protected EventDispatcher eventDispatcher;
	/**
	 * Holds the DbEvent model looked up in initEvents.
	 */
	public DbEvent observableBinder;
	// 在该类中的子类是否调用友盟方法
	protected boolean skipUmengStats = false;//默认不配置禁止事件

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// container is dereferenced here, so this fragment must be added into a container view;
		// the id is read again in onResume and onPause.
		containerId = container.getId();
		// Set here rather than in onCreate, so errorTips stays null until the view is created.
		errorTips = new ErrorTipsSz(ErrorTips.Type.NET_ERROR);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	/**
	 * Whether the login an answer was asked with still stands; without one the login screen opens
	 * (request 99, result 999) and false is returned.
	 */
	protected boolean checkExpired(Object answer) {
		return !eventModelE.checkLogin(getActivity());
	}

	/**
	 * 错误类型
	 * @param type
	 */
	protected void initErrorTip(ErrorTips.Type type){
		if(type == null){
			noDataTips = null;
			Log.i("aaa", "init errorTip = null, need hide noDataView");
		}else{//显示错误
			noDataTips = new ErrorTipsSz(type);
		}
	}
	
	/**
	 * 缓存
	 * @param 要缓存的类型
	 * @param 缓存数据
	 */
	public <T> void putMemoryCache(Class<T> clasz,int length,T bean){
		// As in the activity version, the method-level T shadows the class parameter, and a bean
		// whose conversion throws is cached as an empty string.
		String data = "";
		try {
			data = JSON.toJSON(bean).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("memory cache", "setDataToMemo:"+data);
		MemoryCache.getInstance().put(clasz,length,data);
	}
	
	/**
	 * 获取缓存
	 * @param 取出数据类型，解析为需要的数据
	 * @param int 长度
	 * @return
	 */
	protected T getMemoryCache(Class<T> t,int length){
		String json =  MemoryCache.getInstance().get(t, length);
		Log.d("memory cache","getDataFromMemo "+json);
		// Stays null when parsing throws, so callers must handle a null result.
		T ent = null;
		try {
			ent = JSON.parseObject(json, t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ent;
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
		// The page name is the simple class name of whichever fragment the activity's support
		// manager finds in containerId, which need not be this one when fragments are nested or
		// swapped.
		if(!skipUmengStats){
			MobclickAgent.onPageStart(getActivity().getSupportFragmentManager().findFragmentById(containerId).getClass().getSimpleName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(!skipUmengStats){
			// Must report the same name as onPageStart so that the analytics page session is
			// closed.
			MobclickAgent.onPageEnd(getActivity().getSupportFragmentManager().findFragmentById(containerId).getClass().getSimpleName());
		}
	}

	@Override
	protected void initEvents() {
		// Each model is fetched by its class from getEvent; the casts assume the registered
		// builder returns matching types.
		eventDispatcher = (EventDispatcher) getEvent(EventDispatcher.class);
		observableBinder = (DbEvent) getEvent(DbEvent.class);
		eventModelF = (SessionEventModel) getEvent(SessionEventModel.class);
		eventModelE = (LogicEvent) getEvent(LogicEvent.class);
		eventModelC = (PageEventModel) getEvent(PageEventModel.class);
		eventModelN = (ListEventModel) getEvent(ListEventModel.class);
	}

	
	@Override
	protected EventBuilder createEventManager(Application application) {
		// Returns the same factory-built builder that the activity base uses.
		return EventBuilderFactory.create(application);
	}

	@Override
	protected void onEventManagerReady() {
	}
	
	/**
	 * 初始化刷新
	 * 
	 * @param view
	 */
	private void initPullRefresh(View view) {
		// The lookup uses the given root rather than the activity, so the fragment's own layout
		// must contain mPullRefreshView; otherwise this matches the activity's initPullRefresh,
		// with FragmentRefreshListener bound to this fragment.
		pullRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		GifImageView gifImageView = new GifImageView(getActivity());
		gifImageView.setImageResource(R.drawable.pull_refresh_state_normal);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				CommonUtils.dip2px(getActivity(), 50),
				CommonUtils.dip2px(getActivity(), 50));
		gifImageView.setLayoutParams(layoutParams);
		gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		pullRefreshView.a(gifImageView);

		pullRefreshView.getHeaderView().setOnAbListViewHeaderListener(new RefreshHeaderListener(gifImageView));
		// 监听刷新
		pullRefreshView.setOnHeaderRefreshListener(new FragmentRefreshListener(BasicFragment.this));
		pullRefreshView.setLoadMoreEnable(false);
	}
	
	/**
	 * 需要列表时使用，增加listview的footerview
	 */
	protected void addFooterAndRefresh(ListView list,View view,View footer){
		// Sets up pull-to-refresh and adds the caller's own footer as a non-selectable row; the
		// no-data fields stay unbound.
		initPullRefresh(view);
		list.addFooterView(footer, null, false);
	}
	
	/**
	 * 初始化刷新
	 * @param list
	 */
	protected void addRefreshAndNoData(ListView list,View view){
		// Binds the standard no-data footer after setting up the refresh view, so the show and
		// hide helpers work afterwards.
		initPullRefresh(view);
		addNoDataFooter(list);
	}

	/**
	 * 初始化没数据
	 * 需要界面增加ListView时使用
	 */
	@SuppressLint("InflateParams")
	protected void addNoDataFooter(ListView list){
		bindNoDataView(LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null));
		list.addFooterView(noDataView, null, false);
	}

	/**
	 * 绑定无数据布局
	 */
	protected void bindNoDataView(View view){
		noDataView = view;
		noDataImage = (ImageView) noDataView.findViewById(R.id.no_data_error_img);
		noDataTitle = (TextView) noDataView.findViewById(R.id.no_data_error_tip_title);
		noDataDescp = (TextView) noDataView.findViewById(R.id.no_data_error_tip_descp);
		noDataRefresh = (TextView) noDataView.findViewById(R.id.no_data_error_tip_refresh);
		// Refresh clicks go to RefreshClickListener with this fragment.
		noDataRefresh.setOnClickListener(new RefreshClickListener(this));
	}
	
	public void showNoData() {
		noDataView.setVisibility(View.VISIBLE);
		noDataImage.setVisibility(View.VISIBLE);
		noDataTitle.setVisibility(View.VISIBLE);
		noDataDescp.setVisibility(View.VISIBLE);
		// Like the activity version, this always shows the default network-error tip set in
		// onCreateView and ignores noDataTips.
		if (errorTips.isErrorTipRefreshBtn()) {
			noDataRefresh.setVisibility(View.VISIBLE);
		}else{
			noDataRefresh.setVisibility(View.GONE);
		}
		noDataImage.setImageResource(errorTips.getErrorImgResId());
		noDataTitle.setText(errorTips.getErrorTipTitle());
		noDataDescp.setText(errorTips.getErrorTipDescp());
	}
	protected void showErrorTips(ErrorTips tip){
		noDataView.setVisibility(View.VISIBLE);
		noDataImage.setVisibility(View.VISIBLE);
		noDataTitle.setVisibility(View.VISIBLE);
		noDataDescp.setVisibility(View.VISIBLE);
		noDataRefresh.setVisibility(View.GONE);
		
		// When offline, the default tip is shown regardless of tip. When online, a null tip hides
		// the view, and an image id of 0 or an empty text hides only that part.
		if(!CommonUtils.isNetworkAvailable(getActivity())){
			noDataImage.setImageResource(errorTips.getErrorImgResId());
			noDataTitle.setText(errorTips.getErrorTipTitle());
			noDataDescp.setText(errorTips.getErrorTipDescp());
			if (errorTips.isErrorTipRefreshBtn()) {
				noDataRefresh.setVisibility(View.VISIBLE);
			}
		}else{
			if(tip == null){
				noDataView.setVisibility(View.GONE);
			}else{
				if(tip.getErrorImgResId() == 0){
					noDataImage.setVisibility(View.GONE);
				}else{
					noDataImage.setVisibility(View.VISIBLE);
					noDataImage.setImageResource(tip.getErrorImgResId());
				}
				if(CommonUtils.isEmpty(tip.getErrorTipTitle())){
					noDataTitle.setVisibility(View.GONE);
				}else{
					noDataTitle.setVisibility(View.VISIBLE);
					noDataTitle.setText(tip.getErrorTipTitle());
				}
				if(CommonUtils.isEmpty(tip.getErrorTipDescp())){
					noDataDescp.setVisibility(View.GONE);
				}else{
					noDataDescp.setVisibility(View.VISIBLE);
					noDataDescp.setText(tip.getErrorTipDescp());
				}	if (tip.isErrorTipRefreshBtn()) {
					noDataRefresh.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	protected void hideNoData(){
		noDataView.setVisibility(View.GONE);
		noDataImage.setVisibility(View.GONE);
		noDataTitle.setVisibility(View.GONE);
		noDataDescp.setVisibility(View.GONE);
		noDataRefresh.setVisibility(View.GONE);
	}

	protected void onPullRefreshReady(AbPullToRefreshView pullRefreshView) {
		// override for implements
	}
	
	protected void onReady(){
		// override for implements
	}
	
	//==================================权限请求
	/**
	 * 视图层的判断
	 * @param requestCode
	 * @return
	 */
	public boolean requestCameraPermission(int requestCode){
		// The cast throws ClassCastException if the host is not a BasicActivity; the request
		// itself runs from the activity, so the result is delivered to the activity's callback.
		return ((BasicActivity) getActivity()).requestCameraPermission(requestCode);
	}

	public boolean requestPermissions2(int requestCode,String... perms){
		return ((BasicActivity) getActivity()).requestPermissions2(requestCode, perms);
	}

	/**
	 * Forwards the result to the host activity, which shows its failure message when the first
	 * result is not a grant; this fragment's super method is not called.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		((BasicActivity) getActivity()).onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
}
