// Stand-in for the vendored QR/bar-code scanner (no camera): the code is typed in and handed on as a scan would.
package com.prirator.thirdparty.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    private static final String RESULT_SCREEN = "com.prirator.jshtcm.app.home.activity.CaptureResultActivity";

    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeInput = new EditText(this);
        codeInput.setHint("扫描码");
        layout.addView(codeInput);
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handOn(codeInput.getText().toString());
            }
        });
        layout.addView(done);
        setContentView(layout);
    }

    /** To a caller waiting for a result: extra "bar_code"; otherwise the scan result screen gets extra "captureValue". */
    private void handOn(String code) {
        if (code.trim().length() == 0) {
            return;
        }
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("bar_code", code));
        } else {
            startActivity(new Intent().setClassName(this, RESULT_SCREEN).putExtra("captureValue", code));
        }
        finish();
    }
}
