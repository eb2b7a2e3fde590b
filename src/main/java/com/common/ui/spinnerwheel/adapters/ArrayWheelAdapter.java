/*
 * Supplies wheel items from an array, each shown as one centred, single-line TextView that is
 * either reused or newly built. Every call sets all styling again, so a reused view looks the same
 * as a new one. Changing the text size notifies registered observers so the wheel measures its
 * items again.
 */
package com.common.ui.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.views.widget.adapters.WheelViewAdapter;

/**
 * 用数组做数据的滚轮适配器，每项是一行居中的文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context context;
    private final T[] items;
    private int textSize = 16;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /** 文字大小（sp） */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // The wheel listens for this and discards its measured item size, because the text height
        // has changed.
        observable.notifyChanged();
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view;
        // Only a TextView can be reused; any other view passed in is replaced with a new one.
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            // 不挂在父布局上，自带 LayoutParams 以便重设文字
            view = new TextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Vertical padding of 8 dp on each side of the text, converted to pixels with the display
        // density.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextColor(0xFF333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The index must lie within the array; each value is shown through String.valueOf.
        view.setText(String.valueOf(items[index]));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // No empty item view is supplied.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
