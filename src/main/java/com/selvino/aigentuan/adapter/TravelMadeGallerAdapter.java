/*
 * Feeds a list of travel note entries, each laid out by one of seven modules chosen by the entry's
 * travel_model value "1" to "7". getItemViewType maps that value to a zero-based type so the list
 * recycles only rows with the same layout. getView inflates the matching layout_module_* once per
 * recycled view and caches its image views, check box and text box in a ViewHolder tag. Every bind
 * then loads the entry's photo URLs into the module's image slots, sets the check box from the
 * entry's selection flag and fills in the intro text.
 */
package com.selvino.aigentuan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.base.BaseActivity;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.model.TravelDetail.RowsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TravelMadeGallerAdapter extends BaseAdapter {
/**
 * Starts empty so that getCount returns 0 before setData is called; setData stores the given list
 * itself, and getData returns that same list.
 */
private List<RowsEntity> data=new ArrayList<>();
	private BaseActivity<AgtApp> activity;
    public TravelMadeGallerAdapter(BaseActivity<AgtApp> activity) {
		this.activity=activity;
	}
    public void setData(List<RowsEntity> entities){
    	data=entities;
    }
    public List<RowsEntity> getData() {
    	return data;
    }
	@Override
	public int getItemViewType(int position) {
		// travel_model is a 1-based string, so subtracting 1 gives 0 to 6, within the 7 types
		// declared below: "3" gives type 2 and layout_module_three. A non-numeric value makes
		// parseInt throw NumberFormatException.
		return Integer.parseInt(data.get(position).getTravel_model())-1;
	}
   
	@Override
	public int getViewTypeCount() {
		// Must match the number of module layouts, because every type returned above has to lie
		// below this count.
		return 7;
	}
	@Override
	public int getCount() {
		return data.size();
	}
    @Override
	public RowsEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
     RowsEntity rowsEntity = data.get(position);
     ViewHolder vh;
        if (convertView == null) {
        	// The layout is chosen only when inflating; a recycled convertView already matches,
        	// because the list hands back only views of the same type.
        	int type=getItemViewType(position);
        	vh=new ViewHolder();
        	if (type==0) {
        		convertView=View.inflate(activity,R.layout.layout_module_one,null);
        		vh.img1 = (ImageView) convertView.findViewById(R.id.iv_module_one);
        		vh.cb=(CheckBox) convertView.findViewById(R.id.cb_module_one);
        		vh.content = (EditText) convertView.findViewById(R.id.et_module_one);
        		// The text box is made non-focusable so that it shows the intro without taking
        		// focus or receiving typed input.
        		vh.content.setFocusable(false);	
			}else if (type==1) {
				convertView=View.inflate(activity,R.layout.layout_module_two,null);
				vh.img1 = (ImageView) convertView.findViewById(R.id.iv_module_two_one);
				vh.img2 = (ImageView) convertView.findViewById(R.id.iv_module_two_two);
				vh.cb=(CheckBox) convertView.findViewById(R.id.cb_module_two);
				vh.content = (EditText) convertView.findViewById(R.id.et_module_two);
	        	vh.content.setFocusable(false);
			}else if (type==2) {
				convertView=View.inflate(activity,R.layout.layout_module_three,null);
				vh.img1 = (ImageView) convertView.findViewById(R.id.iv_module_three_1);
				vh.img2 = (ImageView) convertView.findViewById(R.id.iv_module_three_2);
				vh.cb=(CheckBox) convertView.findViewById(R.id.cb_module_three);
	        	vh.content = (EditText) convertView.findViewById(R.id.et_module_three);
	        	vh.content.setFocusable(false);
			}else if (type==3) {
				convertView=View.inflate(activity,R.layout.layout_module_four,null);
				vh.img1 = (ImageView) convertView.findViewById(R.id.iv_module_four_1);
				vh.img2 = (ImageView) convertView.findViewById(R.id.iv_module_four_2);
				vh.img3 = (ImageView) convertView.findViewById(R.id.iv_module_four_3);
				vh.cb=(CheckBox) convertView.findViewById(R.id.cb_module_four);
	        	vh.content = (EditText) convertView.findViewById(R.id.et_module_four);
	        	vh.content.setFocusable(false);
			}else if (type==4) {
				convertView=View.inflate(activity,R.layout.layout_module_five,null);
				vh.img1 = (ImageView) convertView.findViewById(R.id.iv_module_five_1);
				vh.img2 = (ImageView) convertView.findViewById(R.id.iv_module_five_2);
				vh.img3 = (ImageView) convertView.findViewById(R.id.iv_module_five_3);
				vh.img4 = (ImageView) convertView.findViewById(R.id.iv_module_five_4);
				vh.cb=(CheckBox) convertView.findViewById(R.id.cb_module_five);
	        	vh.content = (EditText) convertView.findViewById(R.id.et_module_five);
	        	vh.content.setFocusable(false);
			}else if (type==5) {
				convertView=View.inflate(activity,R.layout.layout_module_six,null);
				vh.img1 = (ImageView) convertView.findViewById(R.id.iv_module_six_1);
				vh.img2 = (ImageView) convertView.findViewById(R.id.iv_module_six_2);
				vh.img3 = (ImageView) convertView.findViewById(R.id.iv_module_six_3);
				vh.cb=(CheckBox) convertView.findViewById(R.id.cb_module_six);
	        	vh.content = (EditText) convertView.findViewById(R.id.et_module_six);
	        	vh.content.setFocusable(false);
			}else if (type==6) {
				convertView=View.inflate(activity,R.layout.layout_module_seven,null);
				vh.img1 = (ImageView) convertView.findViewById(R.id.iv_module_seven_1);
				vh.img2 = (ImageView) convertView.findViewById(R.id.iv_module_seven_2);
				vh.cb=(CheckBox) convertView.findViewById(R.id.cb_module_seven);
	        	vh.content = (EditText) convertView.findViewById(R.id.et_module_seven);
	        	vh.content.setFocusable(false);
			}
            // The holder is stored on the new view so that later binds of a recycled row reuse its
            // widgets.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        String content = rowsEntity.getTravel_intro();
        String imgUrl = rowsEntity.getTravel_photo();
        // Unlike the view type, the switch below uses the 1-based module number directly, so case
        // 1 matches type 0.
        int module=Integer.parseInt(rowsEntity.getTravel_model());
        // The value is split on commas into the imgUrls list, e.g. "a.jpg,b.jpg" gives two
        // entries; module 1 uses the whole string instead. The list is padded with null up to the
        // four slots of the largest module, so an entry with fewer photos than its module has
        // slots leaves the rest empty instead of failing.
        ArrayList<String> imgUrls=new ArrayList<String>();
        if (!TextUtils.isEmpty(imgUrl)) {
        	imgUrls.addAll(Arrays.asList(imgUrl.split(",")));
		}
        while (imgUrls.size() < 4) {
        	imgUrls.add(null);
        }
		// Each module fills as many image slots as its layout shows, taking URLs in listed order:
		// one for module 1, two for modules 2, 3 and 7, three for modules 4 and 6, and four for
		// module 5.
		switch (module) {
		case 1:
			activity.app.IMAGE_LOADER.displayImage(imgUrl,vh.img1);	
			break;
		case 2:
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0),vh.img1);	
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1),vh.img2);	
			break;
		case 3:
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0),vh.img1);	
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1),vh.img2);
			break;
		case 4:
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0),vh.img1);	
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1),vh.img2);	
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(2),vh.img3);
			break;
		case 5:
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0),vh.img1);	
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1),vh.img2);	
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(2),vh.img3);	
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(3),vh.img4);
			break;
		case 6:
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0),vh.img1);	
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1),vh.img2);	
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(2),vh.img3);
			break;
		case 7:
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(0), vh.img1);
			activity.app.IMAGE_LOADER.displayImage(imgUrls.get(1), vh.img2);		
			break;
		default:
			break;
		}
		// The check box is always made visible and set from the entry's stored selection, so a
		// recycled row shows this entry's state rather than the previous entry's.
		vh.cb.setVisibility(View.VISIBLE);
		Boolean isSelsted = rowsEntity.getIsSelsted();
		vh.cb.setChecked(isSelsted);
		vh.content.setText(content);
        return convertView;
    }
    /**
     * Holds the widgets of whichever module layout was inflated, and slots that a module lacks
     * stay null; cb is the only public field.
     */
    public class ViewHolder{
        public CheckBox cb;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
        EditText content;     
    }
	
	
}
