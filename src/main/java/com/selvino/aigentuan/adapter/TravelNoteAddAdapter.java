/*
 * Shows the entries of a travel note as list rows, one row per TravelInfo, using the item's module
 * string "1" to "7" to pick one of seven layouts that hold one to four images and a text field.
 * getItemViewType turns the module into a view type from 0 to 6, so the ListView only hands back a
 * recycled row built for the same layout. getView inflates a row the first time, caches its child
 * views in a ViewHolder stored as the row's tag, then splits the comma-separated image string and
 * passes each URL to the activity's app image loader. The list is held as passed in, with no copy,
 * so changes the activity makes to it appear after the adapter is refreshed.
 */
package com.selvino.aigentuan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.travel.TravelNoteAddActivity;
import com.selvino.aigentuan.model.TravelInfo;

import java.util.ArrayList;

/**
 * 类描述：游记详情Adapter
 */
public class TravelNoteAddAdapter extends BaseAdapter {

    /**
     * Rows to show, in display order; each item's module and imgUrls drive the layout and the
     * images.
     */
    private final ArrayList<TravelInfo> travelInfos;
    private final TravelNoteAddActivity activity;

    public TravelNoteAddAdapter(TravelNoteAddActivity activity, ArrayList<TravelInfo> travelInfos) {
        this.activity = activity;
        this.travelInfos = travelInfos;
    }

    @Override
    public int getItemViewType(int position) {
        // The module string is one-based, so "3" gives type 2; the result must lie in 0..6 to fit
        // getViewTypeCount, and a non-numeric module throws NumberFormatException.
        return Integer.parseInt(travelInfos.get(position).getModule()) - 1;//模块
    }

    @Override
    public int getViewTypeCount() {
        // Must match the seven layouts built in getView and be greater than every type
        // getItemViewType can return.
        return 7;
    }

    @Override
    public int getCount() {
        return travelInfos == null ? 0 : travelInfos.size() ;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns a boxed 0, not a TravelInfo.
        return travelInfos == null ? 0 : travelInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TravelInfo travelInfo = travelInfos.get(position);
        ViewHolder holder;
        // A recycled view always comes from a row of the same type, so its cached holder already
        // matches this item's layout.
        if (convertView == null) {
            int type = getItemViewType(position);
            holder = new ViewHolder();
            if (type == 0) {
                convertView = View.inflate(activity, R.layout.layout_module_one, null);
                holder.img1 = (ImageView) convertView.findViewById(R.id.iv_module_one);
                holder.content = (EditText) convertView.findViewById(R.id.et_module_one);
                // The text field cannot take focus, so in the list it only displays the content.
                holder.content.setFocusable(false);
            } else if (type == 1) {
                convertView = View.inflate(activity, R.layout.layout_module_two, null);
                holder.img1 = (ImageView) convertView.findViewById(R.id.iv_module_two_one);
                holder.img2 = (ImageView) convertView.findViewById(R.id.iv_module_two_two);
                holder.content = (EditText) convertView.findViewById(R.id.et_module_two);
                holder.content.setFocusable(false);
            } else if (type == 2) {
                convertView = View.inflate(activity, R.layout.layout_module_three, null);
                holder.img1 = (ImageView) convertView.findViewById(R.id.iv_module_three_1);
                holder.img2 = (ImageView) convertView.findViewById(R.id.iv_module_three_2);
                holder.content = (EditText) convertView.findViewById(R.id.et_module_three);
                holder.content.setFocusable(false);
            } else if (type == 3) {
                convertView = View.inflate(activity, R.layout.layout_module_four, null);
                holder.img1 = (ImageView) convertView.findViewById(R.id.iv_module_four_1);
                holder.img2 = (ImageView) convertView.findViewById(R.id.iv_module_four_2);
                holder.img3 = (ImageView) convertView.findViewById(R.id.iv_module_four_3);
                holder.content = (EditText) convertView.findViewById(R.id.et_module_four);
                holder.content.setFocusable(false);
            } else if (type == 4) {
                convertView = View.inflate(activity, R.layout.layout_module_five, null);
                holder.img1 = (ImageView) convertView.findViewById(R.id.iv_module_five_1);
                holder.img2 = (ImageView) convertView.findViewById(R.id.iv_module_five_2);
                holder.img3 = (ImageView) convertView.findViewById(R.id.iv_module_five_3);
                holder.img4 = (ImageView) convertView.findViewById(R.id.iv_module_five_4);
                holder.content = (EditText) convertView.findViewById(R.id.et_module_five);
                holder.content.setFocusable(false);
            } else if (type == 5) {
                convertView = View.inflate(activity, R.layout.layout_module_six, null);
                holder.img1 = (ImageView) convertView.findViewById(R.id.iv_module_six_1);
                holder.img2 = (ImageView) convertView.findViewById(R.id.iv_module_six_2);
                holder.img3 = (ImageView) convertView.findViewById(R.id.iv_module_six_3);
                holder.content = (EditText) convertView.findViewById(R.id.et_module_six);
                holder.content.setFocusable(false);
            } else if (type == 6) {
                convertView = View.inflate(activity, R.layout.layout_module_seven, null);
                holder.img1 = (ImageView) convertView.findViewById(R.id.iv_module_seven_1);
                holder.img2 = (ImageView) convertView.findViewById(R.id.iv_module_seven_2);
                holder.content = (EditText) convertView.findViewById(R.id.et_module_seven);
                holder.content.setFocusable(false);
            }
            // The holder is stored on the row so later reuse skips inflating and findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String content = travelInfo.getContent();
        String imgUrl = travelInfo.getImgUrls();
        int module = Integer.parseInt(travelInfo.getModule());

        System.out.println("imgUrl--------------->"+imgUrl);
        System.out.println("module--------------->"+module);

        String[] strs = null;
        ArrayList<String> imgUrls = new ArrayList<String>();
        // An empty or null string leaves the list empty; "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"],
        // and a string with no comma becomes a single entry.
        if (!TextUtils.isEmpty(imgUrl)){
            if (imgUrl.contains(",")){
                strs = imgUrl.split(",");
                imgUrls = new ArrayList<String>();
                for (int i = 0; i < imgUrls.size(); i++) {
                    imgUrls.clear();
                }
                for (int i = 0; i < strs.length; i++) {
                    imgUrls.add(strs[i]);
                }
            } else {
                imgUrls.add(imgUrl);
            }

        }
        // 图片少于模板的位置时，其余位置留空
        while (imgUrls.size() < 4) {
            // Padding to four entries lets every case below call get(0) to get(3) without an index
            // error; for example, one URL gives [a, null, null, null], and the image loader is
            // given null for the slots with no image. URLs after the fourth are never shown.
            imgUrls.add(null);
        }
        // Image slots filled per module: 1 gets one, 2, 3 and 7 get two, 4 and 6 get three, 5 gets
        // four.
        switch (module) {
            case 1:
                // Module 1 hands the loader the whole unsplit string, not the first entry of the
                // list.
                activity.app.IMAGE_LOADER.displayImage(imgUrl, holder.img1);

                break;
            case 2:
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0), holder.img1);
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1), holder.img2);

                break;
            case 3:
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0), holder.img1);
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1), holder.img2);

                break;
            case 4:
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0), holder.img1);
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1), holder.img2);
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(2), holder.img3);

                break;
            case 5:
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0), holder.img1);
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1), holder.img2);
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(2), holder.img3);
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(3), holder.img4);

                break;
            case 6:
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0), holder.img1);
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1), holder.img2);
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(2), holder.img3);

                break;
            case 7:
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0), holder.img1);
                activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1), holder.img2);

                break;
        }
        // The text is set on every call, so a recycled row never keeps the previous item's
        // content.
        holder.content.setText(content);
        return convertView;
    }

    /**
     * Image fields that a row's layout does not have stay null and are never used for that module.
     */
    class ViewHolder {
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        EditText content;
    }

}
