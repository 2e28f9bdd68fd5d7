/*
 * Feeds the message home list with one row per message group. Each row shows an icon and a fixed
 * title chosen from the group type, the latest content, a relative time and an unread-count badge.
 * getView inflates or reuses a row, keeps its views in an IndexViewHolder stored as the row's tag,
 * and binds the UserMsgInfo at that position. The list is held by reference and setUserMsgInfoList
 * does not notify the list, so the caller has to trigger the refresh.
 */
package com.prirator.mm.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.UserMsgInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>Description: (消息推送的首页ListView的适配器)</p>
 */
public class MessageIndexAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserMsgInfo> mUserMsgInfoList;
    
    public MessageIndexAdapter(Context context, List<UserMsgInfo> userMsgInfoList) {
        this.mContext = context;
        this.mUserMsgInfoList = userMsgInfoList;
    }
    
    public void setUserMsgInfoList(List<UserMsgInfo> userMsgInfoList) {
        this.mUserMsgInfoList = userMsgInfoList;
    }

    @Override
    public int getCount() {
        return mUserMsgInfoList != null ? mUserMsgInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.view_item_msg_index_lv, null);
            holder = new IndexViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (IndexViewHolder) convertView.getTag();
        }
        UserMsgInfo msgInfo = mUserMsgInfoList.get(position);
        String title = "";
        // Group types "1" to "5" each pick their own icon and title. For type "1" the entity's
        // content is overwritten with fixed text, so that text is what this row and any later
        // reader of the same object see.
        if (msgInfo.getMsgGroupType().equals("1")) {
            holder.iconView.setImageResource(R.drawable.icon_health_tips);
            msgInfo.setMsgContent("让你的生活更贴心");
            title = "健康小贴士";
        } else if (msgInfo.getMsgGroupType().equals("4")) {
            holder.iconView.setImageResource(R.drawable.icon_my_diagnose_msg);
            title = "我的就诊提醒";
        } else if (msgInfo.getMsgGroupType().equals("2")) {
            holder.iconView.setImageResource(R.drawable.icon_my_register_msg);
            title = "我的预约挂号消息";
        } else if (msgInfo.getMsgGroupType().equals("3")) {
            holder.iconView.setImageResource(R.drawable.icon_my_report_msg);
            title = "我的报告单消息";
        } else if (msgInfo.getMsgGroupType().equals("5")) {
            holder.iconView.setImageResource(R.drawable.icon_my_pay_msg);
            title = "我的缴费提醒";
        }
        holder.titleView.setText(title);
        // Empty or null content falls back to "暂无数据", so the content line is never blank.
        if (TextUtils.isEmpty(msgInfo.getMsgContent())) {
            holder.contentView.setText("暂无数据");
        } else {
            holder.contentView.setText(msgInfo.getMsgContent());
        }
        holder.timeView.setText(buildTimeText(msgInfo.getCrtTime()));
        // The badge is hidden only when the count string is exactly "0"; any other string, such as
        // "12", is shown verbatim.
        if (!msgInfo.getUnReadNum().equals("0")) {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(msgInfo.getUnReadNum());
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    /**
     * Uses the same rules as the message list: the seconds since the "yyyy-MM-dd HH:mm:ss"
     * timestamp choose "刚刚" (under 60), the time of day (under 86400), "昨天" (under 172800) or the
     * date. Any exception is caught, so a value that doesn't parse, such as one written with
     * slashes, is returned and displayed unchanged.
     */
    private String buildTimeText(String orginTime) {
        String resultTime = orginTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        Date date = null;  
        try {  
            date = sdf.parse(orginTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date != null) {
            long duration = (System.currentTimeMillis() - date.getTime()) / 1000;
            if (duration < 60) {
                resultTime = "刚刚";
            } else if (duration < 86400) {
                sdf = new SimpleDateFormat("HH:mm:ss");
                resultTime = sdf.format(date);
            } else if (duration < 172800) {
                resultTime = "昨天";
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                resultTime = sdf.format(date);
            }
        }
        return resultTime;
    }
    
    /**
     * Its views are filled by ViewUtils.inject from the row layout ids; being static, it holds no
     * reference to the adapter.
     */
    static class IndexViewHolder {
        @ViewInject(R.id.iv_msg_index_icon)
        ImageView iconView;
        @ViewInject(R.id.tv_msg_index_title)
        TextView titleView;
        @ViewInject(R.id.tv_msg_index_content)
        TextView contentView;
        @ViewInject(R.id.tv_msg_index_time)
        TextView timeView;
        @ViewInject(R.id.tv_msg_index_unread)
        TextView unreadView;
    }
}
