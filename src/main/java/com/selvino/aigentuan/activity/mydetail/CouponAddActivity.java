/*
 * Redeems a coupon code for the current user: the code goes into one field, the clear icon empties
 * it, and the title bar finish text submits. sendDataToServer rejects an empty trimmed code.
 * Otherwise it posts stock_code with user id and session id to the stockUserRelate_saveOrUpdate
 * action. On status 1 it shows desc and calls resultfinish, and MyCouponActivity, which opens this
 * screen for a result, reloads its list only on RESULT_OK with non-null data.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponAddActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    EditText et_add_coupon_num;
    ImageView iv_coupon_edit_clear;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        TextView tv_title_finish = (TextView) view.findViewById(R.id.tv_title_finish);
        // Making the finish text visible and registering this activity as its listener turns it
        // into the submit trigger handled in onClick.
        tv_title_finish.setVisibility(View.VISIBLE);
        tv_title_bar_center.setText("添加优惠卷");
        tv_title_finish.setOnClickListener(this);
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {

        setMyContentView(R.layout.activity_add_coupon);


        // Views are found right after setMyContentView, so the lookups search the add-coupon
        // layout.
        et_add_coupon_num = (EditText) findViewById(R.id.et_add_coupon_num);
        iv_coupon_edit_clear = (ImageView) findViewById(R.id.iv_coupon_edit_clear);
        iv_coupon_edit_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_coupon_edit_clear:
                et_add_coupon_num.setText("");
                break;
            case R.id.ib_title_bar_back:
                finish();
                break;
            case R.id.tv_title_finish:
                sendDataToServer();
                break;
        }
    }

    private void sendDataToServer() {
        String coupon_num = et_add_coupon_num.getText().toString().trim();
        // Only emptiness is checked here; any non-blank code goes to the server, whose status and
        // desc decide the outcome.
        if (TextUtils.isEmpty(coupon_num)) {
            showToast("请输入优惠券码");
        } else {
            //提交服务器
            doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "stockUserRelate_saveOrUpdate.action", new String[]{"stock_code", "user_id", "sessionid"}, new String[]{coupon_num, app.getUserId_2(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
                @Override
                public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                    try {
                        JSONObject jo = new JSONObject(rawRes);
                        int status = jo.getInt("status");
                        String desc = jo.getString("desc");
                        if (status == 1) {
                            showToast(desc);
                            // resultfinish is reached only on status 1, so a rejected code leaves
                            // the user on this screen with the server's message.
                            resultfinish();
                        } else {
                            showToast(desc);
                        }
                    } catch (JSONException e) {
                        // A malformed reply is logged without a toast.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                    showToast("联网失败");
                }
            }));
        }
    }
}
