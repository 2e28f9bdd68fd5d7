// Replacement for the vendored pull-to-refresh base: a header over the refreshable view; a long enough pull calls the listener.
package com.prirator.thridparty.com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The callers set PULL_FROM_START: pulls come from the start only. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final LoadingLayout loadingLayout;
    private final T refreshableView;
    private State state = State.RESET;
    private boolean pulling;
    private float downY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingLayout = new LoadingLayout(context);
        loadingLayout.setVisibility(GONE);
        super.addView(loadingLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children given in XML go into the refreshable view, as with the original widget. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayout getLoadingLayoutProxy() {
        return loadingLayout;
    }

    /**
     * setMode ignores its argument in this stub, so only pulls from the start ever refresh; in the
     * library the mode chooses which ends can be pulled, such as start, end or both.
     */
    public final void setMode(Mode mode) {
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    public final void onRefreshComplete() {
        setState(State.RESET);
    }

    private void setState(State newState) {
        state = newState;
        // The header only appears or hides here; in the library it slides into view, following the
        // finger as the pull goes on.
        loadingLayout.show(newState);
        if (onPullEventListener != null && pulling) {
            onPullEventListener.onPullEvent(this, newState, Mode.PULL_FROM_START);
        }
        if (newState == State.REFRESHING) {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            } else if (onRefreshListener2 != null) {
                // Only onPullDownToRefresh is ever called here. The library calls
                // onPullUpToRefresh on a pull from the end, which this stub never detects.
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (state == State.REFRESHING) {
            return super.dispatchTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        float threshold = 60 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && dy > 0 && !refreshableView.canScrollVertically(-1)) {
                    pulling = true;
                }
                if (pulling) {
                    State pulled = Math.abs(dy) > threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    if (pulled != state) {
                        setState(pulled);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    setState(state == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP
                            ? State.REFRESHING : State.RESET);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
