/*
 * Profile tab of the main screen: it shows login state (name, phone, gender avatar) and wires
 * eleven menu text views, found by resource name, to their actions. Those actions include
 * patients, protocol, about, feedback, version check, payment, appointments and logout.
 * refreshUserInfo runs on each resume and after logout, and it also requests the unread feedback
 * count. Feedback needs camera and storage permission first. The request uses hashCode() as its
 * code, and onRequestPermissionsResult matches that code to open feedback. Visibility changes are
 * passed to MobclickAgent only after onCreate has set created.
 */
package com.prirator.mm.module.fragment.maintabchildfrag;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.SzApplication;
import com.prirator.mm.common.util.BitmapUtilsFactory;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.AboutUsActivity;
import com.prirator.mm.module.activity.BespeakActivity;
import com.prirator.mm.module.activity.CommUsedPatientActivity;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.PayQueryCostActivity;
import com.prirator.mm.module.activity.ProtocolActivity;
import com.prirator.mm.module.activity.ResetPhoneActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

public class MineFragment extends BasicFragment implements View.OnClickListener {
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    public MineFragment() {
    }

    private View rootView; // 缓存Fragment view

    private BitmapUtils defaultAvatar;

    protected boolean created = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        created = true;

        defaultAvatar = BitmapUtilsFactory.create(SzApplication.getInstance(), R.drawable.notlogin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation, view injection and listener wiring happen once; the retained instance reuses
        // this view tree afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            ViewUtils.inject(this, rootView);
            initViews();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Unlike the other views, this lookup runs on every onCreateView call, outside the cache
        // guard.
        notReadMsgView = (ImageView) rootView.findViewById(R.id.not_read_msg);
        return rootView;
    }

    private ImageView avatarView;

    /**
     * menu item textviews
     */
    private TextView[] menuTextViews = new TextView[11];

    /**
     * Fills menuTextViews so that index i holds the view with id "textView" + (i+1), e.g. index 7
     * is textView8, the logout item.
     */
    private void initViews() {
        avatarView = (ImageView) rootView.findViewById(R.id.imageView1);
        avatarView.setOnClickListener(this);
        int id;
        for (int i = 0; i < menuTextViews.length; i++) {
            // Each id is resolved by name at runtime, so the layout must define textView1 through
            // textView11; a missing one leaves a null entry and the next line throws.
            id = SzApplication.getResourceId("id", "textView" + (i + 1));
            menuTextViews[i] = (TextView) rootView.findViewById(id);
            menuTextViews[i].setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        // When logged out, textView1 shows a placeholder and the phone and logout items are
        // hidden.
        if (!eventModelF.isLogin()) {
            avatarView.setImageResource(R.drawable.notlogin);
            menuTextViews[0].setText("未登录");
            menuTextViews[1].setVisibility(View.GONE);
            menuTextViews[7].setVisibility(View.INVISIBLE);
        } else {
            // Visibility is restored explicitly because the logged-out branch may have hidden
            // these items on an earlier call.
            menuTextViews[0].setVisibility(View.VISIBLE);
            menuTextViews[1].setVisibility(View.VISIBLE);
            menuTextViews[7].setVisibility(View.VISIBLE);

            String name = eventModelF.getUser().getName();
            String phone = eventModelF.getUser().getPhoneNumber();

            menuTextViews[0].setText(name);
            menuTextViews[1].setText(phone);

            // The avatar is chosen by gender; there is no per-user image.
            if (eventModelF.getUser().isMan()) {
                avatarView.setImageResource(R.drawable.man_default);
            } else {
                avatarView.setImageResource(R.drawable.woman_default);
            }
        }
        // The unread feedback count is requested on every refresh, whatever the login state.
        FeedbackAPI.getFeedbackUnreadCount(new FeedbackCountCallback(this));
    }

    ImageView notReadMsgView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView1:
                // Tapping the avatar starts login through the host activity when logged out, or
                // opens the phone reset screen when logged in.
                if (!eventModelF.isLogin()) {
                    ((MainTabActivity) getActivity()).startAuthForResult();
                } else {
                    startActivity(new Intent(getActivity(), ResetPhoneActivity.class));
                }
                break;
            case R.id.textView3:
                MmApplication.getInstance().showToast("暂未开通此功能",Toast.LENGTH_SHORT);
                break;
            case R.id.textView4:
                startActivity(new Intent(getActivity(), CommUsedPatientActivity.class));
                break;
            case R.id.textView5:
                startActivity(new Intent(getActivity(), ProtocolActivity.class));
                break;
            case R.id.textView6:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.textView7:
                // Feedback opens at once only when requestPermissions2 returns true; otherwise
                // onRequestPermissionsResult opens it when the same hashCode() request code comes
                // back.
                if (requestPermissions2(hashCode(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    openFeedback();
                }
                break;
            case R.id.textView9:
                // Asks the shared model for a version check using the flags true and false.
                eventModelE.checkVersion(getActivity(), true, false);
                break;
            case R.id.textView10:
                startActivity(new Intent(getActivity(), PayQueryCostActivity.class));
                break;
            case R.id.textView11:
                startActivity(new Intent(getActivity(), BespeakActivity.class));
                break;
            case R.id.textView8:
                // Logout is ignored when nobody is logged in; after logout the UI is refreshed
                // into the logged-out state.
                if (eventModelF.isLogin()) {
                    eventModelF.logout();
                    refreshUserInfo();
                }
                break;
        }
    }

    private void openFeedback() {
        org.json.JSONObject mJsonObject = new org.json.JSONObject();
        try {
            // The current user's phone, name and id number are sent as extra info with the
            // feedback; if a put throws, the trace is printed and the fields already added are
            // kept.
            mJsonObject.put("phone", eventModelF.getUser().getPhoneNumber());
            mJsonObject.put("name", eventModelF.getUser().getName());
            mJsonObject.put("idNo", eventModelF.getUser().getIdNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FeedbackAPI.setAppExtInfo(mJsonObject);
        FeedbackAPI.openFeedbackActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ///这里记得判断页面的初始化状态
        if (created) {
            if (isVisibleToUser) {
                Log.i("aaa", "on**Resume:" + this.getClass().getSimpleName());
                MobclickAgent.a(this.getClass().getSimpleName());
            } else {
                Log.i("aaa", "on**Pause:" + this.getClass().getSimpleName());
                MobclickAgent.b(this.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens feedback whenever the request code matches this fragment's hashCode(), without
        // inspecting grantResults.
        if (requestCode == this.hashCode()) {
            openFeedback();
        }
    }
}
