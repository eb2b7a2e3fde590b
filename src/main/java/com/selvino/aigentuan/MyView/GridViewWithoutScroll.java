/*
 * A GridView that measures at the full height of all its rows, so that every cell shows inside a
 * scrolling parent (a ScrollView or a ListView row) instead of scrolling on its own.
 */
package com.selvino.aigentuan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewWithoutScroll extends GridView {

    public GridViewWithoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
