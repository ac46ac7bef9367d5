/*
 * Lays out every adapter item in one row and scrolls by shifting all of them by offset. The
 * gesture detector claims each down event, adds each scroll distance to offset and requests
 * layout. onLayout then rebuilds all children from the adapter, measures them, clamps offset to
 * the content width and places them left to right. A data change also only requests layout, and
 * taps are matched to children by their x range.
 */
package com.taotao.kuoyue.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right, scrolled by dragging; a tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels scrolled from the left; onLayout keeps it between 0 and the content width minus the
     * view width.
     */
    private int offset;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };
    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets the detector deliver the later scroll and tap
            // events.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // dx is positive when the finger moves left, so the content moves left and later items
            // come into view.
            offset += (int) dx;
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Child index i equals the adapter position, because onLayout adds one child per item
            // in order.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                    performItemClick(child, i, adapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    });

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass, including one per scroll step, drops the children and asks the
        // adapter for fresh views of all items.
        removeAllViewsInLayout();
        if (adapter == null) return;
        int height = bottom - top;
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            // Width is unbounded so each item takes its natural width; height is at most the
            // view's own.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            total += child.getMeasuredWidth();
        }
        // With items totalling 900 px in a 600 px view, offset may range from 0 to 300, so 350
        // becomes 300 and -20 becomes 0; content narrower than the view clamps to 0.
        offset = Math.max(0, Math.min(offset, total - (right - left)));
        // Starting at -offset pushes the first items off the left edge by the scrolled amount.
        int x = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
