/*
 * Feeds the group's free activities from the FreeActivityInfo.RowsEntity list given at
 * construction, the twin of OptionalTourAdapter: each row shows the activity's name, its creation
 * time without seconds and the first of its comma-separated photos. getItem returns the row itself,
 * which FreeTimeActivity opens on a tap. Widgets are kept in a BaseViewHolder as the row's tag;
 * images load through the IMAGE_LOADER of the activity's AgtApp.
 */
package com.selvino.aigentuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.until.DateUtils;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.home.FreeTimeActivity;
import com.selvino.aigentuan.model.FreeActivityInfo;

import java.util.List;

public class TeamActivityAdapter extends BaseAdapter {
    private final FreeTimeActivity activity;
    private final List<FreeActivityInfo.RowsEntity> rows;

    public TeamActivityAdapter(FreeTimeActivity activity, List<FreeActivityInfo.RowsEntity> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.layout_team_activity_item, null);
            bvh = new BaseViewHolder();
            bvh.icon = (ImageView) convertView.findViewById(R.id.iv_activity_photo);
            bvh.name = (TextView) convertView.findViewById(R.id.tv_activity_name);
            bvh.time = (TextView) convertView.findViewById(R.id.tv_activity_time);
            convertView.setTag(bvh);
        } else {
            bvh = (BaseViewHolder) convertView.getTag();
        }
        FreeActivityInfo.RowsEntity row = rows.get(position);
        bvh.name.setText(row.getActivity_name());
        bvh.time.setText(DateUtils.getNoSecondDate(row.getCreate_date()));
        String photo = row.getActivity_photo();
        // "a.jpg,b.jpg" shows a.jpg; a missing photo clears the image of a recycled row.
        activity.app.IMAGE_LOADER.displayImage(photo == null ? null : photo.split(",")[0], bvh.icon);
        return convertView;
    }
}
