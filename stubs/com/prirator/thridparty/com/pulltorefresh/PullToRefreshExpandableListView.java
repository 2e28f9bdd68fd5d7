// Replacement for the vendored PullToRefreshExpandableListView: the pull-to-refresh widget around an ExpandableListView.
package com.prirator.thridparty.com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is ignored here; the library passes it on to the list it creates.
        return new ExpandableListView(context);
    }
}
