/*
 * Abstract activity base that ties screens to the event-dispatch layer and supplies shared UI
 * helpers. On creation it adds a swipe-back listener and sets errorTips to the network-error
 * style. initEvents fetches the dispatcher and two event models through getEvent, and getHandler
 * makes a fresh ObservableBinder the sole observer of the dispatcher's Observable. Subclasses send
 * requests through dispatch and receive results through onMessage, which handleMessage calls
 * before dismissing the app-wide loading indicator. The title, pull-to-refresh and no-data helpers
 * need the matching view ids in the subclass layout, and a static field tracks the last resumed
 * activity.
 */
package com.prirator.mm.module;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.ErrorTipsSz;
import com.prirator.mm.common.util.MemoryCache;
import com.prirator.mm.common.view.swipeback.SwipeBackLayout;
import com.prirator.mm.core.event.EventBuilder;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.eventdispatch.EventBuilderFactory;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.event.LocationEvent;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.prirator.mm.eventdispatch.event.SessionEventModel;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

import pl.droidsonroids.gif.GifImageView;

/**
 * 基础类.<br>
 * 
 * <p>使用方式:</p>
 * 
 * <p>1.代码写入{@link #dispatch(LocationEvent)}<br>
 * 2.在这个方法内接收查询结果{@link #onMessage(Message)}.<br>
 * </p>
 */
public abstract class BasicActivity<T> extends LauncheActivity {

	public static final int REQUEST_CODE_FIRST = 0x79;
	public static final int REQUEST_CODE_SECOND = 0x7A;
    protected TextView titleName;
    protected ImageView backButton;
    public ImageView descpButton;
    protected ImageView subButton;
    protected TextView leftText, rightText;//顶部两个Text文件
    protected View noDataView;
    protected ImageView noDataImage;
    protected TextView noDataTitle;
    protected TextView noDataDescp;
    protected TextView noDataRefresh;
    
    /**
     * Default error style, set to the network-error type in onCreate; showNoData reads it, and so
     * does showErrorTips when the device is offline.
     */
    protected ErrorTips errorTips;
    /**
     * Set only by initErrorTip, and null when that was called with a null type.
     */
    protected ErrorTips noDataTips;
    public AbPullToRefreshView pullRefreshView;
    
    private final static int DEFAULT_PAGE_SIZE = 20;
    
    /**
     * Assigned in initEvents from getEvent or replaced by setEventDispatcher; onBackPressed
     * dereferences it without a null check, so it must be set before the user can press back.
     */
    public EventDispatcher eventDispatcher;
    public SessionEventModel eventModel;
    public LogicEvent eventModelB;
    
    /**
     * Replaced with a new instance by createObserverBinder each time getHandler runs.
     */
    protected ObservableBinder observableBinder ;
    private static final String TAG2 = "BasicActivity";
    private SwipeBackLayout swipeBackLayout;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Swipe back
		swipeBackLayout = super.getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(1);
		swipeBackLayout.addSwipeListener(new SwipeBackVibrator(this));
		
		// Set after super.onCreate so showNoData and showErrorTips have a default tip to fall back
		// on.
		errorTips = new ErrorTipsSz(ErrorTips.Type.NET_ERROR);
	}
    
  /**
   * 初始化错误视图，默认为网络样式
   * @param type
   */
	protected void initErrorTip(ErrorTips.Type type){
		// 空错误时置为空
		if(type == null){
			noDataTips = null;
			Log.i("aaa", "init errorTip = null, need hide noDataView");
		}else{//显示错误结构
			noDataTips = new ErrorTipsSz(type);
		}
	}
	
	/**
	 * 缓存
	 * @param 要缓存的类型
	 * @param 缓存数据
	 */
	public <T> void putMemoryCache(Class<T> clasz,int length,T bean){
		// Starts empty, so a bean whose conversion throws is still stored, as an empty string,
		// under the same class and length key.
		String data = "";
		try {
			// The method declares its own T, which shadows the class parameter, so any bean type
			// can be stored here, while getMemoryCache is bound to the activity's T.
			data = JSON.toJSON(bean).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("memory cache", "setDataToMemo:"+data);
		// The class and length together identify the entry; getMemoryCache must be called with the
		// same pair to read it back.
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
		Log.d("memory cache","getDataFromMemo:"+json);
		// Stays null when parsing throws, so callers get null instead of an exception and must
		// handle it.
		T ent = null;
		try {
			ent = JSON.parseObject(json, t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ent;
	}
	
	/**
	 * Runs the subclass hook first and only then dismisses the shared loading indicator, so the
	 * indicator stays up while onMessage works and is dismissed after every message, whatever its
	 * what code.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		int type = msg.what;
		onMessage(msg);//子类按需覆盖
		MmApplication.getInstance().dismissLoading();
	}
	
	
	//	公用请求操作 
	//外部调用事件分发
	public void dispatch(LocationEvent event,int type){
		// The type goes to the event unchanged; this two-argument form is public for outside
		// callers, while the default form below is protected.
		event.sendEvent(type);
	}
	
	/**
	 * Sends the event's default request, for subclasses that need no explicit type.
	 */
	protected void dispatch(LocationEvent event){
		event.sendDefaultEvent();
	}
	/**
	 * 子类覆盖的方法，用来响应请求结果
	 * @param msg
	 */
	protected void onMessage(Message msg){
		
	}
	
	/**
	 * 设置分发器
	 * @param em
	 */
	protected void setEventDispatcher(EventDispatcher em){
		// Call this before getHandler so that the binder attaches to this dispatcher's Observable
		// rather than to the one set by initEvents.
		eventDispatcher  = em;
	}
	
	/**
	 * 利用观察者模式，宏观控制掉消息返回
	 */
	protected void getHandler(){
		// A new binder is made on every call; bindObservable then clears the observer list, so the
		// previous binder stops receiving updates.
		createObserverBinder();
		if(eventDispatcher != null){
			// 设定观察者
			eventDispatcher.initObservable();
			// initObservable runs first so getObservable has a value to return; if it is still
			// null, nothing is bound.
			if(eventDispatcher.getObservable() != null){
				observableBinder.bindObservable(eventDispatcher.getObservable());
			}
		}
	}
	
	/**
	 * Observer that getHandler attaches to the dispatcher's Observable.
	 */
	public class ObservableBinder implements Observer {
		private Observable observable;
		
		@Override
		public void update(Observable observable, Object data) {
		}

		public void bindObservable(final Observable observable) {
			// Keep this binder as the only observer
			this.observable = observable;
			// Clearing before adding also removes any observers registered elsewhere, because
			// java.util.Observable keeps a single list per instance.
			this.observable.deleteObservers();
			this.observable.addObserver(this);
		}
	}
	

	/**
	 * 测试震动
	 */
	void vibrate2(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The first entry is the initial delay and the second is the on time; for milliseconds 300
        // the device starts at once and buzzes for 300 ms.
        long pattern[] = {0, milliseconds};// OFF/ON/OFF/ON...
        vib.vibrate(pattern, -1); // index为-1，只震动一次不重复
    }
	@Override	
	protected void onEventBuilderLoaded() {
		
	}
	
	@Override
	protected void initEvents() {
		// Each model is looked up by its class through getEvent; the casts assume the registered
		// builder returns those types.
		eventDispatcher = (EventDispatcher) getEvent(EventDispatcher.class);
		eventModel = (SessionEventModel) getEvent(SessionEventModel.class);
		eventModelB = (LogicEvent) getEvent(LogicEvent.class);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, normally finishing the activity, and the dispatcher's
		// current task is stopped afterwards.
		super.onBackPressed();
		if(eventDispatcher.getTaskManager().getCurrentTask() != null){
			eventDispatcher.getTaskManager().getCurrentTask().stop();
		}
	}
	
	@Override
	protected EventBuilder createEventBuilder(Application application) {
		// LauncheActivity.onCreate calls this only when no builder has been loaded yet.
		return EventBuilderFactory.create(application);
	}
	
	@Override 
	protected void onResume() {
		// Recorded before super.onResume so getInstance returns this activity as soon as it comes
		// to the foreground.
		setInstance(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	@Override 
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so each visible period is reported.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Cleared only if this activity is still the recorded one, so destroying a background
		// activity leaves alone an instance set by a newer activity that has resumed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Static reference to the last resumed activity, set in onResume and cleared in onDestroy; it
	 * is null once that activity is destroyed and until another one resumes.
	 */
	private static BasicActivity instance;

    public static BasicActivity getInstance() {
        return instance;
    }

    public static void setInstance(BasicActivity instance) {
        BasicActivity.instance = instance;
    }
	
	
	//--> 修改界面控件，都作为通用的控件
	
	
	protected void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	/**
	 * A short message: duration 0 (Toast.LENGTH_SHORT) shows it briefly, any other value longer.
	 */
	protected void showToast(String text, int duration) {
		MmApplication.getInstance().showToast(text, duration);
	}

	/**
	 * Shows or hides the window's action bar, where the screen has one.
	 */
	protected void setTitleBarVisibility(boolean visible) {
		if (getActionBar() != null) {
			if (visible) {
				getActionBar().show();
			} else {
				getActionBar().hide();
			}
		}
	}

	/**
	 * Requires tv_title_name and img_title_back in the layout and forces the back button visible.
	 */
	protected void initTitle(){
		titleName = (TextView) this.findViewById(R.id.tv_title_name);
		backButton = (ImageView) findViewById(R.id.img_title_back);
		backButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Performs the same lookups as initTitle.
	 */
	protected void initTitleOnly() {
		titleName = (TextView) this.findViewById(R.id.tv_title_name);
		backButton = (ImageView) findViewById(R.id.img_title_back);
		backButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Also shows reg_title_right_tx and keeps it in rightText.
	 */
	protected void initTitleWithRight(){
		titleName = (TextView) this.findViewById(R.id.tv_title_name);
		backButton = (ImageView) findViewById(R.id.img_title_back);
		backButton.setVisibility(View.VISIBLE);
		rightText = (TextView) findViewById(R.id.reg_title_right_tx);
		rightText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * descpButton is only looked up, not made visible, so the layout decides whether it shows.
	 */
	protected void initTitleWithDescp(){
		titleName = (TextView) this.findViewById(R.id.tv_title_name);
		backButton = (ImageView) findViewById(R.id.img_title_back);
		backButton.setVisibility(View.VISIBLE);
		descpButton = (ImageView) findViewById(R.id.title_descp_btn);
	}
	
	protected void initTitleWithSubButton(){
		titleName = (TextView) this.findViewById(R.id.tv_title_name);
		backButton = (ImageView) findViewById(R.id.img_title_back);
		backButton.setVisibility(View.VISIBLE);
		descpButton = (ImageView) findViewById(R.id.title_descp_btn);
		subButton = (ImageView) findViewById(R.id.title_sub_btn);
	}
	
	/**
	 * Centres the title text and shows both side texts; unlike the other title initialisers, it
	 * leaves backButton unset.
	 */
	protected void initCenterTitleWithLeftRight() {
		titleName = (TextView) this.findViewById(R.id.tv_title_name);
		titleName.setGravity(Gravity.CENTER);
		leftText = (TextView) findViewById(R.id.reg_title_left_tx);
		leftText.setVisibility(View.VISIBLE);
		rightText = (TextView) findViewById(R.id.reg_title_right_tx);
		rightText.setVisibility(View.VISIBLE);
	}


	/**
	 * 初始化刷新
	 * @param list
	 */
	protected void initPullRefresh(ViewGroup list) {
		// Requires mPullRefreshView in the activity layout; the GIF header is sized 50dp square
		// through dip2px, so it scales with screen density.
		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		GifImageView gifImageView = new GifImageView(BasicActivity.this);
		gifImageView.setImageResource(R.drawable.pull_refresh_state_normal);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				CommonUtils.dip2px(BasicActivity.this, 50),
				CommonUtils.dip2px(BasicActivity.this, 50));
		gifImageView.setLayoutParams(layoutParams);
		gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		pullRefreshView.a(gifImageView);

		// The header listener gets the GIF view and the refresh listener gets this activity;
		// load-more is switched off, so only pull-down refresh is active.
		pullRefreshView.getHeaderView().setOnAbListViewHeaderListener(new RefreshHeaderListener(gifImageView));
		// 监听刷新
		pullRefreshView.setOnHeaderRefreshListener(new ActivityRefreshListener(this));
		pullRefreshView.setLoadMoreEnable(false);
		// 列表时添加无数据的footer
		if(list instanceof ListView){
			// Only a ListView gets the no-data footer; for any other ViewGroup, ScrollView
			// included, the no-data fields stay unbound unless bindNoDataView is called elsewhere.
			addNoDataFooter((ListView)list);
		}else if(list instanceof ScrollView){
			// ScrollView不用填充，保持原状
		}
	}

	/**
	 * 初始化没数据
	 * 需要界面增加ListView时使用
	 */
	protected void addNoDataFooter(ListView list){
		bindNoDataView(LayoutInflater.from(BasicActivity.this).inflate(R.layout.view_no_data, null));
		// Added as a non-selectable footer with no data object, so it scrolls with the list but
		// cannot be clicked as a row.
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
		// showNoData, showErrorTips and hideNoData all read these five fields, so this method must
		// run before any of them.
		noDataRefresh.setOnClickListener(new NoDataRefreshListener(this));
	}
	
	
	public void showNoData() {
		noDataView.setVisibility(View.VISIBLE);
		noDataImage.setVisibility(View.VISIBLE);
		noDataTitle.setVisibility(View.VISIBLE);
		noDataDescp.setVisibility(View.VISIBLE);
		// Content always comes from the default errorTips, never from noDataTips; only the refresh
		// button's visibility depends on that tip's setting.
		if (errorTips.isErrorTipRefreshBtn()) {
			noDataRefresh.setVisibility(View.VISIBLE);
		}else{
			noDataRefresh.setVisibility(View.GONE);
		}

		noDataImage.setImageResource(errorTips.getErrorImgResId());
		noDataTitle.setText(errorTips.getErrorTipTitle());
		noDataDescp.setText(errorTips.getErrorTipDescp());
	}
	
	/**
	 * 显示错误提示
	 * @param tip
	 */
	protected void showErrorTips(ErrorTips tip){
		// Every part is made visible and the refresh button hidden first, and the branches below
		// then narrow that.
		noDataView.setVisibility(View.VISIBLE);
		noDataImage.setVisibility(View.VISIBLE);
		noDataTitle.setVisibility(View.VISIBLE);
		noDataDescp.setVisibility(View.VISIBLE);
		noDataRefresh.setVisibility(View.GONE);
		
		// When offline, the default network-error tip is shown whatever tip was passed. When
		// online, a null tip hides the whole view; otherwise an image id of 0 or an empty title or
		// description hides just that part, so a tip with image 0 and only a title shows the title
		// alone.
		if(!CommonUtils.isNetworkAvailable(this)){//无网络时显示默认
			noDataImage.setImageResource(errorTips.getErrorImgResId());
			noDataTitle.setText(errorTips.getErrorTipTitle());
			noDataDescp.setText(errorTips.getErrorTipDescp());
			if (errorTips.isErrorTipRefreshBtn()) {
				noDataRefresh.setVisibility(View.VISIBLE);
			}
		}else{
			if(tip == null){
				noDataView.setVisibility(View.GONE);
				Log.i("aaa", "errorTip = null, hide noDataView");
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
		// Hides each child as well as the container, which is why both show methods set every
		// child's visibility again.
		noDataView.setVisibility(View.GONE);
		noDataImage.setVisibility(View.GONE);
		noDataTitle.setVisibility(View.GONE);
		noDataDescp.setVisibility(View.GONE);
		noDataRefresh.setVisibility(View.GONE);
	}
	/**
	 * 初始化刷新控件，不启用上拉和下拉
	 */
	protected void initPullRefreshNoLoadMore() {
		// Unlike initPullRefresh, this sets up no GIF header, listeners or no-data footer.
		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// 不启用上拉刷新功能
		pullRefreshView.setLoadMoreEnable(false);
		// 不启用下拉刷新功能
		pullRefreshView.setPullRefreshEnable(false);
	}

	protected void onPullRefreshReady(AbPullToRefreshView pullRefreshView) {
		// override for implements
	}
	
	protected void onReady(){
		// override for implements
	}

	/**
	 * Subclasses can override this to supply a different binder before getHandler binds it.
	 */
	protected void createObserverBinder() {
		observableBinder = new ObservableBinder();
	}
	/**
	 * ==================有关权限的操作
	 */
	public boolean requestCameraPermission(int requestCode){
		// Returns true when the camera permission is already granted or the OS is below API 23.
		return requestPermissions2(requestCode,Manifest.permission.CAMERA);
	}
	/**
	 * 权限处理
	 * @return
	 */
	public boolean requestPermissions2(int reqId, String... perms) {
		// Below API 23, permissions are granted at install time, so true is returned without any
		// check. On 23 and later, the first missing permission triggers a single request for the
		// whole array and false is returned; the outcome arrives in onRequestPermissionsResult
		// with reqId.
		if (Build.VERSION.SDK_INT >= 23) {
			for (String perm : perms) {
				if (!(checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED)) {
					requestPermissions(perms, reqId);
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	public void  onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is inspected; a null or empty array, as when the request is
		// cancelled, counts as a refusal.
		if(grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){//拒绝要求
			com.ab.c.h.a(this,"请求权限失败");
		}
	}
}
