/*
 * Base activity with shared title-bar view lookups and one reusable progress dialog. Subclasses
 * call findCommonTitleView after their layout is set, either on the activity or on a given root
 * view. They then wrap their work in showProgressDialog and dismissProgressDialog. The dialog is
 * created on first use and reused after that.
 */
package com.prirator.jshtcm.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.dev.app.PageActivity;
import com.prirator.jshtcm.R;

public class BaseActivity extends PageActivity {

    protected Button btnTitleBack;
    protected TextView tvTitle;
    protected Button btnTitleButton1;
    protected Button btnTitleButton2;
    protected Button btnTitleButton3;
    private ProgressDialog mProgressDialog = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Call after setContentView; an id missing from the layout leaves its field null.
     */
    protected void findCommonTitleView(){
        btnTitleBack = (Button) findViewById(R.id.btn_title_back);
        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        btnTitleButton1 = (Button) findViewById(R.id.btn_title_button1);
        btnTitleButton2 = (Button) findViewById(R.id.btn_title_button2);
        btnTitleButton3 = (Button) findViewById(R.id.btn_title_button3);


    }
    /**
     * Same lookups, limited to the given view, for layouts that are not the activity's content
     * view.
     */
    protected void findCommonTitleView(View view){
        btnTitleBack = (Button) view.findViewById(R.id.btn_title_back);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_name);
        btnTitleButton1 = (Button)view.findViewById(R.id.btn_title_button1);
        btnTitleButton2 = (Button) view.findViewById(R.id.btn_title_button2);
        btnTitleButton3 = (Button) view.findViewById(R.id.btn_title_button3);

    }

    /**
     * While the dialog is showing, the call is ignored and the message stays unchanged.
     */
    protected void showProgressDialog(String str) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }

        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(str);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    /**
     * Resource variant with the same rules; rId must name a string resource.
     */
    protected void showProgressDialog(int rId) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }

        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(getString(rId));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }


    /**
     * Does nothing if the dialog was never created or is not showing.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
