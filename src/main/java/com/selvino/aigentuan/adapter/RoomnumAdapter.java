/*
 * Lists the group's room numbers: each row shows a member's nick and the house_num text as
 * entered (leading zeros and letters kept). Widgets are kept in a BaseViewHolder as the row's tag.
 */
package com.selvino.aigentuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.home.HotelRoomNumActivity;
import com.selvino.aigentuan.model.RoomNumInfo;

import java.util.List;

/**
 * Shows the list given at construction. The constructor keeps that same list object, so changes to
 * it show after the list view is refreshed.
 */
public class RoomnumAdapter extends BaseAdapter {
    private final HotelRoomNumActivity activity;
    private final List<RoomNumInfo.RowsEntity> rows;

    public RoomnumAdapter(HotelRoomNumActivity activity, List<RoomNumInfo.RowsEntity> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder bvh;
        // A row is inflated only when none is recycled. Its widgets are kept in the tag, so a
        // reused row skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.layout_roomnum_item, null);
            bvh = new BaseViewHolder();
            bvh.name = (TextView) convertView.findViewById(R.id.tv_roomnum_nick);
            bvh.num = (TextView) convertView.findViewById(R.id.tv_roomnum_num);
            convertView.setTag(bvh);
        } else {
            bvh = (BaseViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row shows the member at this position
        // and not the one it showed before.
        RoomNumInfo.RowsEntity row = rows.get(position);
        bvh.name.setText(row.getUser_nick());
        bvh.num.setText(row.getHouse_num());
        return convertView;
    }
}
