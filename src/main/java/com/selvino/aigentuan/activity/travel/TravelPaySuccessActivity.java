/*
 * Shown after a photo book is paid for. It forwards travel_id, travel_name, order_id and page_num
 * from its own intent either to the book-making screen or back to the travel note detail screen,
 * and finishes itself on both paths.
 */
package com.selvino.aigentuan.activity.travel;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;

public class TravelPaySuccessActivity extends BaseActivity<AgtApp> implements View.OnClickListener {


    Button btn_start_made_gallery;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("订单");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_travel_pay_success);
        btn_start_made_gallery = (Button) findViewById(R.id.btn_start_made_gallery);
        btn_start_made_gallery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                // Back does not just finish: it reopens the detail screen with the forwarded
                // extras, passing a value under isMe as well.
                Intent intent = new Intent(this,TravelNoteDetailActivity.class);
                intent.putExtra("travel_id",getIntent().getStringExtra("travel_id"));
                intent.putExtra("travel_name",getIntent().getStringExtra("travel_name"));
                intent.putExtra("order_id",getIntent().getStringExtra("order_id"));
                intent.putExtra("page_num",getIntent().getStringExtra("page_num"));
                intent.putExtra("isMe",getIntent().getStringExtra("page_num"));
                startActivity(intent);
                finish();
                break;
            case R.id.btn_start_made_gallery:
                // Passes the same four extras that the detail screen passes when it starts book
                // making itself.
                Intent intent1 = new Intent(this,TravelMadeGallerActivity.class);
                intent1.putExtra("travel_id",getIntent().getStringExtra("travel_id"));
                intent1.putExtra("travel_name",getIntent().getStringExtra("travel_name"));
                intent1.putExtra("order_id",getIntent().getStringExtra("order_id"));
                intent1.putExtra("page_num",getIntent().getStringExtra("page_num"));
                startActivity(intent1);
                finish();
                break;
        }
    }
}
