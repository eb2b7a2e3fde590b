/*
 * Shows a single free activity as a web page. The page URL carries the session id, the activity id
 * passed in the intent, and the group code. JavaScript is enabled, and any link followed inside
 * the page is loaded in the same WebView.
 */
package com.selvino.aigentuan.activity.home;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.common.until.LLog;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;

public class FreeTimeDetailActivity extends BaseActivity<AgtApp> implements View.OnClickListener {


    WebView webView;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);

        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("活动详情");

        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_free_time_detail);

        StringBuffer url = new StringBuffer();
        // Example: an activity id of 7 ends the query with "&id=7&group_code=" followed by the
        // app's group code. A missing extra is appended as "null".
        url.append(AgtUrl.PAGE_URL + "//agtBackend/dist/ziyouhuodongxiangqing.html?")
                .append("sessionid=").append(app.getSessionId())
                .append("&id=").append(getIntent().getStringExtra("activityId"))
                .append("&group_code=").append(app.getGroupCode());
        // The session id is masked before logging so it does not show up in the log output.
        LLog.i("url","-------------------->"+url.toString().replace("sessionid=" + app.getSessionId(), "sessionid=***"));
        webView = (WebView) findViewById(R.id.activity_detail);
        WebSettings setting = webView.getSettings();
    /* 开启JavaScript支持 */
        setting.setJavaScriptEnabled(true);
        webView.loadUrl(url.toString());
        webView.setWebViewClient(new WebViewClient() {
            // Loading every requested URL in this view and returning true keeps navigation inside
            // the app instead of handing links to a browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
        }
    }
}
