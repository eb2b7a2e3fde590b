/*
 * Feeds a list of team routes from the TeamStroke.RowsEntity list given at construction, each row
 * showing the route's name, time and main photo. getView inflates layout_stroke_item only when no
 * recycled view arrives and keeps its widgets in a BaseViewHolder set as the view tag. It then
 * rebinds all three fields for the position, loading the photo through the activity's AgtApp
 * IMAGE_LOADER.
 */
package com.selvino.aigentuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.home.TeamStrokeActivity;
import com.selvino.aigentuan.model.TeamStroke;

import java.util.List;

public class TeamStrokeAdapter extends BaseAdapter {
    private final TeamStrokeActivity activity;
    private final List<TeamStroke.RowsEntity> rows;

    public TeamStrokeAdapter(TeamStrokeActivity activity, List<TeamStroke.RowsEntity> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list stays empty.
        return rows==null?0:rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows==null?0:rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View v=convertView;
        BaseViewHolder bvh=null;
        if (convertView==null){
            v = View.inflate(activity, R.layout.layout_stroke_item, null);
            bvh=new BaseViewHolder();
            bvh.icon= (ImageView) v.findViewById(R.id.iv_stroke_img);
            bvh.name= (TextView) v.findViewById(R.id.tv_stroke_name);
            bvh.time= (TextView) v.findViewById(R.id.tv_stroke_time);
            v.setTag(bvh);
        }else {
            bvh= (BaseViewHolder) v.getTag();
        }
        TeamStroke.RowsEntity rowsEntity=rows.get(position);
        // All three fields are set on every call, so a recycled row does not keep the previous
        // route's text.
        bvh.time.setText(rowsEntity.getRoute_time());
        bvh.name.setText(rowsEntity.getRoute_name());
        activity.app.IMAGE_LOADER.displayImage(rowsEntity.getRoute_main_photo(),bvh.icon);
		return v;
	}

}
