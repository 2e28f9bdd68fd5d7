/*
 * Shows the user's registrations in two swipeable tabs, pending visits and history. The title's
 * right-hand label picks a patient name that filters whichever tab is showing. initPager builds
 * the pager straight from onCreate when eventModelB.checkLogin returns false, or later from
 * onActivityResult once result 999 arrives. The inner ComPatientPicker owns the patient list and
 * the dialog, and reads and writes the activity's label, fragments and pager, so filtering goes
 * through onPatientNameChanged or the dialog's matching click handler. When the screen is launched
 * with successBackHome set, each finish also brings MainTabActivity back to the top.
 */
package com.prirator.mm.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.adapter.FragmentTabAdapter;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.dialog.PopupDialog;
import com.prirator.mm.common.view.viewpager.NewFragmentTabPageIndicator;
import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.event.SessionEventModel;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.module.fragment.MyHistoryRegisterFragment;
import com.prirator.mm.module.fragment.MyRegisterFragment;
import com.prirator.mm.net.patient.PatientPicker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@ContentView(R.layout.activity_my_register)
public class MyRegisterActivity extends BasicActivity {

    @ViewInject(R.id.tpi_indicator)
    NewFragmentTabPageIndicator tabIndicator;
    @ViewInject(R.id.vp_main)
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Index 0 holds a MyRegisterFragment and index 1 a MyHistoryRegisterFragment. The picker casts
     * by these positions, so the order must not change. The list stays null until initPager runs.
     */
    private ArrayList<Fragment> fragments;
    private boolean initialized = false;
    private String[] tabTitles = new String[2];

    /**
     * Set from the successBackHome extra and read by backHomeIfNeeded on each finish.
     */
    private boolean backHome = false;
    /**
     * Stays true until initPager has finished. onPageSelected uses it to skip filtering while the
     * pager is first set up, and onActivityResult uses it to choose between building the pager and
     * forwarding the result.
     */
    private boolean firstLoad=true;
    ComPatientPicker patientPicker;
    /** Tab 待就诊挂号 **/
    public static final int TAB_REGISTER = 1;
    /** Tab 历史挂号 **/
    public static final int TAB_HISTORY = 2;
    /** 全部患者 */
    public static final String ALL_PATIENTS_NAME = "全部就诊人";
    /**
     * Shared all-patients entry. After a successful loadCurrentPatient, it is renamed and placed
     * at index 0 of the picker list.
     */
    private PatientInfo patientInfo = new PatientInfo();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleWithRight();
        rightText.setText(ALL_PATIENTS_NAME);
        rightText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rightText.setPadding(10, 0, 10, 0);

        // 初始化就诊人选择控制器
        patientPicker = new ComPatientPicker(this, eventDispatcher, eventModel);

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patientPicker.showPatientMenu();
            }
        });

        MobclickAgent.d(false);
        // Builds the tabs here only when checkLogin returns false. Otherwise the pager waits for
        // result 999 in onActivityResult.
        if (!eventModelB.checkLogin(this)) {
            initPager();
        }
    }

    private void initPager() {
        Intent intent = getIntent();
        if(intent.hasExtra("successBackHome")){
            backHome = intent.getBooleanExtra("successBackHome", false);
        }
        // 是否显示历史挂号Fragment
        boolean isHistory = false;
        if (intent.hasExtra("isHistory")) {
            isHistory = intent.getBooleanExtra("isHistory", false);
        }
        
        fragments = new ArrayList<Fragment>();
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        tabIndicator = (NewFragmentTabPageIndicator) findViewById(R.id.tpi_indicator);
        // Tab layout with two title views and top and bottom divider lines; the two ids match the
        // two tabs built below.
        tabIndicator.setTabLayout(R.layout.view_item_indicator_topbottomdivid, new int[] { R.id.tv_left, R.id.tc_right },
                R.id.v_line_top, R.id.v_line_bottom);
        titleName.setText("我的挂号");

        tabTitles[0] = "待就诊挂号";
        tabTitles[1] = "历史挂号";
       
        fragments.add(MyRegisterFragment.newInstance());
        fragments.add(MyHistoryRegisterFragment.newInstance());
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager treats limits below 1 as 1, so the other tab's fragment is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(pageListener);
        // Selecting index 1 fires onPageSelected, but firstLoad is still true here, so no filter
        // is applied during setup.
        if(isHistory){
            viewPager.setCurrentItem(1);
        }else{
            viewPager.setCurrentItem(0);
        }
        
        firstLoad=false;
    }

    ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(final int position, float f, int p) {
        }

        @Override
        public void onPageSelected(int position) {
            // 切换tab的时候重新刷新一下筛选条件
            if (!firstLoad) {
                // Reapplies the label's name to the newly shown tab, because filtering only
                // reaches the fragment visible at the time. For example, picking a patient on tab
                // 0 and then swiping to tab 1 filters history by that same name.
                patientPicker.onPatientNameChanged(rightText.getText().toString().trim());
            }
        }
    };

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void finish() {
        // Runs before super.finish so the home screen is started while this activity is still
        // alive. The title back button and the system back key both end up here.
        backHomeIfNeeded();
        super.finish();
    }
    
    private void backHomeIfNeeded(){
        if(backHome){
            Intent intent = new Intent();
            intent.setClass(MyRegisterActivity.this, MainTabActivity.class);
            // CLEAR_TOP closes the activities above an existing MainTabActivity instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    

    @OnClick(R.id.img_title_back)
    private void back(View v) {
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 99 ending with any result other than 999 closes this screen. Result 999 from any
        // request either builds the tabs the first time or is handed to the fragment on the
        // visible tab.
        if (requestCode == 99 && resultCode != 999) {
            finish();
        } else if (resultCode == 999) { // 首次返回时初始化页面，之后交给当前Fragment处理

            if(firstLoad){
                initPager();
            }else{      
               fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);              
            }
        }
    }

    public TextView getTitleView() {
        return rightText;
    }

    /**
     * 就诊人选择器
     */
    class ComPatientPicker extends PatientPicker {
        /**
         * Passes the activity and session objects to PatientPicker, whose patients,
         * currentPatient, sessionModel, activity and patientDialog fields the methods below use.
         */
        public ComPatientPicker(Activity activity, EventDispatcher eventDispatcher, SessionEventModel sessionEventModel) {
            super(activity, eventDispatcher, sessionEventModel);
        }
        /**
         * Supplies each dialog row's title from patients by position; the check, uncheck, show and
         * hide callbacks do nothing.
         */
        protected PopupDialog.OnPopupActionListener dialogListener = new PopupDialog.OnPopupActionListener() {

            @Override
            public String getItemTitle(int position) {
                return patients.get(position).getPatientName();
            }

            @Override
            public void onItemChecked(Object object) {
            }

            @Override
            public void onItemUnchecked(Object object) {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }

            // Same effect as onPatientNameChanged: it updates the label, then filters the visible
            // tab's fragment by the chosen name.
            public void onClick(final int position) {
                rightText.setText(patients.get(position).getPatientName());
                if (fragments.get(0) == null || fragments.get(1) == null) {
                    return;
                }
                // 当前是待就诊挂号
                if (viewPager.getCurrentItem() == 0) {
                    ((MyRegisterFragment) fragments.get(0)).filterByName(patients.get(position).getPatientName());
                    // 当前是历史挂号
                } else {
                    ((MyHistoryRegisterFragment) fragments.get(1)).filterByName(patients.get(position).getPatientName());
                }
            }
        };

        @Override
        protected void loadCurrentPatient() {
            // With an empty login name, the list is not rebuilt and the previous patients stay as
            // they were.
            if (CommonUtils.isEmpty(sessionModel.getUser().getName())) {
                Toast.makeText(activity, "非常抱歉，获取登录信息有误，敬请见谅", Toast.LENGTH_SHORT).show();
            } else {
                currentPatient.setPatientName(sessionModel.getUser().getName());

                // 将全部添加进去
                patientInfo.setPatientName(ALL_PATIENTS_NAME);
                // Cleared before refilling so repeated loads add no duplicates. A logged-in user
                // yields two rows: the all-patients entry at index 0 and the user at index 1.
                if (patients != null) {
                    patients.clear();
                    patients.add(patientInfo);
                    patients.add(currentPatient);
                }
            }

        }

        @Override
        public void onPatientNameChanged(String patientName) {
            rightText.setText(patientName);

            // 如果还未渲染，丢弃这个请求
            if (fragments.get(0) == null || fragments.get(1) == null) {
                return;
            }

            // 当前是待就诊挂号
            if (viewPager.getCurrentItem() == 0) {
                ((MyRegisterFragment) fragments.get(0)).filterByName(patientName);
                // 当前是历史挂号
            } else {
                ((MyHistoryRegisterFragment) fragments.get(1)).filterByName(patientName);
            }
        }

        @Override
        public void showPatientMenu() {
            showComPatientsDialog();
        }

        /**
         * 展示选择就诊人对话框
         */
        public void showComPatientsDialog() {

            if (patients == null) {
                return;
            }

            // Picks the last row whose name equals the label, ignoring case, or -1 when none does.
            // For example, a label showing the all-patients name preselects row 0.
            int selectedIndex = -1;
            for (int i = 0; i < patients.size(); i++) {
                String currentSelectedName = rightText.getText().toString().trim();
                if (currentSelectedName.equalsIgnoreCase(patients.get(i).getPatientName())) {
                    selectedIndex = i;
                }
            }
            Log.i("my", "MyRegisterActivity_showComPatientsDialogMenu index=" + selectedIndex);

            patientDialog = new PopupDialog<PatientInfo>(activity, dialogListener, patients, selectedIndex, false, false);
            patientDialog.setHeader(false, "");
            patientDialog.setFooter(true, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    patientDialog.dismiss();
                }
            });

            // Taps on the dialog's list close the dialog first, then route the chosen name through
            // onPatientNameChanged.
            patientDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    patientDialog.dismiss();
                    onPatientNameChanged(patients.get(position).getPatientName());
                }
            });

            patientDialog.show();
        }
    }

}
