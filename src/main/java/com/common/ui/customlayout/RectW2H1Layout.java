/*
 * RelativeLayout whose height is always forced to exactly half its measured width, keeping a 2:1
 * box.
 */
package com.common.ui.customlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectW2H1Layout extends RelativeLayout{

    public RectW2H1Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RectW2H1Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectW2H1Layout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED, which
        // then makes the height 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        // Integer division truncates: width 721 gives height 360.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 1/ 2,MeasureSpec.EXACTLY));
    }

}
