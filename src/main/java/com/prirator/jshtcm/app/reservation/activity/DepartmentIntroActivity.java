/*
 * Shows the name and introduction text of one department, taken from a serialized Room under the
 * "child" intent extra, beneath the shared title bar with its three extra buttons hidden.
 */
package com.prirator.jshtcm.app.reservation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.BaseActivity;
import com.prirator.jshtcm.app.reservation.bean.Room;

public class DepartmentIntroActivity extends BaseActivity implements View.OnClickListener {

    private Room childDepart = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_introduce);
        // The Room extra is required, because initTitleView reads its name and introduction with
        // no null check.
        childDepart = (Room) getIntent().getSerializableExtra("child");
        // The title widgets that initTitleView configures are inherited from the base activity, so
        // they are looked up first.
        findCommonTitleView();
        initTitleView();
    }

    private void initTitleView() {
        btnTitleButton1.setVisibility(View.GONE);
        btnTitleButton2.setVisibility(View.GONE);
        btnTitleButton3.setVisibility(View.GONE);
        btnTitleBack.setBackgroundResource(R.drawable.select_title_bg);
        tvTitle.setText(R.string.department_introduce);

        TextView departTitle = (TextView) findViewById(R.id.tv_department_title);
        departTitle.setText(childDepart.getName());
        TextView departIntroduce = (TextView) findViewById(R.id.tv_department_introduce);
        departIntroduce.setText(childDepart.getIntroduce());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button is the only click handled, and it closes this screen.
            case R.id.btn_title_back:
                finish();
                break;
        }
    }
}
