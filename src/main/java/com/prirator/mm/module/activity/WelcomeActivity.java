/*
 * Shows a three-page image pager with a title, a description and a dot indicator tied to the
 * current page, and on the last page a button that opens the main tabs. pageImages, pageTitles and
 * pageDescriptions are parallel arrays indexed by page position, so all three must keep the same
 * length. Leaving marks the app as no longer on its first run and passes on any
 * INTENT_TURNTO_WHERE extra.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.config.AppConfig;
import com.prirator.mm.module.BaseActivity;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {
    private ViewPager viewPager;
    private int[] pageImages = {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};
    TextView welcomeTitleView;
    TextView welcomeDesView;
    TextView gotoButton;
    RadioGroup pointRadioGroup;
    String[] pageTitles = {"预约挂号，当天挂号", "门诊缴费，线上支付", "查看检查，检验报告"};
    String[] pageDescriptions = {"轻松预约，省中名医", "安全，快捷", "简单，方便"};

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        welcomeTitleView = (TextView) findViewById(R.id.welcome_title_tv);
        welcomeDesView = (TextView) findViewById(R.id.welcome_des_tv);
        gotoButton = (TextView) findViewById(R.id.welcome_goto_tv);
        pointRadioGroup = (RadioGroup) findViewById(R.id.welcome_point_rg);
        // Selects the first dot to match page 0, whose texts are set just below.
        pointRadioGroup.check(((RadioButton) pointRadioGroup.getChildAt(0)).getId());
        gotoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getHandler(); // 进入到下一个activity
            }
        });
        // 初始化过渡页面
        welcomeTitleView.setText(pageTitles[0]);
        welcomeDesView.setText(pageDescriptions[0]);
        viewPager.setAdapter(new WelcomePagerAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                welcomeTitleView.setText(pageTitles[position]);
                welcomeDesView.setText(pageDescriptions[position]);
                ((RadioButton) pointRadioGroup.getChildAt(0)).setChecked(true);
                // Checks the first dot, then clicks the dot for the selected page, so the radio
                // group's selection follows the pager.
                pointRadioGroup.getChildAt(position).performClick();
                // Turns the index into a 1-based page number. On the third page, index 2 becomes
                // 3, which equals pageImages.length, so the goto button replaces the dots.
                position++;
                if (position == pageImages.length) {
                    gotoButton.setVisibility(View.VISIBLE);
                    pointRadioGroup.setVisibility(View.GONE);
                } else {
                    gotoButton.setVisibility(View.GONE);
                    pointRadioGroup.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Back is ignored, so this screen can be left only through the goto button.
     */
    @Override public void onBackPressed() {
        // 禁用回退键
        return;
    }

    @Override protected void initEvents() {

    }

    final void getHandler() {
        Intent i;

        i = new Intent(this, MainTabActivity.class);
        // Forwards the destination extra unchanged so MainTabActivity receives it.
        if (getIntent().hasExtra("INTENT_TURNTO_WHERE")) {
            i.putExtra("INTENT_TURNTO_WHERE", getIntent().getSerializableExtra("INTENT_TURNTO_WHERE"));
        }
        // 设置不再是第一次运行
        AppConfig.getInstance().setFirstRun(false);
        startActivity(i);
        finish();
    }

    class WelcomePagerAdapter extends PagerAdapter {
        @Override public int getCount() {
            return pageImages.length;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());

            // 50dp of padding on every side insets the image within its page.
            int dip50 = CommonUtils.dip2px(container.getContext(), 50);
            imageView.setPadding(dip50, dip50, dip50, dip50);

            imageView.setImageResource(pageImages[position]);

            // Each page view is added at its own position index in the container, and destroyItem
            // removes by that same index.
            container.addView(imageView, position);
            return imageView;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeViewAt(position);
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
