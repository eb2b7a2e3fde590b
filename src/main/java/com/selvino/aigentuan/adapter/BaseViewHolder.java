/*
 * Plain holder of row widgets that OptionalTourAdapter and TeamStrokeAdapter fill once and reuse
 * through view tags.
 */
package com.selvino.aigentuan.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder {
    public ImageView photo;
    public ImageView icon;
    public TextView name;
    public TextView num;
    public TextView price;
    public CheckBox cb;
    public TextView time;
}
