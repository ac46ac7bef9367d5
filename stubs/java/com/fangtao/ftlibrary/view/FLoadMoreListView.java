// Replacement for ftlibrary's FLoadMoreListView: a ListView that asks for the next page when scrolled to its end.
package com.fangtao.ftlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class FLoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadMoreListener {
        void onloadMore();
    }

    private OnLoadMoreListener loadMore;
    private OnScrollListener outer;
    private boolean loading;

    public FLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMore = l;
    }

    /** Called by the app when a page load ends, so the next scroll to the end loads again. */
    public void setLoadCompleted() {
        loading = false;
    }

    /** The app's own scroll listener is kept beside the load-more check. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outer = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outer != null) outer.onScrollStateChanged(view, scrollState);
        if (scrollState == SCROLL_STATE_IDLE && !loading && loadMore != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            loadMore.onloadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (outer != null) outer.onScroll(view, first, visible, total);
    }
}
