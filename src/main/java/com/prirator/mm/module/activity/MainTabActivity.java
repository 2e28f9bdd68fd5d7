/*
 * Hosts the app's two-page main screen: a ViewPager that cannot be swiped, holding a home page and
 * a "mine" page, switched by a bottom RadioGroup. Checking a tab moves the pager, while launch
 * intents, login results and a refresh broadcast choose a tab or call into the fragments, which
 * are always looked up by fixed index (0 home, 1 mine). Each login request records where it came
 * from in pendingRequest (100 from ensureLoggedIn, 101 from startAuthForResult), so
 * onActivityResult can decide, on result code 999, whether to select the mine tab or refresh its
 * user info. The refresh receiver registered in onCreate is unregistered in onDestroy. A second
 * back press within two seconds finishes the activity and exits the app.
 */
package com.prirator.mm.module.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.ListRefresher;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.common.adapter.FragmentTabAdapter;
import com.prirator.mm.common.view.NoScrollViewPager;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.LocationEvent;
import com.prirator.mm.eventdispatch.event.PageEventModel;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.module.fragment.maintabchildfrag.HomeFragment;
import com.prirator.mm.module.fragment.maintabchildfrag.MineFragment;
import com.prirator.mm.net.AppSettings;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 主页面，管理底部导航标签及其对应的fragment
 */
@ContentView(R.layout.activity_main_tab)
public class MainTabActivity extends BasicActivity{
    /**
     * Window in milliseconds (2000) in which a second back press exits instead of showing the hint
     * toast again.
     */
    private static final int BACK_PRESS_INTERVAL = 2 * 1000;
	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows the toast.
	 */
	private long lastBackPressTime;
    /**
     * Request code of the login screen last started here; onActivityResult branches on this value
     * rather than on its own requestCode argument, and it stays 0 until a login is started.
     */
    private int pendingRequest;
    @ViewInject(R.id.main_tab_viewpager)
    private NoScrollViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Index 0 holds the HomeFragment and index 1 the MineFragment; other methods cast by these
     * positions, so the order set in initViews must not change.
     */
    ArrayList<Fragment> fragments;
    @ViewInject(R.id.act_main_search_btn)
    ImageView searchButton;
    @ViewInject(R.id.main_tab_title)
    View titleView;
    @ViewInject(R.id.act_main_title)
    TextView titleText;
    public FragmentManager fragmentManager;
    /**
     * Tab titles handed to the adapter, filled in initViews in the same order as fragments.
     */
    String[] titles = new String[2];

    public LocationEvent eventPresenter;
    private PageEventModel pushManager;
    private DbEvent eventHelper;
    @ViewInject(R.id.main_tab_group)
    private RadioGroup tabGroup;

    /**
     * Tab id last reported by the group; ensureLoggedIn re-checks this button to undo a tab change
     * when login is still needed.
     */
    private int checkedTabId = R.id.main_tab_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.setTitleBarVisibility(false);

        //baidu push
        initBaiduPush();

        MobclickAgent.d(false);

        ListRefresher.initPush(this, false, false);

        // Message 5 is posted only when ComConstant.isDebug is false. handler6 is built at field
        // initialization, so it already exists here.
        if (!ComConstant.isDebug) {
            handler6.sendEmptyMessage(5);
        }

        //监听首页医院列表刷新的广播
        IntentFilter homeRefreshFilter = new IntentFilter();
        homeRefreshFilter.addAction("action.home.hoslist.refresh");
        // The receiver is a field, so it already exists when onCreate runs; the same instance must
        // be passed to unregisterReceiver in onDestroy.
        this.registerReceiver(this.homeRefreshReceiver, homeRefreshFilter);


        // initViews has to run before handleIntent, because checking a tab button fires
        // onTabMenuCheckedChanged, which reads fragments.get(0).
        initViews();

        handleIntent(this.getIntent());
    }

    /**
     * 启动主页面，flag则为指定的跳转标识
     */
    public static void start(Context c, ComConstant.LocalPush.Arg flag){
        Intent it = new Intent();
        it.setClass(c, MainTabActivity.class);
        // The flag is stored as a Serializable under the key that handleIntent reads back and
        // casts to ComConstant.LocalPush.Arg.
        it.putExtra("INTENT_TURNTO_WHERE", flag);
        // Clears any activities stacked above an existing instance of this screen; a flag
        // delivered through onNewIntent then goes through handleIntent.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c.startActivity(it);
    }

    /**
     * 处理startactivity的自定义数据
     * @param it
     */
    private void handleIntent(Intent it){
        // Intents without the extra, such as a plain launch, leave the current tab as it is.
        if(it.hasExtra("INTENT_TURNTO_WHERE")){
            ComConstant.LocalPush.Arg arg = (ComConstant.LocalPush.Arg)it.getSerializableExtra("INTENT_TURNTO_WHERE");

            switch (arg){
                case INTENT_BAIDU_FLAG:
                    //消息中心
                    startActivity(new Intent(this, MessageCenterActivity.class));
                    break;
                case INTENT_REG_RECORD_FLAG:
                    // When no user is logged in, ensureLoggedIn starts login with request 100 and
                    // then the mine tab is checked here; when a user is logged in, ensureLoggedIn
                    // itself moves to the mine page.
                    if(!ensureLoggedIn()){
                        RadioButton rb = (RadioButton)this.tabGroup.getChildAt(1);
                        rb.setChecked(true);
                    }
                    break;
                case INTENT_UN_LOGIN_FLAG:
                    // Child 1 of the group is treated as the mine tab button, matching page 1 in
                    // onTabMenuCheckedChanged.
                    RadioButton rb2 = (RadioButton)this.tabGroup.getChildAt(1);
                    rb2.setChecked(true);
                    break;
                case INTENT_HOME_PAGE_FLAG:
                    RadioButton rb0 = (RadioButton)this.tabGroup.getChildAt(0);
                    rb0.setChecked(true);
                    break;
                case INTENT_HOME_ORDER:
                    //跳转到个人预约界面
                    Intent intent = new Intent(this, BespeakActivity.class);
                    this.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Routes a flag that arrives at a running instance, so the tab or target screen follows
        // the new intent.
        handleIntent(intent);
    }

    /**
     * 初始化百度推送相关的代码
     */
    private void initBaiduPush(){
        // pushManager is assigned in initEvents, which has to run before this call.
        if(ListRefresher.isPushEnabled()){
            Log.d("baidupush", "MainTabActivity initBaiDuPush");
            pushManager.init();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        fragments = new ArrayList<Fragment>();
        titles[0] = getString(R.string.app_title_home_homefragment);
        titles[1] = getString(R.string.main_tab_mine);
        //view init
        this.fragmentManager = getSupportFragmentManager();

        fragments.add(HomeFragment.newInstance());
        fragments.add(MineFragment.newInstance());


        pagerAdapter = new FragmentTabAdapter(fragmentManager, titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 is larger than the two pages, so both fragments stay attached and keep
        // their state while the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        //触屏不滚动
        viewPager.setNoScroll(true);

        this.searchButton.setVisibility(View.VISIBLE);

        //viewPager页发生改变时触发
        this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @OnRadioGroupCheckedChange(R.id.main_tab_group)
    private void onTabMenuCheckedChanged(RadioGroup group, int checkedId) {
        // The home scroll position is saved on every check change, even when moving from the mine
        // tab back to home.
        HomeFragment homeF = (HomeFragment)fragments.get(0);
        homeF.saveScrollPosition();
        if (group.getId() == R.id.main_tab_group) {
            switch (checkedId) {
                case R.id.main_tab_home:
                    this.viewPager.setCurrentItem(0);
                    break;
                case R.id.main_tab_mine:
                    this.viewPager.setCurrentItem(1);
                    break;
            }
        }
        // Recorded after the pager switches, so ensureLoggedIn can restore this tab if a later tab
        // jump needs login.
        this.checkedTabId = checkedId;
    }

    /**
     * The handler holds this activity; onCreate posts message 5 to it only when
     * ComConstant.isDebug is false.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler6 = new MainTabHandler(this);

    @Override
    protected void initEvents() {
        super.initEvents();
        // The three event objects are fetched by class from the base activity; pushManager is used
        // later by initBaiduPush.
        this.pushManager = (PageEventModel)getEvent(PageEventModel.class);
        this.eventPresenter = (LocationEvent)getEvent(LocationEvent.class);
        this.eventHelper = (DbEvent)getEvent(DbEvent.class);
    }
    @Override
    public void dispatch(LocationEvent result, int what){
        // Runs the network check and loading indicator before the base class handles each
        // LocationEvent dispatch.
        MmApplication.getInstance().checkNetAndShowLoading(this);

        super.dispatch(result, what);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Every message is forwarded to the home page.

        HomeFragment hFragment = (HomeFragment)fragments.get(0);
        if (hFragment != null){
            hFragment.handleLocation(msg);
        }
    }

    @OnClick(R.id.act_main_search_btn)
    private void onClick(View v){
        switch (v.getId()){
            case R.id.act_main_search_btn:
                MobclickAgent.c(this, "home_search_um_eid");
                startActivity(new Intent(this, SearchActivity.class));
                return;
        }
    }

    /**
     * 确保用户登录，如果尚未登录，跳转到登录页面
     * @return 是否已经已登录
     */
    private boolean ensureLoggedIn(){
        // Three outcomes: no login means the login screen opens with request 100, the previous tab
        // is restored, and the method returns false; a logged-in user with the mine tab already
        // checked gets page 1 set directly; otherwise checking the mine button moves the pager
        // through onTabMenuCheckedChanged.
        if (!UserManager.isLoggedIn()){
            this.pendingRequest = 100;
            ListRefresher.startAuth(this, this.pendingRequest);
            //恢复之前选中的标签
            ((RadioButton)this.tabGroup.findViewById(checkedTabId)).setChecked(true);
            return false;
        }else if(((RadioButton)this.tabGroup.getChildAt(1)).isChecked()){
            //已登录 直接跳转到mine页面
            this.viewPager.setCurrentItem(1);
            // The visible hint is set by hand because re-checking an already checked button fires
            // no check-change event, so the listener does not run.
            this.fragments.get(1).setUserVisibleHint(true);
        }else{
            //已登录 点击底部tab栏到个人中心
            ((RadioButton)this.tabGroup.getChildAt(1)).setChecked(true);
        }

        return true;
    }

    /**
     * 启动登录界面
     */
    public void startAuthForResult(){
        // Code 101 means that a 999 result refreshes MineFragment's user info, and only if page 1
        // is showing.
        this.pendingRequest = 101;
        ListRefresher.startAuth(this, this.pendingRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("aaa", "act onActivityResult");

        //登录成功之后，根据发起登录的请求切换页面或分发结果
        if(resultCode == 999){
            if(this.pendingRequest == 100){
                ((RadioButton)tabGroup.getChildAt(1)).setChecked(true);
            }else if (this.pendingRequest == 101) {
                // When the pager is on page 0, a successful login from startAuthForResult changes
                // nothing on screen.
                int selectedIndex = this.viewPager.getCurrentItem();
                if (selectedIndex == 1) {
                    ((MineFragment) this.fragments.get(selectedIndex)).refreshUserInfo();
                }
            }else{
                for (Fragment fragment : this.fragments) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }

        }else if(resultCode == 777){

            this.fragments.get(1).onActivityResult(requestCode, resultCode, data);
        }else if(requestCode != 100 && requestCode != 101 && requestCode != 106){
            ((RadioButton)tabGroup.getChildAt(1)).setChecked(true);
        }
    }

    /**
     * 刷新首页医院列表
     */
    private BroadcastReceiver homeRefreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the hospital-list refresh action registered in onCreate is handled; it reloads
            // the list of the home fragment at index 0.
            if ("action.home.hoslist.refresh".equals(action)) {
                HomeFragment fragment = (HomeFragment)fragments.get(0);
                fragment.loadHosList();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 1000 ms and 2500 ms are 1500 apart, which is within 2000, so the
            // second exits; presses at 1000 and 3500 are 2500 apart, so the toast shows again and
            // the window restarts.
            if (System.currentTimeMillis() - lastBackPressTime > BACK_PRESS_INTERVAL) {
                Toast.makeText(this, "再按一次返回键,可直接退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                MmApplication.getInstance().exit();
            }
            // The back key is consumed in both branches, so the default handling never finishes
            // the activity on the first press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onCreate registered, before the base class tears the
        // activity down.
        unregisterReceiver(this.homeRefreshReceiver);
        super.onDestroy();
    }
}
