/*
 * Edits the user's phone number through a text field with a clear icon, and a save text in the
 * title bar triggers validation. onClick clears the field, closes the screen, or checks the
 * trimmed number and hands it to updateMyDetail. That method posts the number with user id and
 * session id to the UPDATE_USER_DETAIL URL. A status of 1 in the reply shows desc and moves on to
 * MyDetailsActivity; other statuses show desc only.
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

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity<AgtApp> implements View.OnClickListener {
    EditText et_detail_change_hpone;
    ImageView iv_detail_change_clear;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        TextView tv_title_save = (TextView) view.findViewById(R.id.tv_title_save);
        // Showing the save text and registering this activity as its listener makes tv_title_save
        // the trigger that onClick treats as saving.
        tv_title_save.setVisibility(View.VISIBLE);
        tv_title_save.setOnClickListener(this);
        tv_title_bar_center.setText("修改手机号码");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {

        setMyContentView(R.layout.activity_change_phone);

        initViews();
    }

    private void initViews() {
        et_detail_change_hpone = (EditText) findViewById(R.id.et_detail_change_hpone);
        iv_detail_change_clear = (ImageView) findViewById(R.id.iv_detail_change_clear);
        iv_detail_change_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_detail_change_clear:
                et_detail_change_hpone.setText("");
                break;
            case R.id.ib_title_bar_back:
                finish();
                break;
            case R.id.tv_title_save:
                //保存修改手机号
                String phone = et_detail_change_hpone.getText().toString().trim();
                // The empty check comes first so a blank field gets its own message rather than
                // the format message.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                } else if (!Pattern.compile("^1\\d{10}$").matcher(phone).matches()) {
                    showToast("请输入正确的手机号码");
                } else {
                    updateMyDetail(phone);
                }
                break;
        }
    }

    /**
     * phone has already passed the checks in onClick; this method only sends it and reacts to the
     * reply.
     */
    private void updateMyDetail(final String phone) {

        doHttpRequest(new NetWorkTask(1, "", AgtUrl.UPDATE_USER_DETAIL, new String[]{"user_id", "sessionid", "user_phone"}, new String[]{app.getUserId_2(), app.getSessionId(), phone}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    if (status == 1) {
                        showToast(desc);
                        //2秒后跳转我的资料页面
                        twoSecondtoJumpOther(ChangePhoneActivity.this, MyDetailsActivity.class);
                    } else {
                        showToast(desc);
                    }
                } catch (JSONException e) {
                    // An unparseable reply is only logged; the user sees no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // A request failure shows a fixed message and does not read rawRes.
                showToast("失败");
            }
        }));
    }
}
