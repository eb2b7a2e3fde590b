/*
 * Keeps the wheel's position as a current index plus a pixel offset, where the scroll position is
 * currentItem times itemSize plus offset. Drags and flings feed pixel deltas into doScroll, which
 * clamps the position between the first and last item and moves the current index whenever the
 * view crosses the midpoint of an item. When movement ends, justify animates the offset back to
 * zero; a tap scrolls to the tapped item. Subclasses must set itemSize and supply the axis;
 * listeners hear each change of index.
 */
package com.common.ui.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.common.views.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的状态与滚动：当前项 currentItem，加上画面相对当前项的偏移 offset（px，沿滚动方向）。
 * 拖动、惯性滑动经过半项时当前项随之改变；停下后对齐到当前项；点击某项则滚到该项。
 * 子类负责测量、绘制，并给出每项的尺寸 itemSize。
 */
public abstract class AbstractWheel extends View {

    protected WheelViewAdapter viewAdapter;
    protected int visibleItems = 5;
    protected int currentItem;
    /**
     * Stays within about half an item either side of zero after each doScroll, and is zero when
     * the wheel rests on an item.
     */
    protected int offset;
    protected int itemSize;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<View> itemViews = new ArrayList<View>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * True while the scroller runs the settling animation, whose Y value is the offset itself;
     * false while it runs a fling, whose Y values are turned into deltas.
     */
    private boolean justifying;
    /**
     * Scroller Y value already applied during a fling, so each frame applies only the difference.
     */
    private int lastScrollPos;

    /**
     * Any change from the adapter clamps the current index and forces the item size to be measured
     * again.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the wheel stops any fling or settling animation at once.
                scroller.forceFinished(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                doScroll(Math.round(alongAxis(distanceX, distanceY)));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                justifying = false;
                lastScrollPos = 0;
                // Velocity is negated because moving a finger up (negative velocity) should
                // advance to later items; the bounds are wide because doScroll does the real
                // clamping.
                scroller.fling(0, 0, 0, -Math.round(alongAxis(velocityX, velocityY)), 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemSize > 0) {
                    // Example: itemSize 40, a tap 85 px below centre with offset 0 gives
                    // round(2.125) = 2, so the item two below becomes current, clamped to the
                    // list.
                    float fromCentre = tapFromCentre(e) + offset;
                    setCurrentItem(currentItem + Math.round(fromCentre / itemSize), true);
                }
                return true;
            }
        });
    }

    /** 取滚动方向上的分量 */
    protected abstract float alongAxis(float x, float y);

    /** 点击处离中心的距离（沿滚动方向，px） */
    protected abstract float tapFromCentre(MotionEvent e);

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemViews.clear();
        scroller.forceFinished(true);
        offset = 0;
        resetItems();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * @param animated true 时画面从原位置滚到新的当前项；当前项立即改变
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (animated && itemSize > 0) {
            // Shifts the offset by the index jump so the picture stays where it was: from item 2
            // to item 5 with itemSize 40, the offset becomes -120 and justify then scrolls it to
            // 0.
            offset += (currentItem - index) * itemSize;
        } else {
            scroller.forceFinished(true);
            offset = 0;
        }
        changeCurrent(index);
        if (offset != 0) {
            justify();
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** 第 index 项的 View；slot 是本次绘制/测量中的序号，同一 slot 的 View 会被复用 */
    protected View itemView(int index, int slot) {
        // Each slot keeps the view last built for it, which is handed back to the adapter for
        // reuse.
        View convert = slot < itemViews.size() ? itemViews.get(slot) : null;
        View view = viewAdapter.getItem(index, convert, null);
        if (slot < itemViews.size()) {
            itemViews.set(slot, view);
        } else {
            itemViews.add(view);
        }
        return view;
    }

    /** 数据变了：项数可能变少，尺寸要重新测量 */
    private void resetItems() {
        int count = itemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
            offset = 0;
        }
        // A size of zero makes the subclass measure an item again on its next measure or draw.
        itemSize = 0;
        requestLayout();
        invalidate();
    }

    private void changeCurrent(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /** 拖动/滑动 delta 像素，画面停在首项与末项之间 */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (itemSize == 0 || count == 0) {
            return;
        }
        // Absolute scroll position in pixels, measured from the first item; max is the position at
        // which the last item sits centred.
        int pos = currentItem * itemSize + offset + delta;
        int max = (count - 1) * itemSize;
        if (pos < 0 || pos > max) {
            // 到头了，惯性滑动也就此停下
            scroller.forceFinished(true);
            pos = Math.max(0, Math.min(pos, max));
        }
        // Rounds to the nearest item: with itemSize 40, position 59 gives index 1 and offset 19,
        // while 60 gives index 2 and offset -20.
        int index = (pos + itemSize / 2) / itemSize;
        offset = pos - index * itemSize;
        changeCurrent(index);
        invalidate();
    }

    /** 把画面对齐到当前项 */
    private void justify() {
        justifying = true;
        // Animates Y from the current offset to zero over 300 ms; computeScroll copies each value
        // into offset.
        scroller.startScroll(0, offset, 0, -offset, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int pos = scroller.getCurrY();
            // While settling, the scroller's Y value is the offset; during a fling, only the
            // change since the last frame is applied.
            if (justifying) {
                offset = pos;
                invalidate();
            } else {
                // When a fling ends between two items, the wheel settles onto the current one.
                doScroll(pos - lastScrollPos);
                lastScrollPos = pos;
                if (!scroller.isFinished()) {
                    invalidate();
                } else if (offset != 0) {
                    justify();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // The detector returns false for a release that is neither a tap nor a fling, meaning a
        // drag has ended, so the wheel settles there.
        if (!gestureDetector.onTouchEvent(event)
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && offset != 0) {
            justify();
        }
        return true;
    }
}
