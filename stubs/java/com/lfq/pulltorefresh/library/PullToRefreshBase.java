// Replacement for the lfq PullToRefresh fork: a list or grid that reports a pull down at its top or a pull up at its end.
package com.lfq.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {
    public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header, footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing, atStart, atEnd;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Both labels are plain text, shown only while refreshing; the library instead has loading
        // layouts with an icon that follow the finger as it drags.
        header = label("正在刷新...");
        footer = label("正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(VISIBLE);
        refreshableView.setPadding(0, 0, 0, 0);
        refreshableView.setBackground(null);
        addView(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer);
    }

    /** Made from the same XML attributes, so list and grid attributes (divider, numColumns...) apply to it; the wrapper keeps id, visibility, padding and background. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private TextView label(String text) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setPadding(0, 24, 0, 24);
        v.setVisibility(GONE);
        return v;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    public ListAdapter getAdapter() {
        return refreshableView.getAdapter();
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        refreshableView.setOnItemClickListener(l);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        refreshableView.setOnScrollListener(l);
    }

    private boolean isAtStart() {
        T v = refreshableView;
        return v.getChildCount() == 0 || (v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop());
    }

    private boolean isAtEnd() {
        T v = refreshableView;
        int n = v.getChildCount();
        return n == 0 || (v.getLastVisiblePosition() >= v.getCount() - 1
                && v.getChildAt(n - 1).getBottom() <= v.getHeight() - v.getPaddingBottom());
    }

    /** Watches the gesture without taking it from the list: a drag beyond the list's edge starts a refresh. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            atStart = isAtStart();
            atEnd = isAtEnd();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            // Nothing moves during the drag, unlike the library. The refresh starts only on
            // release after more than 48 dp from the press, and the list keeps scrolling the whole
            // time.
            float dy = e.getY() - downY, min = 48 * getResources().getDisplayMetrics().density;
            if (dy > min && atStart && mode != Mode.PULL_FROM_END) {
                refreshing = true;
                header.setVisibility(VISIBLE);
                listener.onPullDownToRefresh(this);
            } else if (dy < -min && atEnd && mode != Mode.PULL_FROM_START) {
                refreshing = true;
                footer.setVisibility(VISIBLE);
                listener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
