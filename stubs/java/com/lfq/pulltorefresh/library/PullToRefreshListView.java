// Replacement for the lfq PullToRefresh fork's PullToRefreshListView: pull-to-refresh around a ListView.
package com.lfq.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An empty header row: the app's item handlers read their rows at position - 1. */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView v = new ListView(context, attrs);
        v.addHeaderView(new View(context), null, false);
        return v;
    }
}
