/*
 * Hosts BespeakFragment under the "我的挂号" title for a logged-in user. When eventModelB.checkLogin
 * returns true, onCreate stops before the title and fragment are set up. A later result for
 * request code 99 then decides the outcome: result 999 completes the setup, and any other result
 * closes the page.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.module.fragment.maintabchildfrag.BespeakFragment;

public class BespeakActivity extends BasicActivity {
    
    private BespeakFragment fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bespeak);
        // A true result returns early; setup then waits for the request-99 result handled in
        // onActivityResult.
        if (eventModelB.checkLogin(this)) {
            return;
        }
        setupTitleBar();
        showFragment();
    }

    private void setupTitleBar() {
        super.initTitleOnly();
        backButton.setOnClickListener(new BespeakBackClickListener(this));
        titleName.setText("我的挂号");
    }
    
    private void showFragment(){
        // The null check keeps the fragment from being added twice if setup runs again.
        if (fragment == null) {
            FragmentManager fmanager = getSupportFragmentManager();
            FragmentTransaction transaction = fmanager.beginTransaction();
            fragment = BespeakFragment.newInstance();
            transaction.replace(R.id.framelayout, fragment);
            transaction.commit();
        } 
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, request 99 with result 0 finishes the page, and request 99 with result 999
        // runs the skipped setup. Other request codes do nothing here.
        if(requestCode == 99 && resultCode != 999){
            finish();
        }else if(requestCode == 99){
            setupTitleBar();
            showFragment();
        }
    }
    

}
