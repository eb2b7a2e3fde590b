/*
 * A RelativeLayout that keeps its width spec and forces its height to exactly 4/9 of the offered
 * width, the same rule RectW2H1 uses.
 */
package com.selvino.aigentuan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectW9H4 extends RelativeLayout {

    public RectW9H4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RectW9H4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectW9H4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
        int width = getDefaultSize(0, widthMeasureSpec);
        // A 900 px width gives a height of 400 and 1080 px gives 480. An UNSPECIFIED width makes
        // getDefaultSize return 0, so the height is 0 as well.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 400 / 900, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
    }
}
