/*
 * Shows the photos of a route full screen in a swipeable pager, with a page counter and the
 * scenery name of the current photo. The list and the starting index arrive as intent extras. Each
 * page is a zoomable PhotoView loaded by the app's image loader, and zoom is reset whenever the
 * page changes. A tap on a photo returns its index as the result and closes the screen.
 */
package com.selvino.aigentuan.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.model.TeamStrokeDetail;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class TeamStrokeAlbumActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    List<TeamStrokeDetail.RowsEntity> imageUrls;
    TextView pagerText;
    ViewPager viewPager;
    ImagePageAdapter adapter;
    int position = 0;
    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so any setup the base class runs from
        // onCreate already sees the list and the start index.
        imageUrls = (List<TeamStrokeDetail.RowsEntity>) getIntent().getSerializableExtra("TeamStrokeDetail");
        position = getIntent().getIntExtra("position", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // Needs a non-empty list and a start index inside it, since the name of that entry is read
        // directly below.
        setContentView(R.layout.activity_zoom_image_pager);
        content = (TextView) findViewById(R.id.content);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerText = (TextView) findViewById(R.id.viewpager_textview);
        adapter = new ImagePageAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);
        // The counter is one-based: start index 2 in a list of 5 shows "3/5".
        pagerText.setText((position + 1) + "/" + imageUrls.size());
        content.setText(imageUrls.get(position).getScenery_name());
    }

    @Override
    public void onPageScrollStateChanged(int status) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int px) {
    }

    @Override
    public void onPageSelected(int currentPage) {
        pagerText.setText((currentPage + 1) + "/" + imageUrls.size());
        content.setText(imageUrls.get(currentPage).getScenery_name());
        // Pages kept alive beside the current one are zoomed back out with animation, so a photo
        // swiped back to starts at its minimum scale.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View v = viewPager.getChildAt(i);
            if (v!=null) {
                PhotoView pv = (PhotoView) v.findViewById(R.id.zoom_view);
                pv.setScale(pv.getMinimumScale(),true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class ImagePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A missing list gives an empty pager instead of failing here.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.zoom_image_view, null);
            RelativeLayout zv = (RelativeLayout) v.findViewById(R.id.zoom_view_rl);
            String url = imageUrls.get(position).getScenery_photo();
            PhotoView pv = (PhotoView) zv.findViewById(R.id.zoom_view);
            // Lets the pager take over the drag when the photo is panned to its edge, so swiping
            // still changes pages while zoomed.
            pv.setAllowParentInterceptOnEdge(true);
            PhotoViewAttacher attacher = new PhotoViewAttacher(pv);
            attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // position is this page's index, captured when the page was built, and is
                    // returned to the caller.
                    setResult(RESULT_OK, new Intent().putExtra("position", position));
                    finish();
                }
            });
            app.IMAGE_LOADER.displayImage(url, pv);
            // The RelativeLayout is both the child added and the key returned; isViewFromObject
            // compares them by identity and destroyItem removes the same view.
            container.addView(zv);
            return zv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
