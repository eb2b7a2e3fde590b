/*
 * Holds a grid cell's photo view and its delete image view.
 */
package com.selvino.aigentuan.adapter;

import android.widget.ImageView;

public class GvViewHolder {
    public ImageView photo;
    public ImageView delImg;
}
