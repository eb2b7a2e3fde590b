/*
 * Shows one order's details using values passed in by MyOrderActivity, with no network call.
 * initView inflates the layout, then initViews looks up the four text views, and only after that
 * does initData copy the Intent extras into them. initViews must therefore run first, or the
 * fields would still be null when initData uses them.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;

public class MyOrderDetailActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        // 设置监听
        ib_title_bar_back.setOnClickListener(this);

        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("订单详情");
        // 将整个标题栏填充到容器中
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        this.setMyContentView(R.layout.activity_my_order_detail);
        initViews();
        initData();
    }

    private void initData() {
        //接受传递的数据
        Intent intent = getIntent();
        // A missing extra comes back as null; setText then shows nothing, but the concatenations
        // below produce the text "null".
        String myOderTotalPrice = intent.getStringExtra("MyOderTotalPrice");
        String myOderAlbumTitle = intent.getStringExtra("MyOderAlbumTitle");
        String myOderPrice = intent.getStringExtra("MyOderPrice");
        String myOderAlbumSize = intent.getStringExtra("MyOderAlbumSize");
        String myOderSize = intent.getStringExtra("MyOderSize");
        //给空间设置数据
        tv_my_order_album_title.setText(myOderAlbumTitle);
        tv_my_order_album_size.setText(myOderAlbumSize);
        // Page count and unit price are joined as count/price; for example, MyOderSize "20" and
        // MyOderPrice "1.50" give "20/1.50".
        tv_my_order_size_price.setText(myOderSize + "/" + myOderPrice);
        tv_my_order_total_price.setText("¥" + myOderTotalPrice);

    }

    /**
     * These fields are assigned in initViews and filled by initData.
     */
    TextView tv_my_order_album_title;
    TextView tv_my_order_album_size;
    TextView tv_my_order_size_price;
    TextView tv_my_order_total_price;

    private void initViews() {
        tv_my_order_album_title = (TextView) findViewById(R.id.tv_my_order_album_title);
        tv_my_order_album_size = (TextView) findViewById(R.id.tv_my_order_album_size);
        tv_my_order_size_price = (TextView) findViewById(R.id.tv_my_order_size_price);
        tv_my_order_total_price = (TextView) findViewById(R.id.tv_my_order_total_price);

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is wired to this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;

            default:
                break;
        }
    }
}
