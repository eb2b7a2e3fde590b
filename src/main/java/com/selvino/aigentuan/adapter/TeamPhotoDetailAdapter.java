/*
 * Shows the photos of one team photo post in a grid, each cell with a check box for choosing
 * photos to download. Both maps hold an entry for every position from the start: isSelected
 * (false) whether the photo is chosen, isVisible (View.GONE) whether its check box shows.
 * TeamPhotoDetailActivity changes them and refreshes the grid; the cell's tag is its ViewHolder.
 */
package com.selvino.aigentuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.home.TeamPhotoDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TeamPhotoDetailAdapter extends BaseAdapter {
    private final TeamPhotoDetailActivity activity;
    private final ArrayList<String> imageUrls;
    private final Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private final Map<Integer, Integer> isVisible = new HashMap<Integer, Integer>();

    public TeamPhotoDetailAdapter(TeamPhotoDetailActivity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        for (int i = 0; i < imageUrls.size(); i++) {
            isSelected.put(i, false);
            isVisible.put(i, View.GONE);
        }
    }

    public Map<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public Map<Integer, Integer> getIsVisible() {
        return isVisible;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.layout_team_photo_detail_item, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.iv_photo_detail);
            vh.cb = (CheckBox) convertView.findViewById(R.id.cb_photo_detail);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        activity.app.IMAGE_LOADER.displayImage(imageUrls.get(position), vh.img);
        vh.cb.setVisibility(isVisible.get(position));
        vh.cb.setChecked(isSelected.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox cb;
        ImageView img;
    }
}
