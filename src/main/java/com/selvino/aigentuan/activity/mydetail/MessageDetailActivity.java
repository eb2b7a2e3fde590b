/*
 * Shows one message's full text. The caller supplies it in the message_desc intent extra, initView
 * renders it as HTML into a TextView, and the title bar back button closes the screen.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;

public class MessageDetailActivity extends BaseActivity<AgtApp> implements View.OnClickListener {


    private TextView messageDetailTv;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("消息详情");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {

        setMyContentView(R.layout.activity_message_detail);

        // The extra is treated as HTML markup, so tags in the message become formatting rather
        // than literal text.
        String message_desc = getIntent().getStringExtra("message_desc");
        messageDetailTv = (TextView) findViewById(R.id.message_detail_tv);

        messageDetailTv.setText(Html.fromHtml(message_desc));
    }

    @Override
    public void onClick(View v) {

        // Only the back button has this activity as listener, so it is the one case handled.
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
        }
    }
}
