// Stand-in for the Alibaba feedback SDK's screen: shows the contact info the app handed over and takes a message (there is no feedback service to send it to).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedbackActivity extends Activity {

    static final String EXT_INFO = "ext_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        info.setText(getIntent().getStringExtra(EXT_INFO));
        layout.addView(info);
        EditText message = new EditText(this);
        message.setHint("意见反馈");
        layout.addView(message);
        setContentView(layout);
    }
}
