/*
 * Full-screen single-image viewer. initView loads its own layout, makes a tap on the PhotoView
 * finish the activity, and gives the view to the app's IMAGE_LOADER with imageUrl, which comes
 * from the "image" intent extra.
 */
package com.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.R;
import com.common.ui.CustomTitleBar;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LargeImageActivity extends BaseActivity {
    String imageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getIntent().getStringExtra("image");
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

    }

    @Override
    protected void initView(RelativeLayout contentView) {
        // Replaces the activity_base layout from BaseActivity, so the base title bar and content
        // container are not shown.
        setContentView(R.layout.activity_large_image);
        PhotoView pv = (PhotoView) this.findViewById(R.id.zoom_view);
        // Lets a parent view take over the touch once the zoomed image reaches its edge.
        pv.setAllowParentInterceptOnEdge(true);
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(pv);
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        app.IMAGE_LOADER.displayImage(imageUrl, pv);
    }
}
