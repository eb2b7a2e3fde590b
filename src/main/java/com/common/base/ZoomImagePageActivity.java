/*
 * Swipeable gallery of zoomable images. The URL list and the start index come from the "imageUrls"
 * and "position" extras, and a text shows the current page as "n/total". The inner adapter builds
 * a PhotoView page for each URL. On each page a tap closes the screen, and a long press opens a
 * report dialog. Confirming that dialog returns RESULT_OK with the page index. Whenever the page
 * changes, every page still attached to the pager is zoomed back out.
 */
package com.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.ui.CustomTitleBar;
import com.common.until.LLog;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomImagePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    TextView pagerText;
    ImagePageAdapter adapter;
    String tag = "ZoomImagePageActivity";
    List<String> imageUrls = new ArrayList<String>();
    int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, because super.onCreate calls initView, which
        // uses imageUrls and position.
        imageUrls = this.getIntent().getStringArrayListExtra("imageUrls");
        position = this.getIntent().getIntExtra("position", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

    }

    @Override
    protected void initView(RelativeLayout contentView) {
        // Swaps out the activity_base layout inherited from BaseActivity for the pager layout.
        setContentView(R.layout.activity_zoom_image_pager);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerText = (TextView) findViewById(R.id.viewpager_textview);
        adapter = new ImagePageAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);
        // The counter is 1-based. Starting at position 2 with five URLs shows "3/5".
        pagerText.setText((position+1)+"/"+imageUrls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int currentPage) {
        // Updates the counter in the same way, then resets zoom on every child. The pager keeps
        // neighbouring pages attached, so the page that left the screen may still be zoomed in.
        pagerText.setText((currentPage+1)+"/"+imageUrls.size());
        LLog.e(tag, "count:"+viewPager.getChildCount()+"|cur:"+currentPage);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View v = viewPager.getChildAt(i);
            if(v != null) {
                PhotoView pv = (PhotoView) v.findViewById(R.id.zoom_view);//找到该view对应显示的图片的PhotoView,不知当前在显示第几个，所以所有的view都判断一遍
                // The second argument animates the return to minimum scale.
                pv.setScale(pv.getMinimumScale(), true);
            }
        }
    }

    public class ImagePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A missing "imageUrls" extra gives zero pages rather than an exception here.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity. instantiateItem returns the same zv that it added to the
            // container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.zoom_image_view, null);
            RelativeLayout zv = (RelativeLayout) v.findViewById(R.id.zoom_view_rl);
            String url = imageUrls.get(position);

            PhotoView pv = (PhotoView) zv.findViewById(R.id.zoom_view);
            pv.setAllowParentInterceptOnEdge(true);
            PhotoViewAttacher mAttacher  = new PhotoViewAttacher(pv);
            mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // The adapter position is captured, so the dialog reports the index of the page that
            // was long-pressed.
            mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showReportDialog(position);
                    // Returns false, so the long click is reported as not consumed.
                    return false;
                }
            });
            // No options are passed, so the shared loader's default options (displayImageOptions)
            // apply.
            app.IMAGE_LOADER.displayImage(url, pv);
            container.addView(zv);
            return zv;
        }

        /**
         * OK sends the index back as the "position" extra with RESULT_OK and closes the screen.
         * Cancel only closes the dialog.
         */
        private void showReportDialog(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ZoomImagePageActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle("提示");
            builder.setMessage("确定要举报这图片吗");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position,
                                final Object object) {
            // Removes the view that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
