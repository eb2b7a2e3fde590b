/*
 * Shows the user agreement text on a dialog-styled screen. onCreate sets the layout, starts a
 * request to the about-list endpoint and wires the close image to finish the activity. When the
 * request succeeds, the response is parsed with Gson into MyMoreInfo and fatchData renders the
 * first row's description as HTML into tv_xieyi.
 */
package com.selvino.aigentuan.activity.regandlogin;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.MyMoreInfo;

import java.util.List;

/**
 * 用户注册协议
 */
public class XieyiActivity extends BaseActivity<AgtApp> {

    TextView tv_xieyi;
    /**
     * Rows from the last successful response; only the first row is used.
     */
    List<MyMoreInfo.RowsEntity> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);
        setContentView(R.layout.dialog_xieyi);
        getdata();
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        
        ImageView iv_dialog_close = (ImageView) findViewById(R.id.iv_dialog_close);
        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XieyiActivity.this.finish();
            }
        });
    }

    private void getdata() {
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "about_getList.action", new String[]{}, new String[]{}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                MyMoreInfo myMoreInfo = gson.fromJson(rawRes, MyMoreInfo.class);
                // Stores the parsed rows in the field so fatchData can read them.
                rows = myMoreInfo.getRows();
                fatchData();
            }

            // A failed request is ignored, so the text view keeps whatever the layout gave it.
            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        }));
    }

    /**
     * Needs at least one row: an empty list makes get(0) throw, and the view is filled only from
     * the first row's ab_desc, which is rendered as HTML markup.
     */
    private void fatchData() {
        MyMoreInfo.RowsEntity rowsEntity = rows.get(0);
        String ab_desc = rowsEntity.getAb_desc();
        tv_xieyi.setText(Html.fromHtml(ab_desc));
    }

    @Override
    protected void initTitle(CustomTitleBar mTitleBar) {

    }

    @Override
    protected void initView(RelativeLayout mContentView) {

    }
}
