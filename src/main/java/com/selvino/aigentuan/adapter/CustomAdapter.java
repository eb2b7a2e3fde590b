/*
 * Base of the list adapters that keep their rows in a List<T> (TravelNoteAdapter and the adapters
 * of MyMessageActivity, MyOrderActivity and MyShareActivity). The data starts as an empty list, so
 * an adapter can be attached before its rows arrive; setData replaces it, and null counts as empty.
 * getView asks the subclass for a CustomViewHolder only when no row is recycled, keeps the holder
 * as the row view's tag (item clicks read it back from there) and binds the position.
 */
package com.selvino.aigentuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomAdapter<T> extends BaseAdapter {

    private List<T> data = new ArrayList<T>();

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomViewHolder holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent, position);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (CustomViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    public abstract CustomViewHolder onCreateViewHolder(ViewGroup parent, int position);

    public abstract void onBindViewHolder(CustomViewHolder viewHolder, int position);

    /**
     * Holds a row view; subclasses add the widgets they look up in it.
     */
    public static class CustomViewHolder {
        final View itemView;

        public CustomViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
