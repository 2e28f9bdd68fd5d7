/*
 * Shows the user agreement from the bundled agreement.html asset in a WebView under a title bar
 * painted white.
 */
package com.prirator.mm.module.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_protocol)
public class ProtocolActivity extends BasicActivity {

    @ViewInject(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();
        titleName.setText("用户协议");
        ViewGroup vg = (ViewGroup) titleName.getParent();
        // Paints the bar that holds titleName, its parent view, white.
        vg.setBackgroundColor(getResources().getColor(R.color.white));

        webView.loadUrl("file:///android_asset/agreement.html");
    }

    @OnClick(R.id.img_title_back)
    private void back(View v) {
        // The title's back button simply closes the screen.
        finish();
    }

}
