/*
 * Finishes the bookings screen when its back arrow is tapped, so the screen before it shows again.
 */
package com.prirator.mm.module.activity;

import android.view.View;

/**
 * The back arrow of the bookings screen.
 */
class BespeakBackClickListener implements View.OnClickListener {

    private final BespeakActivity activity;

    BespeakBackClickListener(BespeakActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
