/*
 * Exposes the vertical wheel under this package's name, adding nothing to its behaviour.
 */
package com.common.views.widget.views;

import android.content.Context;
import android.util.AttributeSet;

import com.common.ui.spinnerwheel.WheelVerticalView;

/**
 * 本包各监听接口所指的滚轮，即竖直滚轮 WheelVerticalView
 */
public class WheelView extends WheelVerticalView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
