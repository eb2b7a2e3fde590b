/*
 * Shows hotel room numbers under two tabs, one for all rooms and one for the user's own.
 * changeTextColor is the single place that switches tabs: it colours the selected label blue and
 * the other black, shows only the selected indicator, and replaces the content frame with a new
 * fragment for that tab. The all-rooms tab is selected when the screen starts. Clicks on either
 * label, or on the title bar's back button, are routed through onClick.
 */
package com.selvino.aigentuan.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.fragment.RoomNumAllFragment;
import com.selvino.aigentuan.fragment.RoomNumMyFragment;

public class HotelRoomNumActivity extends BaseActivity<AgtApp> implements View.OnClickListener {


    TextView tv_roomnum_all;
    ImageView iv_roomnum_all_indicator;
    TextView tv_roomnum_my;
    ImageView iv_roomnum_my_indicator;
    FrameLayout rm_num_content;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);

        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("酒店房号");

        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_hotel_room_num);

        initViews();
        // Selecting the all-rooms tab here both styles the labels and loads the first fragment, so
        // the container is filled from the start.
        changeTextColor(true);
        initListener();
    }

    /**
     * isall true selects the all-rooms tab and false selects the user's tab. Each call creates a
     * fresh fragment, and replace removes whatever the container held, so even tapping the tab
     * that is already selected rebuilds its fragment.
     */
    private void changeTextColor(boolean isall) {
        if (isall) {
            tv_roomnum_all.setTextColor(getResources().getColor(R.color.blue));
            tv_roomnum_my.setTextColor(getResources().getColor(R.color.black));
            iv_roomnum_all_indicator.setVisibility(View.VISIBLE);
            iv_roomnum_my_indicator.setVisibility(View.INVISIBLE);
            // The tag lets the fragment be found later by name. commit queues the transaction
            // rather than applying it at once.
            getSupportFragmentManager().beginTransaction().replace(R.id.rm_num_content, new RoomNumAllFragment(),"RoomNumAllFragment").commit();
        } else {
            tv_roomnum_all.setTextColor(getResources().getColor(R.color.black));
            tv_roomnum_my.setTextColor(getResources().getColor(R.color.blue));
            iv_roomnum_all_indicator.setVisibility(View.INVISIBLE);
            iv_roomnum_my_indicator.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.rm_num_content, new RoomNumMyFragment(),"RoomNumMyFragment").commit();
        }
    }

    private void initListener() {
        tv_roomnum_all.setOnClickListener(this);
        tv_roomnum_my.setOnClickListener(this);
    }

    private void initViews() {
        tv_roomnum_all = (TextView) findViewById(R.id.tv_roomnum_all);
        iv_roomnum_all_indicator = (ImageView) findViewById(R.id.iv_roomnum_all_indicator);
        tv_roomnum_my = (TextView) findViewById(R.id.tv_roomnum_my);
        iv_roomnum_my_indicator = (ImageView) findViewById(R.id.iv_roomnum_my_indicator);
        rm_num_content = (FrameLayout) findViewById(R.id.rm_num_content);
    }

    @Override
    public void onClick(View view) {
        // The back button's id arrives here because initTitle registers this activity as its click
        // listener.
        switch (view.getId()) {
            case R.id.tv_roomnum_all:
                changeTextColor(true);
                break;
            case R.id.tv_roomnum_my:
                changeTextColor(false);
                break;
            case R.id.ib_title_bar_back:
                finish();
                break;
        }
    }


}
