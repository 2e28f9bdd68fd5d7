// Stand-in for AndBase's AbPullToRefreshView: a header over the content; a pull or a call refreshes via the listener.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

    /** Called when the header asks for fresh data. */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    private final AbListViewHeader headerView;
    private OnHeaderRefreshListener headerRefreshListener;
    private boolean pullRefreshEnable = true;
    private float downY;
    private boolean pulling;

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new AbListViewHeader(context);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts the given (animated) image into the header. */
    public void a(View image) {
        headerView.setImage(image);
    }

    /** Refreshes from the header: shows it and calls the listener (used after showing cached data). */
    public void b() {
        startRefresh();
    }

    /** Shows the header as refreshing without asking the listener (the caller loads by itself). */
    public void c() {
        headerView.setVisibility(VISIBLE);
        headerView.setState(AbListViewHeader.STATE_REFRESHING);
    }

    public void startRefresh() {
        c();
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    /** Reloads the content: the same as a pull down. */
    public void refresh() {
        startRefresh();
    }

    public void stopRefresh() {
        headerView.setState(AbListViewHeader.STATE_NORMAL);
        headerView.setVisibility(GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** No load-more footer here. */
    public void setLoadMoreEnable(boolean enable) {
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    /** Watches the touches passing to the content: a pull down from its top past 60 dp refreshes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView.getState() == AbListViewHeader.STATE_REFRESHING) {
            return super.dispatchTouchEvent(ev);
        }
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        boolean far = ev.getY() - downY > 60 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && pullRefreshEnable && ev.getY() > downY
                        && (content == null || !content.canScrollVertically(-1))) {
                    pulling = true;
                    headerView.setVisibility(VISIBLE);
                }
                int state = far ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL;
                if (pulling && headerView.getState() != state) {
                    headerView.setState(state);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        stopRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
