/*
 * A RelativeLayout that keeps its width spec and forces its height to exactly 2/3 (600/900) of the
 * offered width.
 */
package com.selvino.aigentuan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectW9H6 extends RelativeLayout {

    public RectW9H6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RectW9H6(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectW9H6(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
        int width = getDefaultSize(0, widthMeasureSpec);
        // With 1080 px the height is 720, and with 900 px it is 600. Multiplying before dividing
        // keeps precision until the last truncation, and an UNSPECIFIED width gives 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 600 / 900, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
    }
}
