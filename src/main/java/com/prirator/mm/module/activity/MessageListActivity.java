/*
 * Shows one category of the user's messages, chosen by the "FLAG_MESSAGE_TYPE" extra, and lets the
 * user delete one message, a checked set, or all of them. Setup runs through setupHeader: it sets
 * the title, installs pull-to-refresh, resets selection mode, then either shows the cached list
 * and starts a refresh, or requests the list from the server. Every server response replaces
 * msgInfos, is written to the memory cache keyed by the message type, and is redrawn by
 * refreshList, which rebuilds selectedFlags to match msgInfos. Selection mode swaps the header
 * buttons and shows the delete bar, and selectedCount follows the checked rows through
 * updateSelectedCount.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.adapter.MessageAdapter;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.dialog.ConfirmDialog;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.User;
import com.prirator.mm.entity.UserMsgInfo;
import com.prirator.mm.entity.receiver.UserMsgInfoReceiver;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.net.RequestCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心子页面
 */
@ContentView(R.layout.activity_msgcenter_sub)
public class MessageListActivity extends BasicActivity {
    @ViewInject(R.id.lv_msg_info)
    private ListView msgListView;
    /**
     * Created on the first refreshList call and reused afterwards, so later lists are handed to it
     * rather than to a new adapter.
     */
    private MessageAdapter adapter;
    /**
     * Latest message list from the cache or the server. Each response replaces it whole, and it
     * may be null before the first load.
     */
    List<UserMsgInfo> msgInfos;
    /**
     * Parallel to msgInfos: entry i says whether row i is checked. refreshList rebuilds it all
     * false, and deleteMessages relies on it having the same length as msgInfos.
     */
    List<Boolean> selectedFlags;
    @ViewInject(R.id.tv_selected_count)
    private TextView selectedCountView;
    @ViewInject(R.id.tv_delete_all)
    private TextView deleteAllView;
    @ViewInject(R.id.tv_delete)
    private TextView deleteView;
    @ViewInject(R.id.rl_msg_delete)
    private RelativeLayout deleteBar;

    /**
     * Read from the intent. It picks the title, the cache slot, the request argument and the
     * detail screen. The default -1 matches no case, which leaves the title empty and row taps
     * doing nothing.
     */
    int messageType = -1;
    /**
     * Chosen alongside the title in setupHeader. It stays -1 for types other than 2 to 5.
     */
    int iconRes = -1;

    /**
     * Count of checked rows. It is changed only through updateSelectedCount.
     */
    int selectedCount = 0;

    boolean selectMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the injected views and the click handlers. setupHeader uses msgListView and
        // deleteBar, so this must run first.
        ViewUtils.inject(this);
        // 初始化顶部栏及其统一的事件处理
        initTitleWithDescp();
        super.initErrorTip(ErrorTips.Type.DEFAULT_NO_DATA);
        messageType = getIntent().getIntExtra("FLAG_MESSAGE_TYPE", -1);
        // The list is built here only when the login check returns false. Otherwise
        // onActivityResult calls setupHeader once it sees result code 999.
        if (!eventModelB.checkLogin(this)) {
            setupHeader();
        }
    }


    @Override
    protected void initTitleWithDescp() {
        super.initTitleWithDescp();
        // rightText is looked up here because exitSelectMode and enterSelectMode toggle it, and
        // setupHeader calls exitSelectMode.
        rightText = (TextView) findViewById(R.id.reg_title_right_tx);
        descpButton.setImageResource(R.drawable.selector_msg_delete_new);
        rightText.setText("取消");
        // The cancel text stays hidden until enterSelectMode shows it.
        rightText.setVisibility(View.GONE);
    }

    private void setupHeader() {
        String title = "";
        switch (messageType) {
            case 2:
                title = "我的预约挂号消息";
                iconRes = R.drawable.icon_my_register_msg;
                break;
            case 3:
                title = "我的报告单消息";
                iconRes = R.drawable.icon_my_report_msg;
                break;
            case 4:
                title = "我的就诊提醒";
                iconRes = R.drawable.icon_my_diagnose_msg;
                break;
            case 5:
                title = "我的缴费提醒";
                iconRes = R.drawable.icon_my_pay_msg;
                break;
            default:
                break;
        }
        titleName.setText(title);
        // Installed before loadCachedMessages, which uses pullRefreshView when a cached list
        // exists.
        super.initPullRefresh(msgListView);
        // On the first call the adapter is still null, so only the header views, the delete bar
        // and the count are reset.
        exitSelectMode();
        this.loadCachedMessages();
    }

    private void loadCachedMessages() {
        // Cache entries are keyed by receiver class plus messageType, so each message category
        // keeps its own slot.
        UserMsgInfoReceiver cacheInfo = (UserMsgInfoReceiver) getMemoryCache(UserMsgInfoReceiver.class, messageType);
        // An empty cached body counts as a miss, the same as no entry.
        if (cacheInfo == null || cacheInfo.getBody() == null || cacheInfo.getBody().size() == 0) {
            // 没有cache时从网上取
            fetchFromNetwork();
            return;
        }
        // The cached list is drawn at once, then startRefresh asks for fresh data.
        msgInfos = cacheInfo.getBody();
        refreshList();
        pullRefreshView.startRefresh();
    }

    private void fetchFromNetwork() {
        // The loading indicator shown here is dismissed in onSuccess of requestMessages.
        MmApplication.getInstance().checkNetAndShowLoading(this);
        requestMessages();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    /**
     * 向服务器发起消息列表请求
     *
     * @Title: requestMessages
     */
    @SuppressWarnings("static-access")
    final void requestMessages() {
        String id = "";
        // The user is refreshed first. With no user, the id number and session id are sent as
        // empty strings.
        eventModel.refreshUser();
        if (eventModel.getUser() != null){
            User currentU = eventModel.getUser();
            id = currentU.getIdNo();
        Log.d("my", "currentU.getIdNo()="+currentU.getIdNo());
        }
        // The action argument is "1" here, "2" in deleteMessages and "3" in deleteMessage. The
        // empty string in the id slot means no message ids.
        eventDispatcher.sendRequest(new RequestBuilder().getUserMsgParams(id, "", "", messageType, "", "1",
                eventModel.getUser() != null ? eventModel.getUser().getSessionId() : ""), UserMsgInfoReceiver.class,
                new RequestCallback<UserMsgInfoReceiver>() {

                    @Override
                    public void onSuccess(UserMsgInfoReceiver receiver) {
                        msgInfos = receiver.getBody();
                        // 写cache
                        putMemoryCache(UserMsgInfoReceiver.class, messageType, receiver);
                        refreshList();
                        MmApplication.getInstance().dismissLoading();
                        pullRefreshView.stopRefresh();

                    }

                    @Override
                    public void onFail(UserMsgInfoReceiver receiver) {
                        // On failure only the pull indicator is stopped, and the list keeps its
                        // previous contents.
                        super.onFail(receiver);
                        pullRefreshView.stopRefresh();
                    }
                });
    }

    /**
     * 刷新消息列表显示 <br/>
     *
     * @Title: refreshList
     */
    final void refreshList() {
        // A null or empty list shows the no-data tip. Either way, the adapter below still receives
        // the list.
        if (msgInfos == null || msgInfos.size() == 0) {
            super.showErrorTips(noDataTips);
        } else {
            super.hideNoData();
        }
        // Every refresh clears all checks. For example, three messages give [false, false, false]
        // regardless of earlier selections.
        selectedFlags = new ArrayList<Boolean>();
        for (int i = 0; msgInfos != null && i < msgInfos.size(); i++) {
            selectedFlags.add(false);
        }
        if (adapter == null) {
            adapter = new MessageAdapter(MessageListActivity.this, msgInfos, selectedFlags);
            adapter.setOnMoreActionListener(new MessageAdapter.OnMoreActionListener() {

                @Override
                public void onMoreClick(View v, int position) {
                }

                @Override
                public void onSelectChanged(CompoundButton buttonView, boolean isChecked, int position) {
                    // The count moves by one per change instead of recounting the flags. For
                    // example, count 2 followed by one uncheck gives 1.
                    selectedFlags.set(position, isChecked);
                    updateSelectedCount(isChecked ? selectedCount + 1 : selectedCount - 1);
                }

                public void onItemDeleteClick(int position) {
                    deleteMessage(position);
                }

            });
            msgListView.setAdapter(adapter);
        } else {
            adapter.setMsgInfos(msgInfos);
            adapter.setSelectedMessageList(selectedFlags);
            // In selection mode the rows are notified as changed; otherwise the adapter's data is
            // marked invalidated.
            if (adapter.isSelectMode()) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    @OnItemClick(R.id.lv_msg_info)
    private void onItemDetailClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        Intent intent = new Intent();
        Class<?> clz = null;
        // The position indexes the adapter's own list, which refreshList keeps equal to msgInfos.
        final UserMsgInfo msgInfo = (UserMsgInfo)adapter.getMsgInfos().get(position);
        final String flow = msgInfo.getFlow();
        final String hospitalCode = msgInfo.getHospitalCode();
        // 根据消息类型跳转到对应的详情页
        switch (messageType) {
            case 2:
                clz = ReservationOrDiagnoseDetailNewActivity.class;
                // For type 2 a missing flow stops here after a short message, and no screen opens.
                if (CommonUtils.isEmpty(flow)) {
                    com.ab.c.h.a(this, "排班流水号为空");
                    return;
                }
                intent.putExtra("flow", flow);
                intent.putExtra("HOSPITAL_CODE", hospitalCode);
                break;
            case 3:
                clz = MineReportActivity.class;
                break;
            case 4:
                // Type 4 opens the main tab at the order page and closes this screen instead of
                // opening a detail page.
                MainTabActivity.start(this, ComConstant.LocalPush.Arg.INTENT_HOME_ORDER);
                finish();
                return;
            case 5:
                clz = PayQueryCostActivity.class;
                break;
            default:
                break;
        }

        // Types 3 and 5 open their screens without extras, and unknown types open nothing.
        if (clz != null) {
            intent.setClass(this, clz);
            startActivity(intent);
        }

    }

    @OnClick({R.id.img_title_back, R.id.tv_delete_all, R.id.tv_delete,
            R.id.title_descp_btn, R.id.reg_title_right_tx})
    private void back(View view) {
        // One handler serves every header and delete-bar click, told apart by view id.
        switch (view.getId()) {
            case R.id.tv_delete_all: // 删除全部
                if (msgInfos != null && msgInfos.size() > 0) {
                    showDeleteAllDialog();
                }
                break;
            case R.id.tv_delete: // 删除选中的
                if (selectedCount > 0) {
                    showDeleteSelectedDialog();
                }
                break;

            case R.id.img_title_back:
                finish();
                break;
            case R.id.title_descp_btn:
                // Selection mode is entered only when there is something to select.
                if (msgInfos != null && msgInfos.size() > 0) {
                    enterSelectMode();
                }
                break;
            case R.id.reg_title_right_tx:
                exitSelectMode();
                break;
            default:
                break;
        }
    }

    /**
     * 根据选择时执行删除操作 <br/>
     *
     * @param isDelAll 是否删除全部
     * @Title: deleteMessages
     */
    private void deleteMessages(boolean isDelAll) {
        // With nothing listed there is nothing to delete, and no request is sent.
        if (msgInfos == null || msgInfos.size() == 0)
            return;
        // "all" asks the server to delete the whole category. Otherwise the checked ids are joined
        // with "|", e.g. flags [true, false, true] over ids 11, 12, 13 give "11|13".
        String msgIds = "all";
        if (!isDelAll) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < selectedFlags.size(); i++) {
                if (selectedFlags.get(i)) {
                    ids.append(msgInfos.get(i).getMsgId()).append("|");
                }
            }
            // Drops the trailing "|". The caller reaches this only when selectedCount > 0, which
            // is meant to guarantee at least one id.
            ids.deleteCharAt(ids.length() - 1);
            msgIds = ids.toString();
        }

        // 发送删除消息
        eventDispatcher.sendRequest(new RequestBuilder().getUserMsgParams(eventModel.getUser().getIdNo(), "", "",
                messageType, msgIds, "2", eventModel.getUser().getSessionId()), UserMsgInfoReceiver.class,
                new RequestCallback<UserMsgInfoReceiver>() {
                    @Override
                    public void onSuccess(UserMsgInfoReceiver r) {
                        // The response carries the remaining list. Selection mode stays on, and
                        // the refreshed flags start all unchecked.
                        msgInfos = r.getBody();
                        putMemoryCache(UserMsgInfoReceiver.class, messageType, r);
                        // 刷新列表
                        refreshList();
                        updateSelectedCount(0);
                        MmApplication.getInstance().dismissLoading();
                    }
                });
    }

    /**
     * 显示删除全部消息提报框 <br/>
     *
     * @Title: showDeleteAllDialog
     */
    private void showDeleteAllDialog() {
        ConfirmDialog confirmDialog;
        confirmDialog = new ConfirmDialog(MessageListActivity.this, "您确定要删除信息吗？",
                new ConfirmDialog.OnConfirm() {
                    @Override
                    public void onConfirm() {
                        // Nothing is deleted unless the user confirms.
                        deleteMessages(true);
                    }
                });
        confirmDialog.setButtonText("取消", "确定");
        confirmDialog.show();
    }

    private void showDeleteSelectedDialog() {
        ConfirmDialog confirmDialog;
        confirmDialog = new ConfirmDialog(MessageListActivity.this, "您确定要删除信息吗？",
                new ConfirmDialog.OnConfirm() {
                    @Override
                    public void onConfirm() {
                        // Deletes only the rows checked in selectedFlags.
                        deleteMessages(false);
                    }
                });
        confirmDialog.setButtonText("取消", "确定");
        confirmDialog.show();
    }

    /**
     * 删除消息 <br/>
     *
     * @Title: deleteMessage
     */
    final void deleteMessage(int position) {
        // 发送删除消息
        eventDispatcher.sendRequest(new RequestBuilder().getUserMsgParams(eventModel.getUser().getIdNo(), "", "",
                messageType, String.valueOf(msgInfos.get(position).getMsgId()), "3", eventModel.getUser().getSessionId()), UserMsgInfoReceiver.class,
                new RequestCallback<UserMsgInfoReceiver>() {
                    // The single-message delete sends action "3" with the row's id. On success it
                    // leaves selection mode before redrawing.
                    @Override
                    public void onSuccess(UserMsgInfoReceiver r) {
                        msgInfos = r.getBody();
                        putMemoryCache(UserMsgInfoReceiver.class, messageType, r);
                        // 刷新列表
                        exitSelectMode();
                        refreshList();
                        MmApplication.getInstance().dismissLoading();
                    }
                });
    }

    final void exitSelectMode() {
        // Restores the normal header and zeroes the count. The adapter is told only once it
        // exists.
        backButton.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        descpButton.setVisibility(View.VISIBLE);
        deleteBar.setVisibility(View.GONE);
        updateSelectedCount(0);
        if (adapter != null) {
            adapter.setSelectMode(false);
        }
    }

    private void enterSelectMode() {
        // INVISIBLE rather than GONE keeps the back button's space, so the title does not shift.
        backButton.setVisibility(View.INVISIBLE);
        rightText.setVisibility(View.VISIBLE);
        descpButton.setVisibility(View.GONE);
        deleteBar.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setSelectMode(true);
        }
        // Flags are cleared in place, on the same list the adapter was given, so earlier checks
        // are dropped on entry.
        if (selectedFlags != null) {
            for (int i = 0; i < selectedFlags.size(); i++) {
                selectedFlags.set(i, false);
            }
        }
        updateSelectedCount(0);
    }

    @Override
    protected void onPullRefreshReady(AbPullToRefreshView view) {
        super.onPullRefreshReady(view);
        // A pull always goes to the server, bypassing the cache.
        this.requestMessages();
    }

    @Override
    public void finish() {
        // Every close, including back and the type 4 jump, returns RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * 通过更新文本框的值使数据和UI保持一致
     *
     * @Title: updateSelectedCount
     */
    public void updateSelectedCount(int count) {
        // Keeps the counter and its label in step. Every change to the count goes through here.
        selectedCount = count;
        selectedCountView.setText("已选 " + count);
    }

    @Override
    protected void onReady() {
        super.onReady();
        // Requests the list from the server each time the base class signals readiness.
        requestMessages();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 with any result other than 999 closes the screen. Result 999 runs the setup
        // that onCreate skipped.
        if (requestCode == 99 && resultCode != 999) {
            finish();
        } else if (resultCode == 999) {
            this.setupHeader();
        }
        // The pull indicator is stopped in every case.
        pullRefreshView.stopRefresh();
    }
}
