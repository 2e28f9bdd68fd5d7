/*
 * Shows search results as one list: all department rows come first, and positions past the
 * department count index into the doctor list. Every displayed string passes through buildText,
 * which wraps each literal occurrence of the search content in a colored font tag and parses the
 * result as HTML. The two row kinds use different layouts, each with an xUtils-injected holder. A
 * recycled view is reused only when its tag holds the holder type the row needs. The setters only
 * store values, so callers refresh through notifyDataSetChanged afterwards.
 */
package com.prirator.mm.common.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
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
import com.prirator.mm.entity.SearchResult;
import com.prirator.mm.entity.hosdata.Dep;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*************************************************************************
 * 查询界面
 *************************************************************************/
public class SearchAdapter extends BaseAdapter {
    private List<Dep> mDepartmentList;
    private Context mContext;
    private BitmapUtils mBitmapUtils;

    public SearchAdapter(Context context, String searchContent) {
        mContext = context;
        mBitmapUtils = BitmapUtilsFactory.create(mContext, R.drawable.bg_doctor_default_circle);
        this.mSearchContent = searchContent;
    }

    /**
     * Takes a raw List and assigns it unchecked; an element that is not a Dep fails with a
     * ClassCastException only when getView reads it.
     */
    public void setDepartments(List departments) {
        mDepartmentList = departments;
    }

    private String mSearchContent;

    public void setSearchContent(String searchContent) {
        mSearchContent = searchContent;
    }

    List<SearchResult.DocResult> mDoctorList;

    public void setDoctors(List<SearchResult.DocResult> doctors) {
        mDoctorList = doctors;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, e.g. 2 departments and no doctor list give 2 rows.
        int result = mDepartmentList != null ? mDepartmentList.size() : 0;
        return result + (mDoctorList != null ? mDoctorList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so row data can't be looked up through the
        // adapter; doctor click listeners get their data directly in getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup doctorParent) {
        int departmentSize = 0;
        if (null != mDepartmentList) {
            departmentSize = mDepartmentList.size();
        }

        if (position < departmentSize) {
            DepartmentHolder depHolder = null;
            // The instanceof check keeps a recycled doctor row from being bound as a department
            // row; the doctor branch below does the reverse.
            if (convertView != null && convertView.getTag() instanceof DepartmentHolder) {
                depHolder = (DepartmentHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_search_depselect_lv, null);
                depHolder = new DepartmentHolder();
                ViewUtils.inject(depHolder, convertView);
            }
            Dep itemData = mDepartmentList.get(position);
            depHolder.title.setText(buildText(itemData.getDepartmentName()));
            depHolder.descp.setText(buildText(itemData.getSpeciality()));
        } else {
            DoctorHolder docHolder = null;
            if (convertView != null && convertView.getTag() instanceof DoctorHolder) {
                docHolder = (DoctorHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_searchdoc_lv, null);
                docHolder = new DoctorHolder();
                ViewUtils.inject(docHolder, convertView);
            }
            // The doctor index is the position minus the department count, e.g. 3 departments and
            // position 4 read doctor 1.
            SearchResult.DocResult itemData = mDoctorList.get(position - departmentSize);
            mBitmapUtils.display(docHolder.doctorImage, itemData.getImgUrl());
            docHolder.doctorName.setText(buildText(itemData.getExpertName()));
            // The title is appended after a space only when present, so a doctor without one shows
            // just the department name with no trailing space.
            if(!CommonUtils.isEmpty(itemData.getExpertTitle())) {
                docHolder.header.setText(buildText(itemData.getDepartmentName()+" "+itemData.getExpertTitle()));
            }else {
                docHolder.header.setText(buildText(itemData.getDepartmentName()));
            }
            docHolder.adaptContent.setText(buildText(doctorParent.getContext().getString(R.string.expert_speciality)
                    + itemData.getExpertSpeciality()));
            // New listeners on every bind replace those of the recycled row; registration gets the
            // doctor index, and details gets the DocResult itself.
            docHolder.regButton.setOnClickListener(new RegisterClickListener(SearchAdapter.this, position - departmentSize));
            docHolder.detailsButton.setOnClickListener(new DetailsClickListener(SearchAdapter.this, itemData));
        }

        return convertView;
    }

    /**
     * Both text and mSearchContent must be non-null. Pattern.quote makes regex characters in the
     * search content match literally, and quoteReplacement keeps $ and \ from being read as group
     * references, so searching "a" in "data" yields d, a font-wrapped a, t, then another
     * font-wrapped a.
     */
    private Spanned buildText(String text) {
        String replacement = "<font color='#E48D2F'>" + mSearchContent + "</font>";
        // 按字面文本高亮搜索内容
        return Html.fromHtml(text.replaceAll(Pattern.quote(mSearchContent), Matcher.quoteReplacement(replacement)));
    }

    public static class DoctorHolder {

        @ViewInject(R.id.img_doctor_image)
        ImageView doctorImage;
        @ViewInject(R.id.tv_doctor_name)
        TextView doctorName;
        @ViewInject(R.id.tv_doc_header)
        TextView header;
        @ViewInject(R.id.tv_doctor_adapt_content)
        TextView adaptContent;
        @ViewInject(R.id.doc_total)
        TextView docTotal;
        @ViewInject(R.id.has_schedule)
        TextView hasSchedule;
        @ViewInject(R.id.rl_reg_or_reservation)
        RelativeLayout regButton;
        @ViewInject(R.id.rl_doctor_detalis)
        RelativeLayout detailsButton;
    }

    public static class DepartmentHolder {
        @ViewInject(R.id.dep_select_item_descp)
        public TextView descp;

        @ViewInject(R.id.dep_select_item_title)
        public TextView title;
    }
}
