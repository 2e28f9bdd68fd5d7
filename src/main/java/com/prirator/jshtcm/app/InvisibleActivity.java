/*
 * Opens HomeActivity2 when created, and finishes itself when it receives a new intent flagged
 * CLEAR_TOP, such as the one CheckUpdate's exitApp sends.
 */
package com.prirator.jshtcm.app;

import android.content.Intent;
import android.os.Bundle;

import com.prirator.dev.app.PageActivity;
import com.prirator.jshtcm.app.home.activity.HomeActivity2;

public class InvisibleActivity extends PageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity2.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
        }
    }
}
