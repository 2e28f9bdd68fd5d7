/*
 * Backs a message list whose rows show a title, a relative time, content and an icon, and which
 * can switch into a multi-select mode with a checkbox on each row. getView binds one UserMsgInfo
 * per row and reuses a MessageItemHolder kept in the row's tag. That holder forwards checkbox
 * changes and "more" taps to the registered OnMoreActionListener, together with the row's current
 * position. The selection state lives in a caller-supplied List<Boolean> indexed like the message
 * list, and setSelectMode shows or hides the checkbox column and forces the rows to rebind.
 */
package com.prirator.mm.common.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.UserMsgInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>Description: (消息推送中心的ListView适配器)</p>
 */
public class MessageAdapter extends BaseAdapter{

    
    public static final String ELLIPSIS = "...";
    public static final int LIMITED_LENGTH = 30;

    /**
     * Callback for row actions; both methods receive the position last stored in the holder of the
     * row that raised the event.
     */
    public interface OnMoreActionListener {
        /**
         * 点击“更多”按钮
         */
        void onMoreClick(View v, int position);
        
        /**
         * 多选框的状态改变
         */
        void onSelectChanged(CompoundButton buttonView, boolean isChecked, int position);
    }
    
    private Activity activity;
    private OnMoreActionListener mOnMoreActionListener;
    private List<UserMsgInfo> msgInfos;
    private LayoutInflater inflater;
    
    private boolean mIsSelectedMode = false;
    /**
     * Set true while getView writes the checkbox state, so that onCheckedChanged can tell a
     * programmatic update from a user tap.
     */
    private boolean mIsSkip = false;
    private SparseBooleanArray mExpandArray;
    /**
     * Shared with the caller so it can read the selections; in select mode it needs an entry for
     * every position below getCount(), or get(position) throws.
     */
    private List<Boolean> mSelectedMessageList;
    
    public MessageAdapter(Activity activity, List<UserMsgInfo> msgInfos,
                                    List<Boolean> selectedMessageList) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.setMsgInfos(msgInfos);
        this.setSelectedMessageList(selectedMessageList);
    }

    @Override
    public int getCount() {
        return getMsgInfos() == null ? 0 : getMsgInfos().size();
    }

    @Override
    public Object getItem(int position) {
        return getMsgInfos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageItemHolder holder;
        UserMsgInfo msgInfo = getMsgInfos().get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_item_message_lv_new, null);
            holder = new MessageItemHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
            // Listeners are attached only when the row is first inflated, and the holder itself is
            // the listener, so a recycled row reports whichever position it was last bound to.
            holder.selectCheckBox.setOnCheckedChangeListener(holder);
            holder.showMoreView.setOnClickListener(holder);
        } else {
            holder = (MessageItemHolder) convertView.getTag();
        }
        // 刷新复选框状态时不回调监听器
        mIsSkip = true;
        holder.position = position;
        if (mIsSelectedMode) {
            // Reading the caller's list here restores each recycled checkbox to its own row's
            // state instead of the previous row's.
            holder.selectCheckBox.setChecked(mSelectedMessageList.get(position));
            holder.selectCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.selectCheckBox.setVisibility(View.GONE);
        }
        // setChecked notifies its listener at once, so the flag is cleared only after the checkbox
        // is updated; that notification is ignored, while later user taps get through.
        mIsSkip = false;
        holder.titleView.setText(msgInfo.getMsgTitle());
        holder.timeView.setText(getMsgShowTime(msgInfo.getCrtTime()));
        holder.contentView.setText(msgInfo.getMsgContent());
        holder.titleImageView.setImageResource(msgInfo.getMsgDefaultTitlePicResId());
        return convertView;
    }
    
    private class MessageItemHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        @ViewInject(R.id.msg_item_title)
        TextView titleView;
        @ViewInject(R.id.msg_item_time)
        TextView timeView;
        @ViewInject(R.id.msg_item_title_img)
        ImageView titleImageView;
        @ViewInject(R.id.msg_item_cb_selected)
        CheckBox selectCheckBox;
        @ViewInject(R.id.msg_item_showmore_btn)
        TextView showMoreView;
        @ViewInject(R.id.msg_item_content)
        TextView contentView;
        int position;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mOnMoreActionListener != null && !mIsSkip) {
                mOnMoreActionListener.onSelectChanged(buttonView, isChecked, position);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnMoreActionListener != null) {
                mOnMoreActionListener.onMoreClick(v, position);
            }
        }
        
    }
    
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and picks a label from the seconds elapsed: under
     * 60 gives "刚刚", under 86400 the time of day, under 172800 "昨天", and anything else the date.
     * For example, a message 5400 seconds old shows as HH:mm:ss, and one 100000 seconds old shows
     * "昨天". A string that fails to parse is returned as given. A timestamp in the future gives a
     * negative duration and so also shows "刚刚".
     */
    private String getMsgShowTime(String orginTime) {
        String resultTime = orginTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        Date date = null;  
        try {  
            date = sdf.parse(orginTime);
        } catch (ParseException e) {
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

    public List<UserMsgInfo> getMsgInfos() {
        return msgInfos;
    }

    /**
     * A null list keeps the old mExpandArray and makes getCount() return 0; a non-null one gets a
     * fresh array sized to it.
     */
    public void setMsgInfos(List<UserMsgInfo> msgInfos) {
        this.msgInfos = msgInfos;
        if (msgInfos != null) {
            mExpandArray = new SparseBooleanArray(msgInfos.size());
        }
    }
    
    /**
     * notifyDataSetInvalidated makes the list rebind every visible row, which is how the
     * checkboxes appear or disappear after the mode changes.
     */
    public void setSelectMode(boolean isSelectedMode) {
        mIsSelectedMode = isSelectedMode;
        this.notifyDataSetInvalidated();
    }
    
    public boolean isSelectMode() {
        return mIsSelectedMode;
    }

    public void setOnMoreActionListener(OnMoreActionListener onMoreActionListener) {
        this.mOnMoreActionListener = onMoreActionListener;
    }

    public List<Boolean> getSelectedMessageList() {
        return mSelectedMessageList;
    }

    public void setSelectedMessageList(List<Boolean> selectedMessageList) {
        mSelectedMessageList = selectedMessageList;
    }
}
