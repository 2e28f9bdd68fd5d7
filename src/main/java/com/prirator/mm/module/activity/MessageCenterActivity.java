/*
 * Shows the logged-in user's message groups and lets the user open or delete a group. After the
 * login check in onCreate, initSwipeMenu wires the swipe menu, and loadMessages uses the cached
 * UserMsgInfoReceiver body when it has entries or otherwise requests the list from the server.
 * Pull-to-refresh and onReady also call requestMessageList, and server replies go to callback
 * objects built with this activity. updateMessageList renders msgList and shows the no-data tip
 * when it is empty. Clicking a group opens HealthTipsActivity or MessageListActivity with request
 * code 1, and a RESULT_OK from those screens reloads the list.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.ListRefresher;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.common.adapter.MessageIndexAdapter;
import com.prirator.mm.common.view.dialog.ConfirmDialog;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.User;
import com.prirator.mm.entity.UserMsgInfo;
import com.prirator.mm.entity.receiver.UserMsgInfoReceiver;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuCreator;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心Activity
 *
 */
@ContentView(R.layout.activity_msgcenter)
public class MessageCenterActivity extends BasicActivity {
	@ViewInject(R.id.lv_msg_center)
	private SwipeMenuListView msgListView;
	private SwipeMenuCreator menuCreator;
	private MessageIndexAdapter adapter;

	private String healthTipsUrl;
	/**
	 * Starts empty; loadMessages replaces it with the cached body. It is package-private, so other
	 * classes in this package can reach it.
	 */
	List<UserMsgInfo> msgList = new ArrayList<UserMsgInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();
        this.titleName.setText("消息中心");
        super.initErrorTip(ErrorTips.Type.DEFAULT_NO_DATA);
        super.initPullRefresh((ViewGroup) this.msgListView);

		// The menu and the first load are set up only when checkLogin returns false; otherwise
		// they wait for a 999 result in onActivityResult.
		if(!eventModelB.checkLogin(this)){
			this.initSwipeMenu();
		}
    }

	/**
	 * 绑定adapter和事件
	 */
	private void initSwipeMenu(){
		this.menuCreator = new MessageMenuCreator(this);
		this.msgListView.setOnMenuItemClickListener(new MessageMenuItemClickListener(this));
		this.msgListView.setMenuCreator(this.menuCreator);
		loadMessages();
	}

	private void loadMessages(){
		UserMsgInfoReceiver receiver = (UserMsgInfoReceiver) super.getMemoryCache(UserMsgInfoReceiver.class, 0);
		// A null receiver, a null body or a body with zero entries all fall back to a network
		// request through refreshMessages.
		if (receiver == null || receiver.getBody() == null || receiver.getBody().size() == 0){
			refreshMessages();
		}else{
			msgList = receiver.getBody();
			updateMessageList();
			super.pullRefreshView.b();
		}
	}

	/**
	 * 弹出删除确认框
	 * @param pos 列表项的位置
	 */
	protected void confirmDelete(int pos) {
		// The item position goes to the confirm listener along with this activity.
		ConfirmDialog dialog = new ConfirmDialog(this, "您确定要删除信息吗？", new DeleteConfirmListener(this, pos));
		dialog.setButtonText("取消", "确定");
		dialog.show();
    }

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	/**
	 * 刷新消息列表，需要检测网络错误
	 */
	private void refreshMessages(){
		//检测网络错误
		MmApplication.getInstance().checkNetAndShowLoading(this);
		//请求消息列表
		requestMessageList();
	}

	/**
	 * 	获取用户消息列表
	 */
	final void requestMessageList(){
		// Empty strings are used when no user is loaded, so the request is still sent.
		String idNo = "";
		String sessionId = "";
		//刷新userinfo
		UserManager.reload();
		if (UserManager.getCurrentUser() != null){
			User user = UserManager.getCurrentUser();
			idNo = user.getIdNo();
			sessionId = user.getSessionId();
			Log.d("my", "currentU.getIdNo()=" + user.getIdNo());
		}
		//请求list
		this.eventDispatcher.sendRequest(new RequestBuilder().getUserMsgParams(idNo, "", "", 0, "", "1", sessionId),
				UserMsgInfoReceiver.class, new MessageListCallback(this));
	}

	/**
	 * 删除消息
	 * @param pos
	 */
	final void deleteMessage(int pos){
		if (this.msgList == null || this.msgList.size() == 0)return;

		// Uses the same builder as requestMessageList, but with the item's group type parsed to an
		// int, and "all" and "2" in place of 0, "" and "1".
		User u = UserManager.getCurrentUser();
		//请求删除
		this.eventDispatcher.sendRequest(new RequestBuilder().getUserMsgParams(UserManager.getCurrentUser().getIdNo(), "", "", Integer.parseInt(msgList.get(pos).getMsgGroupType()), "all", "2", u.getSessionId()),
				UserMsgInfoReceiver.class, new DeleteMessageCallback(this));
	}

	/**
	 * 更新消息列表
	 */
	final void updateMessageList(){
		if (this.msgList == null || this.msgList.size() == 0){
			super.showErrorTips(noDataTips);
		}else{
			for (int i = 0; i<this.msgList.size(); i++){
				// Only the first group whose trimmed type is "1" is locked against swiping; the
				// loop stops at that item.
				if(this.msgList.get(i).getMsgGroupType().trim().equals("1")){
					//健康提示不可删除功能
					msgListView.setDisableTouchPosition(i);
					break;
				}
			}

			super.hideNoData();
		}

		if (this.adapter == null){
			this.adapter = new MessageIndexAdapter(this, this.msgList);
			this.msgListView.setAdapter(this.adapter);
		}else{
			this.adapter.setUserMsgInfoList(this.msgList);
			// notifyDataSetInvalidated is used on the existing adapter after its list is swapped,
			// rather than creating a new adapter.
			this.adapter.notifyDataSetInvalidated();
		}
	}

	@OnItemClick(R.id.lv_msg_center)
	private void onMsgTypeItemClick(AdapterView<?> parent, View view, int position, long id){
		// Positions at or past the end of msgList are ignored.
		if (position < this.msgList.size()){
			UserMsgInfo tmp = this.msgList.get(position);
			// 类型1直接进入健康提醒界面，其余类型进入消息列表
			if(tmp.getMsgGroupType().equals("1")){
				//向HealthTipsActivity发送intent信息
				Intent intent = new Intent(this, HealthTipsActivity.class);
				intent.putExtra("HEALTH_TIPS_URL", this.healthTipsUrl);
				// Every branch uses request code 1, and onActivityResult reacts to RESULT_OK from
				// any of them by calling loadMessages.
				startActivityForResult(intent, 1);
			}else if(tmp.getMsgGroupType().equals("4")){
				//向MessageListActivity发送intent信息
				Intent intent = new Intent(this, MessageListActivity.class);
				intent.putExtra("FLAG_MESSAGE_TYPE", 4);
				startActivityForResult(intent, 1);
			}else if(tmp.getMsgGroupType().equals("2")){
				//向MessageListActivity发送intent信息
				Intent intent = new Intent(this, MessageListActivity.class);
				intent.putExtra("FLAG_MESSAGE_TYPE", 2);
				startActivityForResult(intent, 1);
			}else if(tmp.getMsgGroupType().equals("3")){
				//向MessageListActivity发送intent信息
				Intent intent = new Intent(this, MessageListActivity.class);
				intent.putExtra("FLAG_MESSAGE_TYPE", 3);
				startActivityForResult(intent, 1);
			}else if(tmp.getMsgGroupType().equals("5")){
				//向MessageListActivity发送intent信息
				Intent intent = new Intent(this, MessageListActivity.class);
				intent.putExtra("FLAG_MESSAGE_TYPE", 5);
				startActivityForResult(intent, 1);
			}
		}
	}

	@OnClick(R.id.img_title_back)
	private void back(View view){
		finish();
	}

	@Override
	protected void onPullRefreshReady(AbPullToRefreshView pullToRefreshView) {
		super.onPullRefreshReady(pullToRefreshView);
		// A pull refresh skips the cache and the network check and goes straight to the server
		// request.
		this.requestMessageList();
	}

	@Override
	protected void onReady() {
		this.requestMessageList();
	}

	/**
	 * 处理登录及消息列表返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: request 99 with any result other than 999 closes the screen; a 999 result sets
		// up the menu and loads; RESULT_OK from a group screen reloads the list.
		if (requestCode == 99 && resultCode != 999){
			this.finish();
		}else if (resultCode == 999){
			this.initSwipeMenu();
		}else if (resultCode == RESULT_OK){
			this.loadMessages();
		}
	}
}
