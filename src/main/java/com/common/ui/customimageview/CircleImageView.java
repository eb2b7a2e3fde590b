/*
 * Draws the image in the usual way into an offscreen layer, then clears every pixel outside the
 * largest circle centred in the view, which leaves a round image over whatever lies behind. The
 * clearing path is rebuilt on each size change and reused on every draw.
 */
package com.common.ui.customimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：照常画出图片，再擦掉内切圆以外的部分（头像、团图标）
 */
public class CircleImageView extends ImageView {

    private final Path outside = new Path();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The inverse fill makes the path cover everything outside the circle rather than inside
        // it.
        outside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outside.reset();
        // Example: a 100x80 view gets a circle of radius 40 centred at (50, 40), so the extra
        // strips on the left and right are cleared.
        outside.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The clear mode erases only inside this offscreen layer; drawn straight onto the canvas
        // it would also erase what lies under the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(outside, clearPaint);
        canvas.restoreToCount(layer);
    }
}
