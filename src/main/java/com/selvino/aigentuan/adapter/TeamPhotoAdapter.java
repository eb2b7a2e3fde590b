/*
 * Feeds a list of team photo posts, each row showing the poster's round avatar, nickname, creation
 * time and a non-scrolling grid of the post's photos. getView reuses a recycled row through the
 * ViewHolder stored in its tag and rebinds all fields. For the grid it splits the comma-separated
 * beauty_photo string into URLs and sets a new inner tpgvAdapter on every bind, or none for a post
 * without photos. Both the outer and inner adapters load images through the IMAGE_LOADER held by
 * the activity's AgtApp.
 */
package com.selvino.aigentuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.customimageview.CircleImageView;
import com.common.until.DateUtils;
import com.selvino.aigentuan.MyView.GridViewWithoutScroll;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.home.TeamPhotoActivity;
import com.selvino.aigentuan.model.TeamPhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class TeamPhotoAdapter extends BaseAdapter {
    private final TeamPhotoActivity activity;
    private final List<TeamPhotoInfo.RowsEntity> rows;

    public TeamPhotoAdapter(TeamPhotoActivity activity, List<TeamPhotoInfo.RowsEntity> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public int getCount() {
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
        View v=convertView;
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            v = View.inflate(activity, R.layout.lv_team_photo_item, null);
            holder.ci_img= (CircleImageView) v.findViewById(R.id.ci_tp_icon);
            holder.gridview= (GridViewWithoutScroll) v.findViewById(R.id.gv_team_photo);
            holder.nick= (TextView) v.findViewById(R.id.tv_tp_user_nick);
            holder.time= (TextView) v.findViewById(R.id.tv_tp_create_time);
            v.setTag(holder);
        }else {
            holder= (ViewHolder) v.getTag();
        }
        TeamPhotoInfo.RowsEntity rowsEntity=rows.get(position);
        activity.app.IMAGE_LOADER.displayImage(rowsEntity.getPhoto(),holder.ci_img);
        String create_date=rowsEntity.getCreate_date();
        // The raw create_date string is shown only after DateUtils.getNoTime reformats it.
        String noTime= DateUtils.getNoTime(create_date);
        holder.time.setText(noTime);
        holder.nick.setText(rowsEntity.getUser_nick());
        // The grid is made non-focusable, non-clickable and disabled so that it does not take
        // touches or focus away from the list row that contains it.
        holder.gridview.setFocusable(false);
        holder.gridview.setClickable(false);
        holder.gridview.setEnabled(false);
        holder.gridview.setPressed(false);
        String beauty_photo=rowsEntity.getBeauty_photo();
        if (beauty_photo!=null){
            // Each comma-separated entry becomes one grid cell: "a.jpg,b.jpg,c.jpg" gives three
            // cells, while a string without commas gives one.
            String[] photos = beauty_photo.split(",");
            ArrayList<String> imgUrls=new ArrayList<String>();
            for (int i=0;i<photos.length;i++)
                imgUrls.add(photos[i]);
            holder.gridview.setAdapter(new tpgvAdapter(imgUrls));
        }else {
            holder.gridview.setAdapter(null);
        }
        return v;
    }
    /**
     * Caches the row widgets found at inflation so that recycled rows skip findViewById.
     */
    class ViewHolder{
        CircleImageView ci_img;
        TextView nick;
        TextView time;
        GridViewWithoutScroll gridview;
    }
    /**
     * Backs the photo grid of one row with a fixed list of image URLs, one cell per URL.
     */
    class tpgvAdapter extends BaseAdapter{

        private ArrayList<String> imgUrls;
        public tpgvAdapter(ArrayList<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            return imgUrls==null?0:imgUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imgUrls==null?0:imgUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new cell and loads its URL with the app's displayImageOptions,
            // whereas the outer rows use the loader's call without options.
            View v = View.inflate(activity, R.layout.gv_team_photo_item, null);
            ImageView gv_img =(ImageView)v.findViewById(R.id.iv_gv_item);
            String imgUrl = imgUrls.get(position);
            activity.app.IMAGE_LOADER.displayImage(imgUrl,gv_img,activity.app.displayImageOptions);
            return v;
        }
    }
}
