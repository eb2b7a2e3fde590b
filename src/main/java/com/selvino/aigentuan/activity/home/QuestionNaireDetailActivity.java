/*
 * Opens one questionnaire's web page inside a WebView. The page address is built from the app's
 * session, user and group values plus four values passed in the launching intent. initView
 * inflates the layout and then builds and loads the URL. The title bar's back button finishes the
 * activity through onClick.
 */
package com.selvino.aigentuan.activity.home;

import android.net.Uri;
import android.view.View;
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

public class QuestionNaireDetailActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // The title bar comes from a shared layout, and this activity registers itself as the back
        // button's listener so that taps reach onClick.
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("问题详情");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_question_naire_detail);
        initViews();

    }


    private void initViews() {
        StringBuffer url=new StringBuffer();
        // Only the four intent extras go through Uri.encode, so characters such as & or = inside
        // them cannot split the query string. The session, user and group values are appended as
        // they are.
        url.append(AgtUrl.PAGE_URL + "//agtBackend/dist/diaochawenjuan_1.html?")
                .append("sessionid=").append(app.getSessionId())
                .append("&user_id=").append(app.getUserId_2())
                .append("&group_code=").append(app.getGroupCode())
                .append("&release_id=").append(Uri.encode(getIntent().getStringExtra("release_id")))
                .append("&user_id_dao=").append(Uri.encode(getIntent().getStringExtra("user_id_dao")))
                .append("&questionnaire_id=").append(Uri.encode(getIntent().getStringExtra("questionnaire_id")))
                .append("&questionnaire_name=").append(Uri.encode(getIntent().getStringExtra("questionnaire_name")));

        // 日志中不输出sessionid
        LLog.i("url","-------------------->"+url.substring(url.indexOf("&user_id=")));
        webView= (WebView) findViewById(R.id.question_detail);
        // JavaScript is enabled before loadUrl so that the page's scripts can run from the first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url.toString());
        // Loading each requested link in the same view and returning true keeps every navigation
        // inside this WebView rather than handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url.toString());
                return true ;
            }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
        }
    }
}
