/*
 * Fills the doctor list. Each row shows an expert's name, title, speciality and avatar, loaded
 * through BitmapUtils. It also shows a favourite icon, a fee taken from the first schedule, and a
 * 有号/无号 label. The label counts schedules whose status is 可约, only on selectDate when a date is
 * set. Taps on the favourite icon and the booking area go to FavoriteClickListener and
 * RegisterClickListener, each built with this adapter and the row position. The expert list and
 * selectDate are plain fields replaced through setters. They take effect on the next getView.
 */
package com.prirator.mm.common.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.BitmapUtilsFactory;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.CircleImageView;
import com.prirator.mm.common.view.dialog.DoctorScheduleDialog;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择医生Adapter
 * 
 */
public class DocSelectAdapter extends BaseAdapter {

    private static final String TAG = "DoctorSelectorActivity";

    ArrayList<Expert> expertList;

    /**
     * An empty string means no date filter. It must stay non-null, because getView calls
     * selectDate.equals.
     */
    String selectDate = "";

    private LayoutInflater inflater;

    private Activity activity;

    private OnMoreClickListener mOnMoreClickListener;

    private BitmapUtils mBitmapUtils;

    public static final int defaultIndex = -1;

    OnFocusClickListener onFocusClickListener;
    DoctorScheduleDialog mDialog;

    public void setOnFocusClickListener(
            OnFocusClickListener onFocusClickListener) {
        this.onFocusClickListener = onFocusClickListener;
    }

    public DocSelectAdapter(Activity act, ArrayList<Expert> expertList,
                            DoctorScheduleDialog dialog) {
        this.activity = act;
        this.inflater = LayoutInflater.from(this.activity);
        this.setExpertList(expertList);
        this.mDialog = dialog;
        setmBitmapUtils(BitmapUtilsFactory.create(act, R.drawable.bg_doctor_default_circle));
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so getItem and getView, which do not check for null, are
        // never reached with it.
        return getExpertList() == null ? 0 : getExpertList().size();
    }

    @Override
    public Object getItem(int position) {
        return getExpertList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * MoreClickHandler calls this with its fixed section and item indices when a listener has been
     * set.
     */
    public interface OnMoreClickListener {
        void onMoreClick(View v, int sectionIndex, int itemIndex);
    }

    public interface OnFocusClickListener {
        void onFocusClick(View v, String focusFlag, int itemIndex);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        final Expert expert = getExpertList().get(position);
        ExpertViewHolder holder;

        // 尝试复用
        if (v == null) {
            v = inflater.inflate(R.layout.view_item_speclinicdocselect_lv, null);
            holder = new ExpertViewHolder();
            ViewUtils.inject(holder, v);
            v.setTag(holder);
        } else {
            holder = (ExpertViewHolder) v.getTag();
        }

        // Focus flag "1" shows the filled favourite icon, and any other value the empty one. A
        // null flag would throw on equals.
        if (expert.getFocusFlag().equals("1")) {
            holder.focusIcon.setImageResource(R.drawable.favorite_blue);
        } else {
            holder.focusIcon.setImageResource(R.drawable.unfavorite);
        }
        // A new listener is set on every bind, so a recycled row never keeps the position of the
        // expert it showed before.
        holder.focusIcon.setOnClickListener(new FavoriteClickListener(this, position));
        
        // 设置专家名字
        holder.nameView.setText(expert.getExpertName());
        // 设置挂号费用
        String fee = expert.getSchedules().isEmpty() ? "" : "挂号费 " + expert.getSchedules().get(0).getTotalFee() + "元";
        // The raw fee text is the fallback. When it parses, the float's own formatting replaces
        // it: "12" shows as 12.0 and "12.50" as 12.5. This reads the first schedule; an
        // expert with no schedules shows no fee.
        try {
            if (!expert.getSchedules().isEmpty()) {
                fee = "挂号费 " + Float.parseFloat(expert.getSchedules().get(0).getTotalFee()) + "元";
            }
        } catch (Exception e) {
            // A parse failure is caught and printed, leaving the raw fee text:
            // NumberFormatException for bad text, NullPointerException for a null fee.
            e.printStackTrace();
        }
        
        // 设置点击预约/挂号事件
        holder.registerLayout.setOnClickListener(new RegisterClickListener(this, position));
        holder.feeView.setText(fee);
        
        // The title is cleared when empty, so a recycled row does not keep the previous expert's
        // title.
        if (! CommonUtils.isEmpty(expert.getExpertTitle())) {
            holder.titleView.setText(expert.getExpertTitle());
        } else {
            holder.titleView.setText("");
        }
        
        if (!TextUtils.isEmpty(expert.getExpertSpeciality())) {
            // The speciality label is always shown. An empty speciality leaves just the label
            // text.
            holder.specialityView.setText(activity.getString(R.string.expert_speciality) + expert.getExpertSpeciality());
        } else {
            holder.specialityView.setText(activity.getString(R.string.expert_speciality));
        }


        String imageUrl = expert.getImgUrl();

        getmBitmapUtils().display(holder.avatar,imageUrl);

        List<Schedule> list = expert.getSchedules();      // 班次信息

        int length = list.size();

        // The status label is set only for experts with at least one schedule.
        if (length != 0) {
            // Date mode: count only schedules on selectDate that are 可约. For example, with three
            // schedules, two of them on the chosen date and one of those 可约, num ends at 1 and the
            // row shows 有号.
            if (!selectDate.equals("")) {       // 统计所选日期可约的班次
                int num = 0;
                for (int i = 0; i < length; i++) {
                    String temDate = list.get(i).getClinicDate();
                    // && short-circuits, so the status is read only for schedules on the selected
                    // date.
                    num = selectDate.equals(temDate)
                            && list.get(i).getStopFlagStatus()
                                    .equals("可约") ? num + 1
                            : num;
                }
                if (num == 0) {// 如果0，则表示无号
                    holder.scheduleStatusView.setText("无号");
                    holder.scheduleStatusView.setTextColor(Color.GRAY);
                } else {
                    holder.scheduleStatusView.setText("有号");
                    holder.scheduleStatusView.setTextColor(activity
                            .getResources().getColor(R.color.theme_text_theme));
                }
            } else {
                Schedule schedule = new Schedule();
                Schedule schedule1 = new Schedule();
                int num = 0;
                // With no date chosen, every 可约 schedule across all dates counts. num is only
                // compared with zero.
                for (int i = 0; i < length; i++) {
                    num = list
                            .get(i)
                            .getStopFlagStatus()
                            .equals("可约") ? num + 1
                            : num;
                }
                if (num == 0) {
                    holder.scheduleStatusView.setText("无号");
                    holder.scheduleStatusView.setTextColor(Color.GRAY);
                } else {
                    holder.scheduleStatusView.setText("有号");
                    holder.scheduleStatusView.setTextColor(activity
                            .getResources().getColor(R.color.theme_text_theme));
                }

            }
        }
        return v;
    }

    private class ExpertViewHolder {
        @ViewInject(R.id.img_doctor_image)
        CircleImageView avatar;

        @ViewInject(R.id.tv_doctor_name)
        TextView nameView;

        @ViewInject(R.id.tv_doc_header)
        TextView titleView;

        @ViewInject(R.id.tv_doctor_adapt_content)
        TextView specialityView;

        @ViewInject(R.id.doc_total)
        TextView feeView;

        @ViewInject(R.id.has_schedule)
        TextView scheduleStatusView;

        @ViewInject(R.id.rl_reg_or_reservation)
        RelativeLayout registerLayout;

        @ViewInject(R.id.is_focused)
        ImageView focusIcon;
    }

    /**
     * Button点击事件
     */
    public class MoreClickHandler implements View.OnClickListener {
        /**
         * Section and item are fixed when the handler is built and passed unchanged on each click.
         */
        private int section;
        private int item;

        public MoreClickHandler(int section, int item) {
            this.section = section;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The null check makes a click before setOnMoreClickListener do nothing.
            if (mOnMoreClickListener != null) {
                mOnMoreClickListener.onMoreClick(v, section, item);
            }
        }
    }

    /**
     * Returns the live list, not a copy; changes to it show after the list view redraws.
     */
    public ArrayList<Expert> getExpertList() {
        return expertList;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must call it for the list to redraw.
     */
    public void setExpertList(ArrayList<Expert> expertList) {
        this.expertList = expertList;
    }

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public void setOnMoreClickListener(OnMoreClickListener l) {
        mOnMoreClickListener = l;
    }

    public BitmapUtils getmBitmapUtils() {
        return mBitmapUtils;
    }

    public void setmBitmapUtils(BitmapUtils mBitmapUtils) {
        this.mBitmapUtils = mBitmapUtils;
    }
}
