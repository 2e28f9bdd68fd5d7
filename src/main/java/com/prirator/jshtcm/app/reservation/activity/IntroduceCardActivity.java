/*
 * Shows a fixed explanation of visit cards in one text view, under the shared title bar from
 * BaseActivity. onCreate inflates the layout, sets up the title bar, then fills the body text, and
 * the title-bar fields are first used right after findCommonTitleView runs.
 */
package com.prirator.jshtcm.app.reservation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.BaseActivity;

public class IntroduceCardActivity extends BaseActivity implements View.OnClickListener{
	private TextView text = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce_card);
		findCommonTitleView();
		initTitleView();
		initView();
		
	}

	private void initTitleView(){
		// All three extra title buttons are hidden, so only the back button and the title text
		// remain visible.
		btnTitleButton1.setVisibility(View.GONE);
		btnTitleButton2.setVisibility(View.GONE);
		btnTitleButton3.setVisibility(View.GONE);
		btnTitleBack.setBackgroundResource(R.drawable.select_title_bg);
		tvTitle.setText(R.string.what_is_card);
	}

	private void initView(){
		text = (TextView)findViewById(R.id.tv_introduce_card_text);
		// The body is a hard-coded Chinese paragraph, with leading spaces that indent each
		// section, so it does not change with the device language.
		text.setText("    为方便市民挂号、优化就医流程、减少排队等候时间，省中医院开通“就诊卡”自助服务，您可携带就诊卡至自助服务设备进行挂号、充值、缴费等功能。\n" +
				"    省中医院目前支持的就诊卡有南京市医疗卡和南京市医保卡，患者至省中医院就诊时，须持有南京市医保卡或南京市医疗卡的 一 种。\n" +
				"    若您无就诊卡，可不填写就诊卡号，同时不影响您 使用本应用的预约挂号服务。您至现场自助服务设备取号时，须根据自助服务设备的引导办理就诊卡。");
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.btn_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
