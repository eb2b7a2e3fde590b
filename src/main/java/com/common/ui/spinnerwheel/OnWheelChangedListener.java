/*
 * Called when a wheel's current index changes, with the old and new index.
 */
package com.common.ui.spinnerwheel;

/**
 * 滚轮当前项改变的监听（设置新位置或滚动经过时调用）
 */
public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
