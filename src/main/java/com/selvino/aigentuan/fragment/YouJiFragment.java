/*
 * Hosts the travel-note section inside MainActivity. Two tab labels sit over a ViewPager that
 * holds MyYouJiFragment at index 0 and AllYouJiFragment at index 1, with a sliding indicator bar
 * under the labels. Scroll callbacks move the indicator by the scroll fraction, page selection
 * recolours the labels, and tapping a label jumps the pager to its page. initView sizes the
 * indicator before building the pager, and the labels must be bound before changeTitleColor first
 * runs.
 */
package com.selvino.aigentuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.nineoldandroids.view.ViewHelper;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.travel.TravelNoteAddActivity;
import com.selvino.aigentuan.adapter.BaseFragmentPageAdapter;

import java.util.ArrayList;

/**
 * 旅行游记模块
 *
 */

public class YouJiFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bar under the tab labels. Its width is set to half the screen, and its horizontal
     * translation follows the pager.
     */
    View indicator;
    TextView tv_my_youji;
    TextView tv_all_youji;
    ImageButton ib_add_youji;

    ViewPager viewPager;
    MainActivity activity;

    /**
     * Pages in pager order. Indexes 0 and 1 must match the setCurrentItem calls in onClick and the
     * position==0 test in onPageSelected.
     */
    private ArrayList<BaseFragment> fragments;
    /**
     * Half the screen width in pixels, which is the distance the indicator moves per page.
     */
    int indicatorWith;

    /**
     * Number of pages in fragments; 2 once initViewPager has run.
     */
    int PageSide;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to MainActivity; serves as the Context for inflation and for the add-note Intent.
        activity=(MainActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(activity, R.layout.fragment_youji, null);
        initView(view);
        initListener();

        return view;
    }

    private void initListener() {

        tv_my_youji.setOnClickListener(this);
        tv_all_youji.setOnClickListener(this);
        ib_add_youji.setOnClickListener(this);
    }

    private void initView(View view) {
        tv_my_youji = (TextView) view.findViewById(R.id.tv_my_youji);
        tv_all_youji = (TextView) view.findViewById(R.id.tv_all_youji);
        indicator = view.findViewById(R.id.youji_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.youji_viewpager);
        ib_add_youji = (ImageButton) view.findViewById(R.id.ib_add_youji);

        initIndicatorWith();
        initViewPager();
    }

    private void initViewPager() {
        fragments = new ArrayList<BaseFragment>();
        fragments.add(new MyYouJiFragment());
        fragments.add(new AllYouJiFragment());
        PageSide = fragments.size();
        // Uses the child fragment manager because the pages are nested inside this fragment, not
        // added to the activity directly.
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //position   代表第几个界面
            //positionOffset : 屏幕的百分比（0~1）
            //positionOffsetPixels 为偏移量
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while dragging. For example, position 0 with offset 0.5 places
                // the indicator halfway between the two labels.
                scrollIndicator( position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 selects the "my" label; any other position selects the "all" label.
                changeTitleColor(position==0);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the label state for the starting page directly, because this listener gets no
        // selection event for page 0 when the adapter is first set.
        changeTitleColor(true);
    }

    //我的游记  所有游记
    private void changeTitleColor(boolean isSelect) {
        // The two labels are always set opposite to each other. Each colour then follows its
        // selected state: white when selected, text_gray2 otherwise.
        tv_my_youji.setSelected(isSelect);
        tv_all_youji.setSelected(!isSelect);

        if (tv_my_youji.isSelected()) {
            tv_my_youji.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_my_youji.setTextColor(getResources().getColor(R.color.text_gray2));
        }

        if (tv_all_youji.isSelected()) {
            tv_all_youji.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_all_youji.setTextColor(getResources().getColor(R.color.text_gray2));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_youji:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_all_youji:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ib_add_youji:
                startActivity(new Intent(activity, TravelNoteAddActivity.class));
                break;
            default:
                break;
        }

    }
    /**
     * 滚动Indicator
     *
     * @param position
     * @param positionOffset
     *            偏移比例
     */
    protected void scrollIndicator(int position,float positionOffset) {
        //移动的距离 = 当前页的页标*indicator 的宽 + 页内滑动的距离
        float translationX = indicatorWith*position+indicatorWith*positionOffset;

        //设置Indicator左边距
        ViewHelper.setTranslationX(indicator, translationX);
    }

    /**
     * Writes half of getScreenWidth() into the indicator's layout params, and requestLayout
     * applies the new width. On a 1080-pixel screen the indicator is 540 wide and shifts 540 per
     * page.
     */
    private void initIndicatorWith() {
        //获取屏幕的宽
        indicatorWith = getScreenWidth()/2;
        //设置indicator 的宽
        indicator.getLayoutParams().width = indicatorWith;
        indicator.requestLayout();
    }
}
