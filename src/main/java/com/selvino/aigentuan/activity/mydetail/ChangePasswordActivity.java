/*
 * Lets a signed-in user change the login password from old, new and confirm fields, with clicks on
 * the submit button or the title bar back button handled in onClick. Submit runs fitPassword,
 * which checks the trimmed inputs in a fixed order. Only when every check passes does it post user
 * id, session id and the old and new passwords to the login_updateLoginPwd action. A reply status
 * of 1 stores the new password on the app object and moves on to MyDetailsActivity, while any
 * other status shows the server's desc text.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class ChangePasswordActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    EditText et_me_password;
    EditText et_me_password2;
    Button btn_change_pwd_submit;
    EditText et_me_old_password;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // The title bar is built from the shared base_title_bar layout, and only its back button
        // is given this activity as listener.
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("修改密码");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {

        setMyContentView(R.layout.activity_change_password);

        // Views are looked up after setMyContentView so findViewById searches the change-password
        // layout.
        initViews();
    }

    private void initViews() {
        et_me_password = (EditText) findViewById(R.id.et_me_password);
        et_me_password2 = (EditText) findViewById(R.id.et_me_password2);
        et_me_old_password = (EditText) findViewById(R.id.et_me_old_password);

        btn_change_pwd_submit = (Button) findViewById(R.id.btn_change_pwd_submit);
        btn_change_pwd_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_change_pwd_submit:
                fitPassword();
                break;
            case R.id.ib_title_bar_back:
                finish();
                break;
        }
    }

    /**
     * 修改密码操作
     */
    private void fitPassword() {
        // All three inputs are trimmed, so surrounding spaces neither count toward the length
        // limit nor let a blank field pass as filled.
        String password = et_me_password.getText().toString().trim();
        String password2 = et_me_password2.getText().toString().trim();
        String old_password = et_me_old_password.getText().toString().trim();

        // Checks run in order and only the first failing one shows its toast; an 8-character new
        // password with a different confirmation passes both length checks and stops at the
        // equality check.
        if (TextUtils.isEmpty(old_password)) {
            showToast("请输入密码");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if (password.length() < 6) {
            showToast("请输入6到20位字符的密码");
        } else if (password.length() > 20) {
            showToast("请输入6到20位字符的密码");
        } else if (TextUtils.isEmpty(password2)) {
            showToast("请输入确认密码");
        } else if (!password.equals(password2)) {
            showToast("确认密码与密码不相同");
        } else {
            // The name and value arrays line up by position, so user_id pairs with getUserId_2 and
            // new_login_pwd with the new password.
            doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "login_updateLoginPwd.action", new String[]{"user_id", "sessionid", "old_login_pwd", "new_login_pwd"}, new String[]{app.getUserId_2(), app.getSessionId(), old_password, password}, new NetWorkTask.OnTaskDoneCallBack() {
                @Override
                public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                    try {
                        JSONObject jo = new JSONObject(rawRes);
                        int status = jo.getInt("status");
                        String desc = jo.getString("desc");
                        if (status == 1) {
                            // The app's stored password changes only after the server reports
                            // status 1, so a rejected change leaves the old value in place.
                            app.setPassword(password);
                            showToast(desc);
                            //2秒后跳转我的资料页面
                            twoSecondtoJumpOther(ChangePasswordActivity.this, MyDetailsActivity.class);
                        } else {
                            showToast(desc);
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks status or desc ends here with a stack
                        // trace and no message to the user.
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
