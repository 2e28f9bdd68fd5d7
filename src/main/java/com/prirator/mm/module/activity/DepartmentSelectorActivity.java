/*
 * Lets the user pick a hospital department from a pinyin-sorted list with a letter sidebar, a text
 * filter and a popup of parent departments. handleIntent reads the hospital and either reuses the
 * cached ListDep or requests it. fillSortLetters then tags each Dep with its initial letter,
 * collects the distinct letters, and passes the list to setupAdapter, which sorts it, refreshes
 * the sidebar and binds or updates the adapter. filterDeps narrows parentDeps by the typed text
 * and reruns that same path. A tap either returns the department's id and name with result code
 * 444 or starts loading its schedules through DoctorSelectorActivity.ScheduleLoader.
 */
package com.prirator.mm.module.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.adapter.DepartmentSelectAdapter;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.ResizeLayout;
import com.prirator.mm.common.view.dialog.PopupDialog;
import com.prirator.mm.common.view.sortlistview.CharacterParser;
import com.prirator.mm.common.view.sortlistview.ClearEditText;
import com.prirator.mm.common.view.sortlistview.PinyinComparator;
import com.prirator.mm.common.view.sortlistview.SideBar;
import com.prirator.mm.entity.ListDep;
import com.prirator.mm.entity.hosdata.Dep;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 选择科室
 * 
 */
@ContentView(R.layout.activity_dep_select)
@SuppressLint("DefaultLocale")
public class DepartmentSelectorActivity extends BasicActivity {
    @ViewInject(R.id.dep_select_lv)
    ListView depListView;

    @ViewInject(R.id.sidrbar)
    private SideBar sideBar;

    @ViewInject(R.id.filter_edit)
    ClearEditText filterEdit;

    @ViewInject(R.id.root_layout)
    private ResizeLayout rootLayout;

    private CharacterParser characterParser;

    private PinyinComparator pinyinComparator;

    private DepartmentSelectAdapter depAdapter;

    ArrayList<Dep> allDeps;

    List<Dep> parentDeps;

    private String hospitalName = "";

    private String hospitalCode = "";

    private DbEvent dispatcher;

    /**
     * Distinct sort letters of the list last passed to fillSortLetters; updateSideBar turns them
     * into the sorted letters list that goes to the sidebar and the adapter.
     */
    private HashSet<String> letterSet;
    private ArrayList<String> letters;

    /**
     * When true, a tap returns the department instead of loading its schedules.
     */
    private boolean needDepartInfo = false;
    /**
     * When false, updateSideBar hides the sidebar whatever the list holds.
     */
    boolean showSideBar = true;


    PopupDialog<Dep> popupDialog;
    
    /**
     * Flipped by each filter-button click and copied into the button's pressed state.
     */
    boolean filterActive = false;

    /**
     * Passed to each new PopupDialog; this class only ever assigns it 0.
     */
    int filterIndex = 0;

    PopupDialog.OnPopupActionListener popupCallback = new PopupActionCallback(this);

    AdapterView.OnItemClickListener itemClickListener = new DepItemClickListener(this);

    /**
     * Popup header pieces; showPopup puts the count into the middle slot, giving for example
     * 搜索到11个分类.
     */
    String[] filterTexts = {
        "搜索到", "", "个分类"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleWithDescp();
        titleName.setText("选择科室");
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // The key is matched exactly, trailing space included. Nothing here clears the flag, so
        // once set it stays true for later intents.
        if (intent.hasExtra("NEED_DEPARTINFO ")) {
            needDepartInfo = true;
        }
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // Without both hospital extras nothing is loaded and the list stays empty.
        if (intent.hasExtra("HOSPITAL_NAME") && intent.hasExtra("HOSPITAL_CODE")) {
            hospitalName = intent.getStringExtra("HOSPITAL_NAME");
            hospitalCode = intent.getStringExtra("HOSPITAL_CODE");
            Log.v("aaa","hosCode:"+hospitalCode);
            ListDep listDep = ListDep.Cache.getListDep();
            // A cached list with at least one parent department is reused without a network
            // request.
            if (listDep != null && listDep.getParentDepList().size() > 0) {
                parentDeps = listDep.getParentDepList();
                onDepartmentsReady();
                fillSortLetters(parentDeps);
            } else {
                requestDepartments();
            }
        }
    }
    
    /**
     * 请求科室列表
     * 
     */

    private void requestDepartments() {
        MmApplication.getInstance().checkNetAndShowLoading(this);
        RequestBuilder rBuilder = new RequestBuilder();
        eventDispatcher.sendRequest(rBuilder.buildDepartmentList(hospitalCode), ListDep.class, new DepartmentListCallback(this));
    }

    final void onDepartmentsReady() {
    }

    /**
     * 填科室首字母信息
     * 
     * @param localDeps
     */
    void fillSortLetters(List localDeps) {
        // A null list returns without touching the view.
        if (null == localDeps)
            return;
        // Reused across calls and cleared, so letters from an earlier, larger list do not linger
        // in the sidebar.
        if (null == letterSet) {
            letterSet = new HashSet<String>();
        } else {
            letterSet.clear();
        }
        for (int i = 0; i < localDeps.size(); i++) {
            // 汉字转换成拼音
            String pinyin = characterParser
                    .toPinyin(((Dep)localDeps.get(i)).getDepartmentName());
            // Only the first pinyin character counts: pinyin starting with "n" gives N, and a
            // digit or other non-letter gives #. The Dep items are changed in place. An empty
            // pinyin string would make substring throw.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                ((Dep)localDeps.get(i)).setSortLetters(sortString.toUpperCase());
            } else {
                ((Dep)localDeps.get(i)).setSortLetters("#");
            }
            letterSet.add(((Dep)localDeps.get(i)).getSortLetters());
        }
        // Sorting and binding start only after every item has its sort letter.
        setupAdapter(localDeps);
    }

    /**
     * 更新字母列表
     * 
     */
    public void updateSideBar(List localDeps) {
        if (localDeps.size() > 0 && showSideBar) {
            sideBar.setVisibility(View.VISIBLE);
            // SideBar.letterItems is static, so this replaces the letters for every SideBar
            // instance.
            SideBar.letterItems = new String[letterSet.size()];
            letters = new ArrayList<String>();
            letters.addAll(letterSet);
            // Natural string order puts "#" (0x23) before A-Z (0x41-0x5A).
            Collections.sort(letters);
            letters.toArray(SideBar.letterItems);
            sideBar.invalidate();
        } else {
            // In this branch letters is not rebuilt, so the adapter receives whatever list an
            // earlier call left, or null on the first call.
            sideBar.setVisibility(View.INVISIBLE);
        }
    }


    @OnItemClick(R.id.dep_select_lv)
    public void depSelectItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 这是为了区分科室选择,是专家科室选择
        String departmentId = ((Dep) depAdapter.getDataList().get(position)).getDepartmentId();
        String departmentName = ((Dep) depAdapter.getDataList().get(position)).getDepartmentName();
        if (needDepartInfo) {
            // With an empty id no result is set, yet the activity still finishes.
            if (!CommonUtils.isEmpty(departmentId)) {
                setResult(
                        444,
                        new Intent().putExtra("DEPARTMENT_ID", departmentId).putExtra(
                                "DEPARTMENT_NAME", departmentName));
            }
            finish();
        } else {
            // 这是预约专家选择,是预约的科室选择
            new DoctorSelectorActivity.ScheduleLoader(this, eventDispatcher, dispatcher, eventModel,
                    eventModelB, (Dep) depAdapter.getDataList().get(position),
                    hospitalCode, hospitalName).requestSchedules();
        }
    }

    /**
     * 排序并显示科室列表
     */
    private void setupAdapter(List localDeps) {
        // 排序数据
        Collections.sort(localDeps, pinyinComparator);
        // The sort above reorders the given list in place. The first call wires the listeners and
        // creates the adapter; later calls only refresh the sidebar and the data.
        if (null == depAdapter) {
            // 初始化适配器，更新字母导航
            setupListeners(localDeps);
            updateSideBar(localDeps);
            depAdapter = new DepartmentSelectAdapter(this);
            depAdapter.setDataList(localDeps);
            depAdapter.setLetterAList(letters);
            depListView.setAdapter(depAdapter);
        }
        // 刷新
        else {
            updateSideBar(localDeps);
            depAdapter.setDataList(localDeps);
            depAdapter.setLetterAList(letters);
            depAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs once, from the first setupAdapter call, so the letter and resize listeners are built
     * around that call's list.
     */
    private void setupListeners(List localDeps) {
        // 设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new LetterTouchListener(this, localDeps));
        // 根据输入框输入值的改变来过滤搜索
        filterEdit = (ClearEditText)findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new FilterTextWatcher(this));
        rootLayout.setOnResizeListener(new ResizeListener(this, localDeps));
    }

    /**
     * Returns the index of the first Dep whose sort letter begins with the given character code,
     * e.g. 66 for "B", or -1 when none matches.
     */
    public int findLetterPosition(int text , List localDeps) {
        int position = -1;
        for (int index = 0; index < localDeps.size(); index++) {
            if (((Dep)localDeps.get(index)).getSortLetters().toUpperCase().charAt(0) == text) {
                position = index;
                break;
            }
        }
        return position;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr 输入的过滤文字
     */
    void filterDeps(String filterStr) {
        List localDeps = new ArrayList();
        // Empty text restores the full list: allDeps when it is set, otherwise parentDeps.
        if (TextUtils.isEmpty(filterStr)) {
            if (null != allDeps) {
                localDeps.addAll(allDeps);
            } else {
                localDeps.addAll(parentDeps);
            }
        } else {
            localDeps.clear();
            // Only parentDeps is searched. The raw text is matched against the name and
            // speciality, and the lowercased text against their pinyin initials and full pinyin,
            // so "EK" matches initials "ek". A null speciality counts as empty.
            for (Dep sortModel : parentDeps) {
                String name = sortModel.getDepartmentName();
                String tag = sortModel.getSpeciality();
                if (CommonUtils.isEmpty(tag)) {
                    tag = "";
                }
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.toPinyinInitials(name).indexOf(
                                filterStr.toString().toLowerCase()) != -1
                        || characterParser.toPinyin(name).indexOf(
                                filterStr.toString().toLowerCase()) != -1
                // 增加科室特长的搜索
                        || tag.indexOf(filterStr.toString()) != -1
                        || characterParser.toPinyinInitials(tag).indexOf(
                                filterStr.toString().toLowerCase()) != -1
                        || characterParser.toPinyin(tag).indexOf(
                                filterStr.toString().toLowerCase()) != -1) {
                    // 名称、科室特长的搜索,普通文字汉字和简拼
                    localDeps.add(sortModel);
                }
            }
        }
        // The filtered list goes through the same tagging, sorting and sidebar path as the first
        // load.
        fillSortLetters(localDeps);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Kept for the ScheduleLoader that a department tap starts.
        dispatcher = (DbEvent) getEvent(DbEvent.class);
    }

    @OnClick(R.id.back_bt)
    private void back(View view) {
        // Leaving through the back button returns code 444 with no data.
        setCancelResult();
        finish();
    }

    @OnClick(R.id.filter_bt)
    private void filterDepart(View view) {
        // The toggle flips even when there are no parent departments, so the next click reverses
        // it.
        filterActive=!filterActive;
        descpButton.setPressed(filterActive);

        if (parentDeps == null) {
            MmApplication.getInstance().showToast("没有大科室可获取", 1);
        } else {
            // The pressed state set above decides whether the popup opens or closes.
            if (descpButton.isPressed()) {
                descpButton.setBackgroundResource(R.color.act_bar_main_bg_press_new);
                descpButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.tv_filter_nor_press_new));
                popupDialog = new PopupDialog<Dep>(this, popupCallback, parentDeps,
                        filterIndex, descpButton);
                showPopup();
            } else {
                descpButton.setBackgroundResource(R.color.transparent);
                descpButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.tv_filter_nor_new));
                dismissPopup();
            }
        }

    }

    private void showPopup() {
        popupDialog.listView.setOnItemClickListener(itemClickListener);
        popupDialog.show();
        // The header count is the parent list size minus one, so 12 parents show 11.
        filterTexts[1] = (parentDeps.size() - 1) + "";
        popupDialog.setHeader(true, filterTexts[0] + filterTexts[1] + filterTexts[2]);
    }

    private void dismissPopup() {
        // The checks allow a call before any popup was created or after it was already dismissed.
        if (popupDialog != null) {
            if (popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts, and repeats are ignored. Back keys are consumed, and
        // every other key reaches super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            setCancelResult();
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the same code 444 as a successful selection but passes no intent, so a caller tells a
     * cancel apart by its null data.
     */
    public void setCancelResult() {
        setResult(444, null);
    }
}
