// Stand-in for AndBase's pull-to-refresh header: an image slot and a status line; tells its listener each state change.
package com.ab.view.pullview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AbListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    /** Told of every state change (STATE_NORMAL, STATE_READY, STATE_REFRESHING). */
    public interface OnAbListViewHeaderListener {
        void onStateChanged(int state);
    }

    private final LinearLayout imageSlot;
    private final TextView tipText;
    private OnAbListViewHeaderListener listener;
    private int state = STATE_NORMAL;
    private String lastUpdated;

    public AbListViewHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        imageSlot = new LinearLayout(context);
        addView(imageSlot);
        tipText = new TextView(context);
        addView(tipText);
        setState(STATE_NORMAL);
    }

    public void setOnAbListViewHeaderListener(OnAbListViewHeaderListener listener) {
        this.listener = listener;
    }

    void setImage(View view) {
        imageSlot.removeAllViews();
        imageSlot.addView(view);
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        if (this.state == STATE_REFRESHING && state == STATE_NORMAL) {
            lastUpdated = new SimpleDateFormat("HH:mm:ss").format(new Date());
        }
        this.state = state;
        String tip = state == STATE_REFRESHING ? "正在刷新..." : state == STATE_READY ? "松开刷新" : "下拉刷新";
        tipText.setText(lastUpdated == null ? tip : tip + "  " + lastUpdated);
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
