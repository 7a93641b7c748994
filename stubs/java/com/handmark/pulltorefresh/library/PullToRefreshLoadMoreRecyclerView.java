// Stand-in for the pull-to-refresh library: a RecyclerView that loads more at its last row; the
// footer state set here is shown by the list's JDLoadingMoreLayout, whose retry loads more again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PullToRefreshLoadMoreRecyclerView extends PullToRefreshBase<RecyclerView> {
    private LoadMoreListener loadMoreListener;
    private JDLoadingMoreLayout footer;
    private JDLoadingMoreLayout.FooterState footerState = JDLoadingMoreLayout.FooterState.RESET;

    public PullToRefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = getRefreshableView();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if (footerState == JDLoadingMoreLayout.FooterState.RESET && loadMoreListener != null
                        && adapter != null && adapter.getItemCount() > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMoreListener.loadMore();
                }
            }
        });
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (view instanceof JDLoadingMoreLayout) {
                    footer = (JDLoadingMoreLayout) view;
                    footer.setRetryListener(() -> {
                        setFooterState(JDLoadingMoreLayout.FooterState.RESET);
                        if (loadMoreListener != null) {
                            loadMoreListener.loadMore();
                        }
                    });
                    footer.setFooterState(footerState);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        return new RecyclerView(context);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    private void setFooterState(JDLoadingMoreLayout.FooterState state) {
        footerState = state;
        if (footer != null) {
            footer.setFooterState(state);
        }
    }

    public void resetFooter() {
        setFooterState(JDLoadingMoreLayout.FooterState.RESET);
    }

    public void setLoadingMoreSucceed() {
        setFooterState(JDLoadingMoreLayout.FooterState.RESET);
    }

    public void setLoadingMoreFailed() {
        setFooterState(JDLoadingMoreLayout.FooterState.FAILED);
    }

    public void setReachEnd() {
        setFooterState(JDLoadingMoreLayout.FooterState.REACH_END);
    }

    public void setReachEndInvisible() {
        setFooterState(JDLoadingMoreLayout.FooterState.REACH_END_INVISIBLE);
    }
}
