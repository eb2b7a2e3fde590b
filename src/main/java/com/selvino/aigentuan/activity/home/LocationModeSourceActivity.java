/*
 * "我的位置": shows the device's last known position as text, the newer of the fixes the GPS and
 * network providers of the platform's LocationManager still hold. With no fix it says so.
 */
package com.selvino.aigentuan.activity.home;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;

/**
 * Fills the title bar and the location text once, when the view is created; the back button is the
 * only control it handles.
 */
public class LocationModeSourceActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // A custom title layout replaces the bar's content, and its back button routes to onClick.
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("我的位置");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_location_mode_source);
        // Reads only positions the providers already hold and requests no new fix, so the shown
        // position may be old; the location permission is needed.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location last = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the later timestamp; a provider with no fix returns null and is
            // skipped.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        TextView tv_location = (TextView) findViewById(R.id.tv_location);
        if (location == null) {
            tv_location.setText("暂时无法获取位置，请打开定位后重试");
        } else {
            // Shows both coordinates as plain decimal degrees, one per line.
            tv_location.setText("纬度：" + location.getLatitude() + "\n经度：" + location.getLongitude());
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than the back button does nothing.
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
