// Replacement for the vendored pull-to-refresh header (and its label proxy): a status line and a "last updated" line.
package com.prirator.thridparty.com.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {

    private final TextView stateText;
    private final TextView lastUpdatedText;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        addView(stateText);
        lastUpdatedText = new TextView(context);
        addView(lastUpdatedText);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedText.setText(label);
    }

    void show(PullToRefreshBase.State state) {
        setVisibility(state == PullToRefreshBase.State.RESET ? GONE : VISIBLE);
        // The status texts are fixed here; the library's labels can be changed through
        // setPullLabel, setReleaseLabel and setRefreshingLabel.
        stateText.setText(state == PullToRefreshBase.State.REFRESHING ? "正在刷新..."
                : state == PullToRefreshBase.State.RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
    }
}
