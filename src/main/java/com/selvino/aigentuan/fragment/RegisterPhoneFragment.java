/*
 * Registers an account by mobile number: it reads a number, password, confirmation, verification
 * code and agreement checkbox, and issues two requests, one asking for a code to be sent to the
 * number and one creating the account. onClick routes the get-code button, the register button and
 * the agreement text by id. Both requests require an 11-digit number beginning with 1. register
 * then checks the passwords, code and checkbox in turn and stops at the first failure with a
 * toast. After a successful registration the host RegisterActivity finishes two seconds later.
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
 * 短信注册
 */
public class RegisterPhoneFragment extends BaseFragment implements View.OnClickListener {
    //手机号码和验证码编辑框，密码， 确认密码编辑框
    EditText et_reg_phone_num, et_reg_phone_pwd, et_reg_phone_pwd2, et_reg_phone_anthcode;
    //获取验证码和注册按钮
    Button btn_phone_register, btn_reg_getcode;
    //注册协议
    TextView tv_reg_phone_xieyi;
    //同意协议的复选框
    CheckBox cbx_reg_phone;

    /**
     * Cast from the host in onCreate, so the fragment must be attached to a RegisterActivity; used
     * for toasts, the agreement screen and finishing after registration.
     */
    RegisterActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RegisterActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_register_phone, container, false);
        initView(view);
        // Must follow initView, which fills the fields these listeners are set on.
        initListener();

        return view;
    }

    private void initListener() {
        btn_phone_register.setOnClickListener(this);
        btn_reg_getcode.setOnClickListener(this);
        tv_reg_phone_xieyi.setOnClickListener(this);
    }

    private void initView(View view) {
        btn_phone_register = (Button) view.findViewById(R.id.btn_phone_register);
        btn_reg_getcode = (Button) view.findViewById(R.id.btn_reg_getcode);
        et_reg_phone_num = (EditText) view.findViewById(R.id.et_reg_phone_num);
        et_reg_phone_pwd = (EditText) view.findViewById(R.id.et_reg_phone_pwd);
        et_reg_phone_pwd2 = (EditText) view.findViewById(R.id.et_reg_phone_pwd2);
        et_reg_phone_anthcode = (EditText) view.findViewById(R.id.et_reg_phone_anthcode);
        tv_reg_phone_xieyi = (TextView) view.findViewById(R.id.tv_reg_phone_xieyi);
        cbx_reg_phone = (CheckBox) view.findViewById(R.id.cbx_reg_phone);
    }

    @Override
    public void onClick(View v) {
        // Views with no matching case are ignored.
        switch (v.getId()) {
            case R.id.btn_reg_getcode:
                //获取验证码
                getAuthCode();
                break;
            case R.id.btn_phone_register:
                //发送注册请求
                register();
                break;
            case R.id.tv_reg_phone_xieyi:
                //显示协议
                showXieyiDialog();
                break;
        }
    }

    /**
     * 显示协议内容
     */
    private void showXieyiDialog() {
        activity.startActivity(new Intent(activity, XieyiActivity.class));
    }

    /**
     * Shared by register and getAuthCode; both refill phonenum from the text field first, while
     * password, password2 and authcode are filled only by register.
     */
    String phonenum, password, password2, authcode;

    /**
     * 发送注册请求
     */
    private void register() {
        phonenum = et_reg_phone_num.getText().toString().trim();
        password = et_reg_phone_pwd.getText().toString().trim();
        password2 = et_reg_phone_pwd2.getText().toString().trim();
        authcode = et_reg_phone_anthcode.getText().toString().trim();

        //1.判断用户有无输入手机号码
        if (TextUtils.isEmpty(phonenum)) {
            // Inputs were trimmed, so a number of only spaces is treated as empty.
            activity.showToast("请输入手机号码");
            return;
        }
        //判断手机是否合法
        Pattern phone= Pattern.compile("^1\\d{10}$");
        Matcher mPhone=phone.matcher(phonenum);
        if(!mPhone.matches()){
            activity.showToast("请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            activity.showToast("请输入密码");
            return;
        }
        //判断密码位数
        if (password.length()<6) {
            // Trimmed length must be 6 to 20 inclusive, and here it is checked before the
            // confirmation is tested for emptiness, so a short password is reported even when the
            // confirmation is blank.
            activity.showToast("请输入不少于6位的密码");
            return;
        }
        //判断密码位数
        if (password.length()>20) {
            activity.showToast("密码不能多于20位");
            return;
        }
//判断确认密码是否为空
        if (TextUtils.isEmpty(password2)) {
            activity.showToast("请输入确认密码");
            return;
        }
//判断密码相同
        if (!password.equals(password2)) {
            // Reached only with a non-empty confirmation and a valid-length password.
            activity.showToast("确认密码要与密码相同");
            return;
        }

        if (TextUtils.isEmpty(authcode)) {
            activity.showToast("请输入验证码");
            return;
        }

        if (!cbx_reg_phone.isChecked()) {
            // The checkbox comes last, so all input errors are reported before the user is asked
            // to accept the agreement.
            activity.showToast("你还没有同意协议，请同意。");
            return;
        }


        // The phone number is sent as the login name; the keys are the same as on the email
        // screen, only the endpoint differs.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.REG_BY_PHONE,
                new String[]{"user_login_name", "user_login_pwd", "auth_code"}, new String[]{phonenum,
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
                        // Shows the toast, then finishes the activity 2000 ms later on the Timer's
                        // thread so the message stays visible for that time.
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
                    // A response that is not JSON or lacks status or desc is only logged, with no
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // Any network failure shows the same fixed message.
                activity.showToast("联网失败");
            }
        }));
    }

    /**
     * 获取验证码
     */
    public void getAuthCode() {
        //输入手机号码
        phonenum = et_reg_phone_num.getText().toString().trim();
        //判断是否输入手机号码
        if (TextUtils.isEmpty(phonenum)) {
            activity.showToast("请输入手机号码");
            return;
        }
        //判断手机是否合法
        Pattern phone= Pattern.compile("^1\\d{10}$");
        Matcher mPhone=phone.matcher(phonenum);
        if(!mPhone.matches()){
            activity.showToast("请输入正确的手机号码");
            return;
        }
        //发送请求
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.REG_BY_PHONE_AUTHCODE, new String[]{"user_login_name","type"}, new String[]{phonenum,"1"}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    if (status == 1) {
                        activity.showToast(desc);
                        // The get-code button is handed to ButtonTimeCountDown only when status is
                        // 1, so a rejected request leaves the button untouched.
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
                activity.showToast("联网失败");
            }
        }));
    }
}
