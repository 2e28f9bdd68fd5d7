/*
 * Lists Dep departments and marks the first row of each index letter with a header. setLetterAList
 * converts each department name to pinyin and records, for each letter, the index of the first
 * department whose pinyin starts with it; getView shows the header only at those indices. The data
 * list has to be set before the letter list, since the position scan reads it.
 */
package com.prirator.mm.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.sortlistview.CharacterParser;
import com.prirator.mm.entity.hosdata.Dep;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>科室选择的下属adapter</p>
 */
public class DepartmentSelectAdapter extends BaseAdapter {

    // 科室名称字符转拼音的工具类
    private CharacterParser characterParser;

    /**
     * Index letters in display order, replaced by setLetterAList.
     */
    private List<String> letterAList = new ArrayList<String>();

    // 每个索引字母在列表中首次出现的位置
    private ArrayList<Integer> positions = new ArrayList<Integer>();

    private List<Dep> dataList;
    private Context context;

    public List<Dep> getDataList() {
        return dataList;
    }

    public void setDataList(List<Dep> dataList) {
        this.dataList = dataList;
    }

    public DepartmentSelectAdapter(Context context) {
        this.context = context;
        characterParser = CharacterParser.getInstance();
    }

    /**
     * A null list is ignored and the earlier positions are kept. Letters with no matching
     * department add nothing, so positions can be shorter than letterAList. Example: if the names'
     * pinyin begin with e, n, n and the letters are [E, N], positions becomes [0, 1].
     */
    public void setLetterAList(List<String> letterAList) {
        if (letterAList == null) {
            return ;
        }
        this.letterAList = letterAList;

        positions.clear();

        for (int i = 0; i < letterAList.size(); i++) {
            for (int j = 0; j < dataList.size(); j++) {
                String firstLetter = characterParser.toPinyin(dataList.get(j).getDepartmentName());
                // Only the first pinyin character, upper-cased, is compared with the index letter.
                firstLetter = firstLetter.substring(0, 1).toUpperCase();
                if (letterAList.get(i).equals(firstLetter)) {
                    positions.add(j);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Dep.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DepSelectViewHolder dsvh;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_depselect_lv, null);
            dsvh = new DepSelectViewHolder();
            convertView.setTag(dsvh);
            ViewUtils.inject(dsvh, convertView);
        } else {
            dsvh = (DepSelectViewHolder) convertView.getTag();
            // A reused row first hides its header, so the header shows again only if this position
            // starts a group.
            dsvh.indexLetter.setVisibility(View.GONE);
        }

        // 字母分组的首项显示索引字母
        for (int i = 0; i < positions.size(); i++) {
            if (position == positions.get(i).intValue()) {
                dsvh.indexLetter.setVisibility(View.VISIBLE);
                // The header text comes from the Dep's sort letters, not from letterAList.
                dsvh.indexLetter.setText(dataList.get(position).getSortLetters());
                break;
            }
        }

        Dep dep = dataList.get(position);
        dsvh.title.setText(dep.getDepartmentName());
        String descp = "" + dep.getSpeciality();
        // A new params object on each bind replaces whatever the reused layout had. Being
        // RelativeLayout params, they assume the layout sits inside a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (CommonUtils.isEmpty(descp)) {
            // INVISIBLE hides the description but keeps its space.
            dsvh.descp.setVisibility(View.INVISIBLE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else {
            dsvh.descp.setVisibility(View.VISIBLE);
            dsvh.descp.setText(descp.trim());
            // 0 clears the centering rule, so a reused row that was centered returns to its normal
            // place when a description is present.
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }

        dsvh.layout.setLayoutParams(params); //垂直居中

        // A false schedule flag marks the department as stopped: the stop tag shows and the title
        // turns grey.
        boolean schedule = dep.schedueFlag();
        if (schedule) {
            dsvh.stopTag.setVisibility(View.GONE);
            dsvh.title.setTextColor(context.getResources().getColor(R.color.dark_tx_color));
        } else { //停诊标志
            dsvh.stopTag.setVisibility(View.VISIBLE);
            dsvh.title.setTextColor(context.getResources().getColor(R.color.theme_text_grey));
        }

        return convertView;
    }

    /**
     * The fields are filled by ViewUtils.inject in getView and are null before that call.
     */
    class DepSelectViewHolder {
        @ViewInject(R.id.tv_dep_index)
        private TextView indexLetter;
        @ViewInject(R.id.dep_select_item_title)
        private TextView title;
        @ViewInject(R.id.dep_select_item_descp)
        private TextView descp;
        @ViewInject(R.id.linearLayout)
        private LinearLayout layout;
        @ViewInject(R.id.tag_stop_tv)
        private TextView stopTag;
    }
}
