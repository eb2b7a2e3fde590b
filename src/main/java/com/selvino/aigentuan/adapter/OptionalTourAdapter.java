/*
 * Feeds a list of optional tour items from the OptionalTour.RowsEntity list given at construction,
 * showing each item's name, price and first photo. getView inflates layout_optionaltour_item only
 * when no recycled view is passed in. It keeps the looked-up widgets in a BaseViewHolder stored as
 * the view tag, then rebinds every field for the current position. Images load through the
 * IMAGE_LOADER of the activity's AgtApp.
 */
package com.selvino.aigentuan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.home.OptionalTourActivity;
import com.selvino.aigentuan.model.OptionalTour;

import java.util.ArrayList;
import java.util.List;

public class OptionalTourAdapter extends BaseAdapter {
    private final OptionalTourActivity activity;
    private final List<OptionalTour.RowsEntity> rows;

    public OptionalTourAdapter(OptionalTourActivity activity, List<OptionalTour.RowsEntity> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows == null ? 0 : rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        BaseViewHolder bvh=null;
        if (v==null){
            v=View.inflate(activity, R.layout.layout_optionaltour_item,null);
            bvh=new BaseViewHolder();
            bvh.icon= (ImageView) v.findViewById(R.id.iv_project_photo);
            bvh.name= (TextView) v.findViewById(R.id.tv_project_name);
            bvh.price= (TextView) v.findViewById(R.id.tv_project_price);
            v.setTag(bvh);
        }else {
            bvh= (BaseViewHolder) v.getTag();
        }

        OptionalTour.RowsEntity rowsEntity=rows.get(position);
        bvh.name.setText(rowsEntity.getItem_name());
        String item_price=rowsEntity.getItem_price();
        // An empty or null price is shown as ¥0 rather than as a bare currency symbol.
        if (TextUtils.isEmpty(item_price))
            item_price="0";
        bvh.price.setText("¥"+item_price);

        String item_photo=rowsEntity.getItem_photo();
        ArrayList<String> url=new ArrayList<String>();
        // item_photo may hold several comma-separated URLs and only the first is shown:
        // "a.jpg,b.jpg" displays a.jpg, while a value without commas is used whole.
        if (item_photo.contains(",")){
            String[] split=item_photo.split(",");
            for (int i=0;i<split.length;i++)
                url.add(split[i]);
        }else {
            url.add(item_photo);
        }
        activity.app.IMAGE_LOADER.displayImage(url.get(0),bvh.icon);
        return v;
    }
}
