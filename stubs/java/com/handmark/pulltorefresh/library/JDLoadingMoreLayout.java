// Stand-in for the pull-to-refresh library: the list's footer; a subclass inflates its loading,
// retry and reach-end views, and the footer state picks the one that shows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class JDLoadingMoreLayout extends FrameLayout {
    public enum FooterState { RESET, FAILED, REACH_END, REACH_END_INVISIBLE }

    public interface RetryListener {
        void onRetry();
    }

    protected View mFooterLoadingView;
    protected View mFootRetryView;
    protected View mFootReachEndView;
    protected RetryListener mRetryListener;
    protected FooterState mFooterState;

    public JDLoadingMoreLayout(Context context) {
        this(context, null);
    }

    public JDLoadingMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getLoadingLayout();
        setFooterState(mFooterState);
    }

    protected abstract void getLoadingLayout();

    public void setRetryListener(RetryListener listener) {
        mRetryListener = listener;
    }

    public void setFooterState(FooterState state) {
        mFooterState = state;
        mFooterLoadingView.setVisibility(state == FooterState.RESET ? VISIBLE : GONE);
        mFootRetryView.setVisibility(state == FooterState.FAILED ? VISIBLE : GONE);
        mFootReachEndView.setVisibility(state == FooterState.REACH_END ? VISIBLE : GONE);
    }
}
