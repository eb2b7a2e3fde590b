/*
 * Shows a bottom sheet with three linked wheels for choosing a province, a city and a district
 * from a JSON tree read from the asset add_json.data. Each province object carries area_name and a
 * cityList, each city carries area_name and a distinctList, and each district carries area_name.
 * Turning the province wheel rebuilds the city wheel, and rebuilds the district wheel from the
 * first city. Turning the city wheel rebuilds only the district wheel, and the district wheel just
 * records its index. The OK button reads the selected indexes and name arrays, which all listeners
 * share, and reports the chosen names through OnAreaSelectDoneListener.
 */
package com.common.ui.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.R;
import com.common.ui.spinnerwheel.AbstractWheel;
import com.common.ui.spinnerwheel.OnWheelChangedListener;
import com.common.ui.spinnerwheel.WheelVerticalView;
import com.common.ui.spinnerwheel.adapters.ArrayWheelAdapter;
import com.common.until.LLog;
import com.common.until.StreamTool;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog only gets its content view when the asset loads and parses; otherwise init returns
 * before any view is built or any wheel is set up.
 */
public class AreaSelectDialog extends Dialog {

	String tag = "AreaSelectDialog";

	WheelVerticalView wheel1;
	WheelVerticalView wheel2;
	WheelVerticalView wheel3;
	TextView popTitle;
	/**
	 * Parsed province array, kept so every wheel listener can walk it using the current indexes.
	 */
	JSONArray add_DB = null;

	/**
	 * Names each wheel currently shows; the city and district arrays are replaced whenever a
	 * higher wheel moves, so they match the adapter of the wheel below.
	 */
	String[] provinces;
	String[] citys;
	String[] areas;

	/**
	 * Indexes into the name arrays; a change at a higher level resets the lower indexes to 0,
	 * matching the lower wheels being moved back to their first item.
	 */
	int selectProvince;
	int selectCity;
	int selectArea;

	ArrayWheelAdapter<String> provincesAD = null;
	ArrayWheelAdapter<String> citysAD = null;
	ArrayWheelAdapter<String> areasAD = null;

	private OnAreaSelectDoneListener onAreaSelectDoneListener;

	public OnAreaSelectDoneListener getOnAreaSelectDoneListener() {
		return onAreaSelectDoneListener;
	}

	public void setOnAreaSelectDoneListener(OnAreaSelectDoneListener onAreaSelectDoneListener) {
		this.onAreaSelectDoneListener = onAreaSelectDoneListener;
	}

	/**
	 * Receives the three selected names, not their indexes, when OK is pressed.
	 */
	public interface OnAreaSelectDoneListener {
		public void selectArea(String province, String city, String area);
	}

	public AreaSelectDialog(Context context) {
		super(context, R.style.bottom_dialog);
		init(context);
	}

	private void init(final Context context) {
		Window w = this.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();

		// Removing the decor padding and anchoring to the bottom with MATCH_PARENT width lets the
		// sheet span the whole screen width.
		w.getDecorView().setPadding(0, 0, 0, 0);

		lp.gravity = Gravity.BOTTOM;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.MATCH_PARENT;

		w.setAttributes(lp);

		this.setCanceledOnTouchOutside(true);

		// The asset is read whole and decoded as UTF-8 before parsing; an IO or parse failure
		// leaves add_DB null and stops init early.
		try {
			byte[] buff = StreamTool.read(context.getAssets().open("add_json.data"));

			add_DB = new JSONArray(new String(buff, Charset.forName("UTF-8")));

		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

		View addressSelect = LayoutInflater.from(context).inflate(R.layout.dialog_scroll_select_view, null, false);

		popTitle = (TextView) addressSelect.findViewById(R.id.pop_title);
		wheel1 = (WheelVerticalView) addressSelect.findViewById(R.id.wheel_selecter_1);
		wheel1.setVisibleItems(3);
		wheel2 = (WheelVerticalView) addressSelect.findViewById(R.id.wheel_selecter_2);
		wheel2.setVisibleItems(3);
		wheel3 = (WheelVerticalView) addressSelect.findViewById(R.id.wheel_selecter_3);
		wheel3.setVisibleItems(3);

		this.setContentView(addressSelect);

		popTitle.setText("选择省市");

		// A province whose area_name lookup throws is logged and left null in the array.
		provinces = new String[add_DB.length()];
		for (int i = 0; i < add_DB.length(); i++) {
			try {
				provinces[i] = add_DB.getJSONObject(i).getString("area_name");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		provincesAD = new ArrayWheelAdapter<String>(context, provinces);
		wheel1.setViewAdapter(provincesAD);
		provincesAD.setTextSize(18);
		// No listener is attached yet, so this selection triggers no rebuild; the city and
		// district wheels are filled explicitly below from province 0.
		wheel1.setCurrentItem(0);

		final OnWheelChangedListener provinceChangeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				selectProvince = newValue;
				try {
					// Rebuild the city list from the newly selected province, then reset the city
					// wheel and selectCity to the first entry.
					JSONArray cityJA = add_DB.getJSONObject(selectProvince).getJSONArray("cityList");
					citys = new String[cityJA.length()];
					for (int i = 0; i < cityJA.length(); i++) {
						citys[i] = cityJA.getJSONObject(i).getString("area_name");
					}
					citysAD = new ArrayWheelAdapter<String>(context, citys);
					wheel2.setViewAdapter(citysAD);
					citysAD.setTextSize(18);
					wheel2.setCurrentItem(0, true);
					selectCity = 0;
				} catch (JSONException e) {

					e.printStackTrace();

				}

				// Districts come from city 0 of the new province because the city wheel was just
				// reset to 0; if that province has no cities, the lookup throws, is caught, and
				// the previous district wheel stays.
				try {
					JSONArray areaJA = add_DB.getJSONObject(selectProvince).getJSONArray("cityList").getJSONObject(0).getJSONArray("distinctList");
					areas = new String[areaJA.length()];
					for (int i = 0; i < areaJA.length(); i++) {
						areas[i] = areaJA.getJSONObject(i).getString("area_name");
					}
					areasAD = new ArrayWheelAdapter<String>(context, areas);
					wheel3.setViewAdapter(areasAD);
					areasAD.setTextSize(18);
					wheel3.setCurrentItem(0, true);
					selectArea = 0;
				} catch (JSONException e) {

					e.printStackTrace();

				}

				LLog.e(tag, "selectProvince:" + provinces[selectProvince] + "selectCity:" + citys[selectCity] + "selectArea:" + areas[selectArea]);

			}
		};
		wheel1.addChangingListener(provinceChangeListener);

		// Initial city list for province 0, built the same way the province listener builds it.
		try {
			JSONObject provinceJO = add_DB.getJSONObject(0);
			JSONArray cityJA = provinceJO.getJSONArray("cityList");
			citys = new String[cityJA.length()];
			for (int i = 0; i < cityJA.length(); i++) {
				citys[i] = cityJA.getJSONObject(i).getString("area_name");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		citysAD = new ArrayWheelAdapter<String>(context, citys);
		wheel2.setViewAdapter(citysAD);
		citysAD.setTextSize(18);
		wheel2.setCurrentItem(0);

		final OnWheelChangedListener cityChangeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				selectCity = newValue;
				try {
					// Walk from the current province to the newly selected city to reach its
					// distinctList; a failure is caught and leaves the district wheel as it was.
					JSONArray cityJA = add_DB.getJSONObject(selectProvince).getJSONArray("cityList");
					JSONArray areaJA = cityJA.getJSONObject(selectCity).getJSONArray("distinctList");
					areas = new String[areaJA.length()];
					for (int i = 0; i < areaJA.length(); i++) {
						areas[i] = areaJA.getJSONObject(i).getString("area_name");
					}
					areasAD = new ArrayWheelAdapter<String>(context, areas);
					wheel3.setViewAdapter(areasAD);
					areasAD.setTextSize(18);
					wheel3.setCurrentItem(0, true);
					selectArea = 0;
				} catch (JSONException e) {

					e.printStackTrace();

				}

				LLog.e(tag, "selectProvince:" + provinces[selectProvince] + "selectCity:" + citys[selectCity] + "selectArea:" + areas[selectArea]);

			}
		};
		wheel2.addChangingListener(cityChangeListener);

		// Initial districts for city 0 of province 0, so all three wheels start in line with the
		// zero indexes.
		try {
			JSONObject provinceJO = add_DB.getJSONObject(0);
			JSONArray cityJA = provinceJO.getJSONArray("cityList");
			JSONArray areaJA = cityJA.getJSONObject(0).getJSONArray("distinctList");
			areas = new String[areaJA.length()];
			for (int i = 0; i < areaJA.length(); i++) {
				areas[i] = areaJA.getJSONObject(i).getString("area_name");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		areasAD = new ArrayWheelAdapter<String>(context, areas);
		wheel3.setViewAdapter(areasAD);
		areasAD.setTextSize(18);
		wheel3.setCurrentItem(0);

		final OnWheelChangedListener areaChangeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// The district wheel has no level below it, so only its index is recorded.
				selectArea = newValue;

				LLog.e(tag, "selectProvince:" + provinces[selectProvince] + "selectCity:" + citys[selectCity] + "selectArea:" + areas[selectArea]);

			}
		};
		wheel3.addChangingListener(areaChangeListener);

		Button cancel = (Button) addressSelect.findViewById(R.id.cancel_btn);
		// Cancel closes without notifying the listener; both Cancel and OK detach the three change
		// listeners after dismissing.
		cancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				wheel1.removeChangingListener(provinceChangeListener);
				wheel2.removeChangingListener(cityChangeListener);
				wheel3.removeChangingListener(areaChangeListener);
			}
		});

		Button ok = (Button) addressSelect.findViewById(R.id.ok_btn);
		ok.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Names are looked up from the shared arrays by the current indexes; for example,
				// selectProvince 2, selectCity 0 and selectArea 3 report provinces[2], citys[0]
				// and areas[3].
				LLog.i(tag, provinces[selectProvince] + " " + citys[selectCity] + " " + areas[selectArea]);

				// The callback is optional; with none set, OK only closes the dialog.
				if (onAreaSelectDoneListener != null) {
					onAreaSelectDoneListener.selectArea(provinces[selectProvince], citys[selectCity], areas[selectArea]);
				}

				dismiss();
				wheel1.removeChangingListener(provinceChangeListener);
				wheel2.removeChangingListener(cityChangeListener);
				wheel3.removeChangingListener(areaChangeListener);
			}
		});
	}
}
