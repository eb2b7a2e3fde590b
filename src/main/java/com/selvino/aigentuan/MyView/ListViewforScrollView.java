/*
 * A ListView that measures at the full height of all its rows, so that every row shows inside a
 * ScrollView instead of scrolling on its own.
 */
package com.selvino.aigentuan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewforScrollView extends ListView {

    public ListViewforScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
