/*
 * Binds published travel notes to rows through the CustomAdapter base, which supplies getItem.
 * onCreateViewHolder inflates layout_youji_item, and its ViewHolder looks up the five widgets
 * once. onBindViewHolder then fills them for the entry at a position: two images through the
 * activity's AgtApp IMAGE_LOADER, the user's nickname, the release time and the photo count.
 */
package com.selvino.aigentuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.customimageview.CircleImageView;
import com.common.until.DateUtils;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.model.TravelNote.RowsEntity;

public class TravelNoteAdapter extends CustomAdapter<RowsEntity> {
    private MainActivity activity;
    public TravelNoteAdapter(MainActivity activity) {
        this.activity=activity;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The position argument is not used, so every row gets the same layout.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_youji_item,null));
    }
    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        RowsEntity rowsEntity=getItem(position);
        activity.app.IMAGE_LOADER.displayImage(rowsEntity.getTravel_main_photo(),holder.ivYoujiIcon);
        activity.app.IMAGE_LOADER.displayImage(rowsEntity.getPhoto(),holder.ivYoujiPhoto);
        String time=rowsEntity.getTravel_release_time();
        holder.tvYoujiNick.setText(rowsEntity.getUser_nick());
        // The release time is shown as reformatted by DateUtils.getNoSecondDate.
        holder.tvYoujiTime.setText(DateUtils.getNoSecondDate(time));
        // The count is followed by the unit character 张, so 12 shows as 12张.
        holder.tvYoujiPhotoNum.setText(rowsEntity.getTravel_num()+"张");
    }

    class ViewHolder extends CustomViewHolder {
        ImageView ivYoujiIcon;
        CircleImageView ivYoujiPhoto;
        TextView tvYoujiNick;
        TextView tvYoujiTime;
        TextView tvYoujiPhotoNum;
        public ViewHolder(View itemView) {
            super(itemView);
            this.ivYoujiIcon = (ImageView) itemView.findViewById(R.id.iv_youji_icon);
            this.ivYoujiPhoto= (CircleImageView) itemView.findViewById(R.id.iv_youji_photo);
            this.tvYoujiNick= (TextView) itemView.findViewById(R.id.tv_youji_nick);
            this.tvYoujiTime= (TextView) itemView.findViewById(R.id.tv_youji_time);
            this.tvYoujiPhotoNum= (TextView) itemView.findViewById(R.id.tv_youji_photo_num);
        }
    }
}
