/*
 * Runs as the startup splash screen. xUtils' @ContentView and ViewUtils.inject set the layout and
 * bind loadingBackground, and showSplash decodes the splash drawable into it. onCreate initialises
 * SessionManager, starts AppSettings with the hospital code "13102", and schedules message 0 after
 * 3000 ms on a handler whose callback is SplashCallback. gotoNextPage opens the welcome screen on
 * first start and the main tabs otherwise, then finishes. onDestroy frees the bitmap and cancels
 * the pending message.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.BitmapUtilsFactory;
import com.prirator.mm.config.AppConfig;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.net.AppSettings;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 此类为软件启动后显示的Loading界面
 * 
 */
@ContentView(R.layout.activity_loading)
public class LoadingActivity extends BasicActivity
{

    @ViewInject(R.id.loading_bg)
    private ImageView  loadingBackground;

    private Bitmap     splashBitmap;

    private Handler    delayHandler = new Handler(new SplashCallback(this));

    private DbEvent hospitalStore;

    private Intent     nextIntent;


    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 1024 is the value of WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status
        // bar.
        this.getWindow().setFlags(1024, 1024); // 全屏显示
        // Injection must come before showSplash, because loadingBackground is only set by inject.
        ViewUtils.inject(this);// 注入控件
        // 显示图片
        this.showSplash();
        
        SessionManager.init();
        // AppSettings receives hospitalStore, which initEvents fills, together with the dispatcher
        // and event model; the 3000 ms delay below runs independently of it.
        new AppSettings(this, eventDispatcher, hospitalStore, eventModel, "13102").execute();

        // 进入下一页面
        delayHandler.sendEmptyMessageDelayed(0, 3000);
    }


    private void showSplash()
    {
        splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
        loadingBackground.setImageBitmap(splashBitmap);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The splash bitmap is recycled on exit, then a garbage collection is requested.
        BitmapUtilsFactory.recycleBitmap(splashBitmap);
        System.gc();
        
        // Removing message 0 means leaving within the 3000 ms never launches the next screen.
        if (delayHandler != null)
            delayHandler.removeMessages(0);
    }


    @Override
    protected void initEvents()
    {
        super.initEvents();
        hospitalStore = (DbEvent) getEvent(DbEvent.class);
    }


    final void gotoNextPage()
    {
        // A first start routes to WelcomeActivity, and later starts go straight to
        // MainTabActivity.
        if (AppConfig.getInstance().isFirstStart())
        {
            nextIntent = new Intent(this, WelcomeActivity.class);
        }
        else
        {
            nextIntent = new Intent(this, MainTabActivity.class);
        }
        // A pending target passed in INTENT_TURNTO_WHERE is forwarded unchanged to whichever
        // screen opens next.
        if (getIntent().hasExtra("INTENT_TURNTO_WHERE"))
        {
            nextIntent.putExtra("INTENT_TURNTO_WHERE", getIntent().getSerializableExtra("INTENT_TURNTO_WHERE"));
        }
        startActivity(nextIntent);
        // Finishing removes the splash from the back stack, so pressing back does not return to
        // it.
        finish();
    }

}
