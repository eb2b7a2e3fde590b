/*
 * Registers an account by email address: it reads an address, password, confirmation, verification
 * code and agreement checkbox, and issues two requests, one asking the server to send a code to
 * the address and one creating the account. A single onClick dispatches the three clickable views
 * by id to getAuthCode, register or the agreement screen. Both requests check the address against
 * the same pattern before sending. register then checks the passwords, code and checkbox in a
 * fixed order and stops at the first failure with a toast. After a successful registration the
 * host RegisterActivity finishes two seconds later.
 */
package com.selvino.aigentuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.net.NetWorkTask;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.regandlogin.RegisterActivity;
import com.selvino.aigentuan.activity.regandlogin.XieyiActivity;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.utils.ButtonTimeCountDown;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱注册
 */
public class RegisterEmailFragment extends BaseFragment implements View.OnClickListener {
    //邮箱和注册按钮和获取验证码按钮
    Button btn_email_register, btn_reg_getcode;
    //邮箱编辑框
    EditText et_reg_email;
    //密码， 确认密码，验证码编辑框
    EditText et_reg_email_pwd, et_reg_email_pwd2, et_reg_email_anthcode;
    //注册协议
    TextView tv_reg_email_xieyi;
    //同意协议的复选框
    CheckBox cbx_reg_email;

    /**
     * Cast from the host in onCreate, so the fragment must sit inside a RegisterActivity; used for
     * toasts, opening the agreement screen and finishing after registration.
     */
    RegisterActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RegisterActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_register_email, container, false);
        initView(view);
        // initView must run first so the buttons and text view given listeners are not null.
        initListener();

        return view;
    }

    private void initListener() {
        btn_email_register.setOnClickListener(this);
        btn_reg_getcode.setOnClickListener(this);
        tv_reg_email_xieyi.setOnClickListener(this);
    }

    private void initView(View view) {
        btn_email_register = (Button) view.findViewById(R.id.btn_email_register);
        btn_reg_getcode = (Button) view.findViewById(R.id.btn_reg_getcode);
        et_reg_email = (EditText) view.findViewById(R.id.et_reg_email);
        et_reg_email_pwd = (EditText) view.findViewById(R.id.et_reg_email_pwd);
        et_reg_email_pwd2 = (EditText) view.findViewById(R.id.et_reg_email_pwd2);
        et_reg_email_anthcode = (EditText) view.findViewById(R.id.et_reg_email_anthcode);
        tv_reg_email_xieyi = (TextView) view.findViewById(R.id.tv_reg_email_xieyi);
        cbx_reg_email = (CheckBox) view.findViewById(R.id.cbx_reg_email);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view falls through the switch and is ignored.
        switch (v.getId()) {
            case R.id.btn_reg_getcode:
                //获取验证码
                getAuthCode();
                break;
            case R.id.btn_email_register:
                //发送注册请求
                register();
                break;
            case R.id.tv_reg_email_xieyi:
                //显示协议
                showXieyiDialog();
                break;
        }
    }

    /**
     * 显示协议内容
     */
    private void showXieyiDialog() {
        // Opens a separate activity, not a dialog.
        activity.startActivity(new Intent(activity, XieyiActivity.class));
    }

    /**
     * 发送注册请求
     */
    private void register() {
        //输入的邮箱
        emailAddress = et_reg_email.getText().toString().trim();
        //输入的密码
        String password = et_reg_email_pwd.getText().toString().trim();
        //输入的确认密码
        String password2 = et_reg_email_pwd2.getText().toString().trim();
        //输入的验证
        String authcode = et_reg_email_anthcode.getText().toString().trim();
        //1.判断用户有无输入邮箱地址
        if (TextUtils.isEmpty(emailAddress)) {
            // All inputs were trimmed, so an address or password made only of spaces counts as
            // empty here.
            activity.showToast("请输入邮箱地址");
            return;
        }
        //2.判断邮箱地址格式是否正确
        Pattern email= Pattern.compile("^([a-z0-9A-Z]+[-_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher mEmail=email.matcher(emailAddress);
        if(!mEmail.matches()){
            activity.showToast("请输入正确的邮箱地址");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            activity.showToast("请输入密码");
            return;
        }

        if (TextUtils.isEmpty(password2)) {
            activity.showToast("请输入确认密码");
            return;
        }

        // Length is measured on the trimmed text and must be 6 to 20 characters inclusive; a
        // 5-character password stops here, a 21-character one at the next check.
        if (password.length()<6) {
            activity.showToast("请输入不少于6位的密码");
            return;
        }

        if (password.length()>20) {
            activity.showToast("密码不能多于20位");
            return;
        }

        // Reached only when both fields are non-empty and the first has a valid length, so the
        // mismatch message never appears for an empty confirmation.
        if (!password.equals(password2)) {
            activity.showToast("确认密码要与密码相同");
            return;
        }

        if (TextUtils.isEmpty(authcode)) {
            activity.showToast("请输入验证码");
            return;
        }

        // The checkbox is checked last, so every input error is reported before the user is asked
        // to accept the agreement.
        if (!cbx_reg_email.isChecked()) {
            activity.showToast("请同意协议");
            return;
        }


        // Sends the address as the login name together with the password and code, keys and values
        // paired by index.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.REG_BY_EMAILS,
                new String[]{"user_login_name", "user_login_pwd", "auth_code"}, new String[]{emailAddress,
                password, authcode}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    if (status == 1) {
                        activity.showToast(desc);
                        // The success toast is shown first and the activity is finished 2000 ms
                        // later on the Timer's own thread, leaving time for the message to be
                        // read.
                        Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        };
                        timer.schedule(timerTask, 2000);
                    } else {
                        activity.showToast(desc);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, with no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // Every network failure shows the same fixed message, whatever the raw response.
                activity.showToast("联网失败");
            }
        }));
    }

    /**
     * Written by both register and getAuthCode; each reads the text field again before use, so
     * neither depends on a value left by the other.
     */
    String emailAddress;
    /**
     * 获取验证码
     */
    public void getAuthCode() {
        //输入邮箱
        emailAddress = et_reg_email.getText().toString().trim();
        //判断是否输入邮箱
        if (TextUtils.isEmpty(emailAddress)) {
            activity.showToast("请输入邮箱地址");
            return;
        }
        //判断邮箱格式
        Pattern email=Pattern.compile("^([a-z0-9A-Z]+[-_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher mEmail=email.matcher(emailAddress);
        if(!mEmail.matches()){
            activity.showToast("请输入正确的邮箱地址");
            return;
        }
        //发送请求
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.REG_BY_EMAILS_AUTHCODE, new String[]{"user_login_name","type"}, new String[]{emailAddress,"1"}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    if (status == 1) {
                        activity.showToast(desc);
                        // ButtonTimeCountDown receives the get-code button only when the server
                        // reports status 1, so a rejected request does not touch the button.
                        ButtonTimeCountDown.TimeCountDowm(btn_reg_getcode);
                    } else {
                        activity.showToast(desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // A failed request shows the fixed network-failure toast.
                activity.showToast("联网失败");
            }
        }));
    }
}
