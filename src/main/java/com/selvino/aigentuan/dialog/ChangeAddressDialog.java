/*
 * The province, city and district picker of the address form, built on AreaSelectDialog (a bottom
 * dialog with three wheels over assets/add_json.data). setAddress turns the wheels to the given
 * names before the user picks (a name not in the data leaves its wheel at the first entry), and
 * the listener gets the three names chosen when "ok" is tapped.
 */
package com.selvino.aigentuan.dialog;

import android.content.Context;

import com.common.R;
import com.common.ui.customdialog.AreaSelectDialog;
import com.common.ui.spinnerwheel.WheelVerticalView;
import com.common.until.StreamTool;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class ChangeAddressDialog extends AreaSelectDialog {

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    public ChangeAddressDialog(Context context) {
        super(context);
    }

    public void setAddresskListener(final OnAddressCListener listener) {
        setOnAreaSelectDoneListener(new OnAreaSelectDoneListener() {
            @Override
            public void selectArea(String province, String city, String area) {
                listener.onClick(province, city, area);
            }
        });
    }

    /**
     * Turning a wheel makes AreaSelectDialog load the next wheel's names for the new entry, so the
     * wheels are turned in order: province, city, district.
     */
    public void setAddress(String province, String city, String area) {
        try {
            JSONArray provinces = new JSONArray(new String(StreamTool.read(getContext().getAssets().open("add_json.data")), "UTF-8"));
            int p = indexOf(provinces, province);
            JSONArray cities = provinces.getJSONObject(p).getJSONArray("cityList");
            int c = indexOf(cities, city);
            int a = indexOf(cities.getJSONObject(c).getJSONArray("distinctList"), area);
            ((WheelVerticalView) findViewById(R.id.wheel_selecter_1)).setCurrentItem(p);
            ((WheelVerticalView) findViewById(R.id.wheel_selecter_2)).setCurrentItem(c);
            ((WheelVerticalView) findViewById(R.id.wheel_selecter_3)).setCurrentItem(a);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static int indexOf(JSONArray list, String name) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("area_name").equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
