/*
 * Ends HtmlLoadActivity with finish() on a tap, whichever page is showing.
 */
package com.prirator.mm.module.activity;

import android.view.View;

/**
 * The back arrow of the web page.
 */
class HtmlBackClickListener implements View.OnClickListener {

    private final HtmlLoadActivity activity;

    HtmlBackClickListener(HtmlLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
