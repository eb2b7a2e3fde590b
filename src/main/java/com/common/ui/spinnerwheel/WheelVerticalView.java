/*
 * Lays out the wheel vertically: its width comes from the widest item unless fixed, and its height
 * is the item height times the number of visible items. Drawing shows every item that overlaps the
 * view, translated so the current item plus the offset sits centred, then draws two lines marking
 * the middle slot.
 */
package com.common.ui.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直滚轮：当前项画在正中两条线之间，上下各显示若干项
 */
public class WheelVerticalView extends AbstractWheel {

    private final Paint linePaint = new Paint();

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFCCCCCC);
        // The stroke width equals the display density, so the lines are 1 dp thick.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected float alongAxis(float x, float y) {
        return y;
    }

    @Override
    protected float tapFromCentre(MotionEvent e) {
        return e.getY() - getHeight() / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // When the width is not fixed, every item is built and measured through slot 0 to find the
        // widest.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // 按最宽的一项
            int widest = 0;
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < itemsCount(); i++) {
                View view = itemView(i, 0);
                view.measure(unspecified, unspecified);
                widest = Math.max(widest, view.getMeasuredWidth());
            }
            width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        }
        itemSize = 0;
        measureItemSize(width);
        // Example: items 40 px tall and 5 visible ask for a height of 200 px, subject to the
        // parent's limits.
        setMeasuredDimension(width, resolveSize(itemSize * visibleItems, heightMeasureSpec));
    }

    /** 各项同高，以第一项为准 */
    private void measureItemSize(int width) {
        // Only the first item is measured, and only while the size is unknown; every item is then
        // drawn at this height.
        if (itemSize == 0 && itemsCount() > 0) {
            View view = itemView(0, 0);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemSize = view.getMeasuredHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        measureItemSize(width);
        int count = itemsCount();
        if (count == 0 || itemSize == 0) {
            return;
        }
        // 第 0 项的顶边：当前项（加偏移）居中
        float top0 = height / 2f - itemSize / 2f - (currentItem * itemSize + offset);
        // Example: height 200, itemSize 40, current item 3, offset 10 gives top0 = 100 - 20 - 130
        // = -50, so the items drawn run from 1 (top at -10) to 6, each clamped to the list.
        int first = Math.max(0, (int) Math.floor(-top0 / itemSize));
        int last = Math.min(count - 1, (int) Math.floor((height - top0) / itemSize));
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = first; i <= last; i++) {
            // Slots count from the first visible item, so the same few views are reused from frame
            // to frame.
            View view = itemView(i, i - first);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, width, itemSize);
            canvas.save();
            canvas.translate(0, top0 + i * itemSize);
            view.draw(canvas);
            canvas.restore();
        }
        // The lines frame the centred item: with height 200 and itemSize 40 they sit at 80 and
        // 120.
        float lineTop = (height - itemSize) / 2f;
        canvas.drawLine(0, lineTop, width, lineTop, linePaint);
        canvas.drawLine(0, lineTop + itemSize, width, lineTop + itemSize, linePaint);
    }
}
