/*
 * Feeds the eight cells of the home grid from AgtConstant.navsortNames and navsortImgs: each cell
 * shows the icon and the name at its position, in the order MyTuanFragment's click switch expects
 * (0 团队行程 ... 7 问卷调查). Widgets are kept in a BaseViewHolder as the cell's tag.
 */
package com.selvino.aigentuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.constant.AgtConstant;

public class MyTuanAdapter extends BaseAdapter {
    private final Context context;

    public MyTuanAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return AgtConstant.navsortNames.length;
    }

    @Override
    public Object getItem(int position) {
        return AgtConstant.navsortNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder bvh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_mytuan_item, null);
            bvh = new BaseViewHolder();
            bvh.icon = (ImageView) convertView.findViewById(R.id.iv_mytuan_icon);
            bvh.name = (TextView) convertView.findViewById(R.id.tv_mytuan_name);
            convertView.setTag(bvh);
        } else {
            bvh = (BaseViewHolder) convertView.getTag();
        }
        bvh.icon.setImageResource(AgtConstant.navsortImgs[position]);
        bvh.name.setText(AgtConstant.navsortNames[position]);
        return convertView;
    }
}
