/*
 * Runs a keyword search over departments and doctors and switches the screen between an idle panel
 * of history and hot-search tags and a result list. A query arrives through the Enter key, a tag
 * click or onReady and goes to search. search records the keyword in history and filters
 * departments locally from the ListDep cache, fetching the list when the cache is empty. It asks
 * the server for doctors only for card or mobile numbers. Each path ends in showSearchResults,
 * which puts both lists into one adapter behind a header row, and the searchActive flag decides
 * whether Back returns to the idle panel or closes the screen.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.adapter.SearchAdapter;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.FlowLayout;
import com.prirator.mm.common.view.sortlistview.CharacterParser;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.ListDep;
import com.prirator.mm.entity.SearchResult;
import com.prirator.mm.entity.historykey.HistoryKey;
import com.prirator.mm.entity.hosdata.Dep;
import com.prirator.mm.entity.receiver.MostSearchWordsReceiver;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.net.IResponseListener;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.net.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面（包含医生和科室的搜索）
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BasicActivity {

    @ViewInject(R.id.textView1)
    private TextView titleTextView;
    /** 查询内容 */
    @ViewInject(R.id.et_search_content)
    EditText searchInput;
    @ViewInject(R.id.lv_search_result)
    private ListView resultListView;

    @ViewInject(R.id.ll_history)
    private LinearLayout historyLayout;

    /** 历史搜索内容所在布局 */
    @ViewInject(R.id.rl_history_search)
    private RelativeLayout historySearchLayout;
    /** 热门搜索内容所在布局 */
    @ViewInject(R.id.rl_hot_search)
    private RelativeLayout hotSearchLayout;
    /** 清除历史搜索按钮 */
    @ViewInject(R.id.iv_clear_history_search)
    private ImageView clearHistoryView;
    /** 热门搜索的tag */
    @ViewInject(R.id.fl_hot_search_tags)
    private FlowLayout hotTagsLayout;
    /** 历史搜索的一些tag */
    @ViewInject(R.id.fl_history_search_tags)
    private FlowLayout historyTagsLayout;
    /** 控制整个activity标识，true为正在查询显示查询结果页，false为无查询显示历史、热门 */
    private boolean searchActive = false;
    /**
     * Header row added to the result list. It holds the count title and takes list position 0,
     * which the item click listener subtracts. It stays null until the end of initViews.
     */
    private View resultHeaderView;

    /** 历史搜索标签类型 */
    private int historyTagType = 0;
    /**
     * Created on the first showSearchResults call and reused afterwards; later searches only swap
     * its data.
     */
    private SearchAdapter searchAdapter = null;
    DbEvent historyKeyService;// 历史服务
    private LogicEvent doctorEventService;
    private String lastKeyword;// 最后一次查询的关键字
    /** 最大历史搜索个数 */
    private static final int MAX_HISTORY_COUNT = 8;

    /**
     * Doctors from the last remote search. Every search resets it to null before any request
     * returns, and it stays null for plain keywords.
     */
    List<SearchResult.DocResult> doctors;
    /**
     * Departments matching the last keyword. Each search replaces it with a fresh list, so matches
     * never pile up across queries.
     */
    private List<Dep> departments;
    /**
     * Filled asynchronously by loadHotSearchWords. It stays null until that response arrives,
     * which keeps the hot section hidden.
     */
    List<String> hotSearchWords;
    private CharacterParser pinyinConverter;// 中文转拼音

    /**
     * Looks up the history storage and the logic event that openDoctorSelector later hands to the
     * schedule loader.
     */
    @Override protected void initEvents() {
        super.initEvents();
        historyKeyService = getEvent(DbEvent.class);
        doctorEventService = getEvent(LogicEvent.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();

        titleName.setText("搜索");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackClicked(v);
            }
        });

        // initState starts the hot-word request before initViews builds the tag panels. If the
        // response arrives later, loadHotSearchWords redraws the hot tags itself.
        initState();
        initViews();//绘制界面
    }

    public void initState() {
        pinyinConverter = CharacterParser.getInstance();
        loadHotSearchWords();

        lastKeyword = "";
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        // Starts in the idle state: the history panel visible and the result list hidden.
        showHistoryList();

        searchInput.setText("");
        searchInput.setOnKeyListener(keyListener);
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (v == clearHistoryView) {
                    // 清除历史记录
                    if (historyKeyService != null) historyKeyService.deleteAll();

                    // Redraws the hot tags so the hot section stays shown while the history
                    // section is hidden.
                    showHotSearchTags();// 重新绘制热门搜索的标签
                    hideHistory();// 隐藏

                    MmApplication.getInstance().showToast("清空完成", Toast.LENGTH_SHORT);
                }
            }
        });

        // 空数据处理
        super.initErrorTip(ErrorTips.Type.SEARCH_INFO_NULL);

        // 增加ListView无数据时的显示
        super.addNoDataFooter(resultListView);
        errorTips.setErrorTipRefreshBtn(true);// 开启刷新按钮

        // resultHeaderView is still null at this point, so this call only hides the no-data view;
        // the header is inflated further down.
        showResultHeader();
        showHistoryTags();
        showHotSearchTags();

        getLayoutInflater();
        // Inflated without a parent and attached with addHeaderView, which shifts every adapter
        // item down by one list position.
        resultHeaderView = LayoutInflater.from(this).inflate(R.layout.view_headview_search_lv, null);
        TextView resultTitle = (TextView) resultHeaderView.findViewById(R.id.tv_result_title);
        resultListView.addHeaderView(resultHeaderView);
    }

    @Override protected void onReady() {
        super.onReady();

        // Re-runs a search only when the input already holds non-blank text.
        String keyword = searchInput.getText().toString().trim();// 内容

        if (!TextUtils.isEmpty(keyword)) {
            search(keyword);
        }
    }

    /**
     * 显示查找结果列表
     */
    final void showSearchResults() {
        // Marks the result state so that Back returns to the idle panel instead of closing the
        // screen.
        searchActive = true;
        // Null lists count as zero. Example: 2 doctors and 3 departments give 5, so the result
        // page is shown with the title 找到5内容.
        int resultCount = 0;
        if (doctors != null) {
            resultCount += doctors.size();
        }
        if (departments != null) {
            resultCount += departments.size();
        }
        showResultList();
        if (resultCount > 0) {
            // showResultPage re-shows the history and hot tags, but the hide calls just below
            // override that, so only the header stays visible.
            showResultPage();
        } else {
            showNoResult();
        }
        hideHistory();
        hideHotSearch();
        TextView resultTitle = (TextView) resultHeaderView.findViewById(R.id.tv_result_title);
        resultTitle.setText("找到" + resultCount + "内容");

        // The adapter and its item click listener are attached only once; later calls reuse them.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(this, lastKeyword);
            resultListView.setAdapter(searchAdapter);
            resultListView.setOnItemClickListener(new SearchResultItemClickListener());
        }

        // Hands the adapter the current keyword together with both lists before asking it to
        // redraw.
        searchAdapter.setSearchContent(lastKeyword);
        searchAdapter.setDepartments(departments);
        searchAdapter.setDoctors(doctors);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 显示历史搜索标签
     */
    final void showHistoryTags() {
        // Rebuilds the history tags from storage on each call. A null or empty list hides the
        // whole history section.
        List<HistoryKey> historyKeys = historyKeyService.getHistoryKeys();
        if (historyKeys == null || historyKeys.size() == 0) {
            hideHistory();
            return;
        }

        historySearchLayout.setVisibility(View.VISIBLE);// 显示历史搜索

        // Clears the old tags first so repeated calls do not duplicate them.
        historyTagsLayout.removeAllViews();

        int tvColor = getResources().getColor(R.color.dark_tx_color);
        // Vertical padding is 5dp and horizontal padding double that, 10dp. Each tag's margin adds
        // 10dp on the left and none on the right.
        int tagPadding = CommonUtils.dip2px(this, 5);
        int tagPaddingHorizontal = tagPadding * 2;

        for (HistoryKey historyKey : historyKeys) {
            TextView headHisTag = new TextView(this);
            headHisTag.setSingleLine();// 单行显示
            TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
            headHisTag.setEllipsize(ellipsize);// 结尾省略
            headHisTag.setText(historyKey.getHistoryKey());// 历史关键字
            FlowLayout.LayoutParams tlp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            tlp.setMargins(tagPaddingHorizontal, tagPadding, 0, tagPadding);
            headHisTag.setPadding(tagPaddingHorizontal, tagPadding, tagPaddingHorizontal, tagPadding);
            headHisTag.setLayoutParams(tlp);
            headHisTag.setBackgroundResource(R.drawable.selector_search_tag_bg);
            headHisTag.setTextColor(tvColor);
            headHisTag.setTextSize(15);
            // Clicking a tag fills the input with its text and searches for it.
            headHisTag.setOnClickListener(tagClickListener);

            historyTagsLayout.addView(headHisTag);// 添加到历史搜索
        }
    }

    /**
     * 查询
     */
    private void search(String keyword) {
        // Classifies the keyword. A card number or a mobile number triggers a remote doctor
        // search, an empty string shows a no-result page at once, and anything else searches
        // departments only.
        String cardNo = "";
        String mobileNo = "";
        if (CardNoCipher.isCardNo(keyword)) {
            cardNo = keyword; // 就诊卡号
        } else if (CardNoCipher.isMobileNo(keyword)) {
            mobileNo = keyword; // 手机号
        } else if ("".equals(keyword)) {
            // Reached only when the keyword is neither a card nor a mobile number. The empty
            // result still goes through showSearchResults, so searchActive is set and the
            // no-result view shows.
            MmApplication.getInstance().showToast("抱歉，未搜索到相关结果！", Toast.LENGTH_LONG);
            doctors = null;
            departments = null;
            showSearchResults();
            return;
        }
        // Empty keywords return above, so blank entries are never saved to history.
        saveHistoryKey(keyword);// 保存查询关键字
        lastKeyword = keyword;
        // Clears doctors from any earlier search; for a plain keyword they stay null and only
        // departments are listed.
        doctors = null;
        // True when either number matched, since both strings start empty.
        if (!"".equals(cardNo + mobileNo)) {
            MmApplication.getInstance().checkNetAndShowLoading(this);

            showResultHeader();// 显示查询结果
            eventDispatcher.sendRequest(new RequestBuilder().searchDoctors(cardNo, mobileNo, "1", eventModel.getUser().getSessionId(), "13102",
                    eventModel.getUser().getIdNo()), SearchResult.class, new IResponseListener<SearchResult>() {

                @SuppressWarnings("unused") public void doResponse(Response<SearchResult> response) {
                }

                // Only a single-element list is taken. Any other response leaves doctors
                // empty.
                @Override public void doResponse(Response<SearchResult> response, List<SearchResult> list) {
                    if (list != null && list.size() == 1) {
                        SearchResult result = list.get(0);
                        doctors = result.getDocResult();
                    }
                    // Redraws even when the response is not a single element, so the result screen
                    // still shows the departments.
                    showSearchResults();
                }
            });
        }

        // 加载科室
        loadDepartments(keyword);
        // Departments are matched for every non-empty keyword, numbers included. With no doctor
        // request the results are drawn at once, and a department fetch, if one was started,
        // redraws them when it answers.
        if ("".equals(cardNo + mobileNo)) {
            showSearchResults();
        }
    }

    /**
     * Passes the doctor's hospital, department and expert id to
     * DoctorSelectorActivity.ScheduleLoader and asks it for schedules; called when a doctor row is
     * clicked.
     */
    public void openDoctorSelector(SearchResult.DocResult doctor) {
        new DoctorSelectorActivity.ScheduleLoader(this, eventDispatcher, historyKeyService, eventModel, doctorEventService, doctor.getHospitalCode(),
                doctor.getHospitalName(), doctor.getDepartmentId(), doctor.getDepartmentName()).setExpertId(doctor.getExpertId()).requestSchedules();
    }

    /**
     * Resets departments, then filters the cached department list, or fetches the list from the
     * server when the cache or its body is missing.
     */
    private void loadDepartments(String keyword) {
        departments = new ArrayList<>();
        ListDep listDep = ListDep.Cache.getListDep();
        if (listDep == null) {
            fetchDepartments(keyword);
        } else {
            List<Dep> localDepartments = listDep.getBody();
            if (localDepartments == null) {
                fetchDepartments(keyword);
            } else {
                filterDepartments(localDepartments, keyword);
            }
        }
    }

    /**
     * Adds each department whose name or speciality contains the keyword as typed, or whose pinyin
     * or pinyin initials contain the lower-cased keyword. A null speciality is replaced by an
     * empty string before matching.
     */
    private void filterDepartments(List<Dep> localDepartments, String keyword) {
        for (Dep dep : localDepartments) {
            String depName = dep.getDepartmentName();
            String depDesc = dep.getSpeciality();
            if (CommonUtils.isEmpty(depDesc)) {
                depDesc = "";
            }
            if (depName.indexOf(keyword.toString()) != -1 || pinyinConverter.toPinyin(depName).indexOf(keyword.toString().toLowerCase()) != -1
                    || pinyinConverter.toPinyinInitials(depName).indexOf(keyword.toString().toLowerCase()) != -1 || depDesc.indexOf(keyword.toString()) != -1
                    || pinyinConverter.toPinyin(depDesc).indexOf(keyword.toString().toLowerCase()) != -1
                    || pinyinConverter.toPinyinInitials(depDesc).indexOf(keyword.toString().toLowerCase()) != -1) {
                departments.add(dep);
            }
        }
    }

    /**
     * Loads the department list and stores it in ListDep.Cache so later searches filter locally.
     * It then filters the list and redraws the results.
     */
    private void fetchDepartments(final String keyword) {
        // 显示加载动画
        MmApplication.getInstance().checkNetAndShowLoading(this);

        eventDispatcher.sendRequest(new RequestBuilder().buildDepartmentList("13102"), ListDep.class, new IResponseListener<ListDep>() {

            @Override public void doResponse(Response<ListDep> response, List<ListDep> list) {
                // Only a single-element response is used. Any other response leaves departments
                // empty and draws nothing from this overload.
                if (list != null && list.size() == 1) {
                    ListDep listDep = list.get(0);
                    ListDep.Cache.into(listDep);

                    List<Dep> localDepartments = listDep.getBody();

                    filterDepartments(localDepartments, keyword);

                    showSearchResults();
                }
            }

            // This one-argument overload redraws the results with whatever lists are already set.
            @SuppressWarnings("unused") public void doResponse(Response<ListDep> response) {
                showSearchResults();
            }
        });
    }

    /**
     * 获取热门搜索
     */
    private void loadHotSearchWords() {
        // Hot words come from getHos_name of a single-element response. Any other response leaves
        // hotSearchWords null and the hot section hidden.
        eventDispatcher.sendRequest(new RequestBuilder().getHotSearchWords("13102", eventModel.getUser().getIdNo(), ""), MostSearchWordsReceiver.class, new IResponseListener<MostSearchWordsReceiver>() {

            @SuppressWarnings("unused") public void doResponse(Response<MostSearchWordsReceiver> response) {
            }

            @Override public void doResponse(Response<MostSearchWordsReceiver> response, List<MostSearchWordsReceiver> list) {
                if (list != null && list.size() == 1) {
                    MostSearchWordsReceiver wordsReceiver = list.get(0);
                    hotSearchWords = wordsReceiver.getHos_name();

                    showHotSearchTags();
                }
            }
        });
    }

    /**
     * Builds tags the same way as showHistoryTags but without single-line ellipsizing. A null or
     * empty word list hides the hot section.
     */
    final void showHotSearchTags() {
        if (hotSearchWords == null || hotSearchWords.size() == 0) {
            hideHotSearch();
            return;
        }

        hotSearchLayout.setVisibility(View.VISIBLE);// 显示热门搜索

        hotTagsLayout.removeAllViews();

        int tvColor = getResources().getColor(R.color.dark_tx_color);
        int tagPadding = CommonUtils.dip2px(this, 5);
        int tagPaddingHorizontal = tagPadding * 2;

        for (String keyword : hotSearchWords) {
            TextView hotSearchTag = new TextView(this);
            hotSearchTag.setText(keyword);
            FlowLayout.LayoutParams tlp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            tlp.setMargins(tagPaddingHorizontal, tagPadding, 0, tagPadding);
            hotSearchTag.setPadding(tagPaddingHorizontal, tagPadding, tagPaddingHorizontal, tagPadding);
            hotSearchTag.setLayoutParams(tlp);
            hotSearchTag.setBackgroundResource(R.drawable.selector_search_tag_bg);
            hotSearchTag.setTextColor(tvColor);
            hotSearchTag.setTextSize(15);
            hotSearchTag.setOnClickListener(tagClickListener);

            hotTagsLayout.addView(hotSearchTag);// 添加到热门搜索
        }
    }

    /**
     *  显示查询结果
     */
    final void showResultHeader() {
        // Null until initViews inflates the header, so early calls skip it.
        if (resultHeaderView != null) {
            resultHeaderView.setVisibility(View.VISIBLE);
        }
        super.hideNoData();// 隐藏空数据界面
    }

    /**
     * 隐藏查询结果
     */
    final void hideResultHeader() {
        if (resultHeaderView != null) {
            resultHeaderView.setVisibility(View.GONE);
        }
        super.showNoData();// 显示空数据界面
    }

    private void hideHistory() {
        historySearchLayout.setVisibility(View.GONE);// 隐藏历史搜索
    }

    private void hideHotSearch() {
        hotSearchLayout.setVisibility(View.GONE);// 隐藏热门搜索
    }

    /**
     * 没有结果
     */
    private void showNoResult() {
        hideHotSearch();
        hideHistory();
        if (resultHeaderView != null) {
            resultHeaderView.setVisibility(View.GONE);
        }

        // Shows the base class no-data view in place of the hidden header.
        showErrorTips(noDataTips);// 调用基类显示空数据界面的方法
    }

    /**
     * 显示 查询结果
     */
    private void showResultPage() {
        // Used both to show results and when Back leaves the result state. In the Back case
        // showHistoryList follows, so the restored tags become visible again.
        showHistoryTags();// 显示历史
        showHotSearchTags();// 显示热门
        if (resultHeaderView != null) {
            resultHeaderView.setVisibility(View.VISIBLE);
        }

        hideNoData();// 调用基类隐藏空数据界面的方法
    }

    /**
     * 保存 查询关键字
     */
    private void saveHistoryKey(String keyword) {
        if (historyKeyService != null) {
            // Each entry stores the tag type, the user id number and the current time.
            // historyTagType is always 0, since nothing in this class changes it.
            HistoryKey keyBean = new HistoryKey();
            // 查询所有历史记录
            List<HistoryKey> historyKeys = historyKeyService.getHistoryKeys();
            if (historyKeys != null) {
                // 遍历所有历史记录
                for (HistoryKey historyKey : historyKeys) {
                    // Deletes every stored entry equal to the keyword, so the keyword is kept once
                    // with a fresh timestamp.
                    if (historyKey.getHistoryKey().equals(keyword)) {
                        historyKeyService.deleteHistoryKey(historyKey);
                    }
                }
            }
            // 添加
            keyBean.setHistoryKeyTag(historyTagType);
            keyBean.setUserId(eventModel.getUser().getIdNo());
            keyBean.setHistoryKey(keyword);
            keyBean.setTimestamp(System.currentTimeMillis());
            historyKeyService.insertHistoryKey(keyBean);
            // 超过最大个数时删除较早的搜索记录
            List<HistoryKey> newHistoryKeys = historyKeyService.getHistoryKeys();
            // Trims only when the count exceeds 8, deleting entries older than the timestamp of
            // the item at index 7 of the list as returned.
            if (newHistoryKeys != null && newHistoryKeys.size() > MAX_HISTORY_COUNT) {
                historyKeyService.deleteHistoryKeysBefore(newHistoryKeys.get(7).getTimestamp());
            }
        }
    }

    /**
     * Same logic as the Back key in dispatchKeyEvent: in the result state it returns to the idle
     * panel and clears the input; otherwise it closes the screen.
     */
    private void onBackClicked(View v) {
        CommonUtils.hideKeyboard(this);
        if (searchActive) {
            showResultPage();// 返回到历史、热门搜索
            showHistoryList();
            searchActive = false;
            searchInput.setText("");
        } else {
            finish();
        }
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Every Back event is consumed, key-up included, so the base class never handles Back.
        // Only the first key-down of a press acts, and held repeats are ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (searchActive) {
                    showResultPage();
                    showHistoryList();
                    searchActive = false;
                    searchInput.setText("");
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 点击标签 输入查询关键字并查询
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            TextView tagText = (TextView) v;
            String keyword = tagText.getText().toString();

            searchInput.setText(keyword);
            search(keyword);
        }
    };
    /**
     * Searches the trimmed text on Enter key-down and consumes the event; other keys pass through
     * to the EditText.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {
                String keyword = ((EditText) v).getText().toString().trim();
                search(keyword);// 查询查询关键字
                return true;
            }
            return false;
        }
    };

    /**
     * 显示查询结果
     */
    private void showResultList() {
        resultListView.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * 显示历史记录
     */
    private void showHistoryList() {
        historyLayout.setVisibility(View.VISIBLE);// 显示历史
        resultListView.setVisibility(View.GONE);
    }

    /**
     * Maps list positions to data: position 0 is the header, then departments, then doctors.
     * Example: with 3 departments, position 5 gives index 4, which is past the departments, so
     * doctors[1] is opened.
     */
    public class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int realPostion = position - 1;
            if (realPostion >= 0) {
                int depSize = 0;
                if (departments != null) {
                    depSize = departments.size();
                    if (realPostion < depSize) {// 科室
                        Intent intent = new Intent(SearchActivity.this, DoctorSelectorActivity.class);
                        Dep dep = departments.get(realPostion);

                        // A department row opens DoctorSelectorActivity with the same hospital
                        // code literal used in the requests and the app name as hospital name.
                        intent.putExtra("HOSPITAL_CODE", "13102");
                        intent.putExtra("HOSPITAL_NAME", getString(R.string.app_name));
                        intent.putExtra("DEPARTMENT_ID", dep.getDepartmentId());
                        intent.putExtra("DEPARTMENT_NAME", dep.getDepartmentName());
                        startActivity(intent);
                        return;
                    }
                }

                realPostion -= depSize; // 医生
                if (doctors != null && realPostion < doctors.size()) {
                    openDoctorSelector(doctors.get(realPostion));
                }
            }
        }
    }
}
