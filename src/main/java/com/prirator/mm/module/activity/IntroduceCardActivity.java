/*
 * Shows a fixed explanation of the medical card under the title "医疗卡示例", and the back button
 * closes the screen.
 */
package com.prirator.mm.module.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.BasicActivity;

public class IntroduceCardActivity extends BasicActivity implements View.OnClickListener
{
    /**
     * Bound in initContentText, which runs after setContentView so the view lookup succeeds.
     */
    private TextView introduceCardText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_card);
        this.initTitleBar();
        this.initContentText();
    }


    private void initTitleBar()
    {
        super.initTitleOnly();
        backButton.setOnClickListener(this);
        titleName.setText("医疗卡示例");

    }


    private void initContentText()
    {
        introduceCardText = (TextView) findViewById(R.id.tv_introduce_card_text);
        // The leading spaces on each paragraph act as indentation, and "\n" separates the three
        // paragraphs.
        String contentSrting = "        为方便市民挂号、优化就医流程、减少排队等候时间，南京市卫生局开通“就诊卡”自助服务，您可携带就诊卡至自助服务设备进行挂号、充值、缴费等功能。\n"
                + "        健康南京目前支持的就诊卡为南京市医疗卡，患者至医院就诊时，须持有南京市医疗卡。\n"
                + "        若您无就诊卡，可不填写就诊卡号，同时不影响您使用本应用的预约挂号服务。您至现场自助服务设备取号时，须根据自助服务设备的引导办理就诊卡。";
        introduceCardText.setText(contentSrting);
    }


    @Override
    public void onClick(View v)
    {
        // Only the title back button finishes the screen; other IDs are ignored.
        switch (v.getId())
        {
            case R.id.img_title_back:
                this.finish();
                break;

            default:
                break;
        }

    }
}
