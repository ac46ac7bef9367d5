// Replacement for ftlibrary's FGridView: a GridView that measures all its rows, for use inside lists and scroll views.
package com.fangtao.ftlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FGridView extends GridView {
    public FGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
