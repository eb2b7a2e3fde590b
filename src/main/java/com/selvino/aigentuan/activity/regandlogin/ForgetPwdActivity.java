/*
 * Drives a password-reset screen in which one account field is checked as an email when it
 * contains '@' and otherwise as a phone number, and that branch also picks which server endpoint
 * is called. The get-code button validates the account and posts it to a code endpoint; on status
 * 1 it starts a countdown on that button. The submit button re-validates the account, checks the
 * new password pair and the code, then posts all four values. Server and parse results surface
 * only as toasts, and a successful reset hands off to LoginActivity through twoSecondtoJumpOther.
 */
package com.selvino.aigentuan.activity.regandlogin;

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
import com.selvino.aigentuan.utils.ButtonTimeCountDown;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity<AgtApp> implements
		View.OnClickListener {

	EditText et_fgpwd_account, et_fgpwd_pwd, et_fgpwd_pwd2, et_fgpwd_authcode;
	Button btn_forgetpwd_getcode,btn_forgetpwd_login;
	/**
	 * Written only by forgetPwd on each submit; getAuthCode reads the account into its own local,
	 * so these hold the last submitted values, not the field contents.
	 */
	String account, password, password2, authcode;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The back button in this inflated title bar is routed to this activity's onClick, which
		// finishes the screen.
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("找回密码");
		titleBar.setContentView(view);
	}
	@Override
	protected void initView(RelativeLayout mContentView) {
		// The layout must be set before initViews, because its findViewById calls look up views in
		// this layout; initListener then needs the buttons that initViews assigned.
		setMyContentView(R.layout.activity_forget_password);
        initViews();
        initListener();
	}
	private void initListener() {
		btn_forgetpwd_getcode.setOnClickListener(this);
		btn_forgetpwd_login.setOnClickListener(this);
	}
	private void initViews() {
		btn_forgetpwd_login = (Button)findViewById(R.id.btn_forgetpwd_login);
		btn_forgetpwd_getcode = (Button)findViewById(R.id.btn_forgetpwd_getcode);
		et_fgpwd_account = (EditText)findViewById(R.id.et_fgpwd_account);
		et_fgpwd_pwd = (EditText)findViewById(R.id.et_fgpwd_pwd);
		et_fgpwd_pwd2 = (EditText)findViewById(R.id.et_fgpwd_pwd2);
		et_fgpwd_authcode = (EditText)findViewById(R.id.et_fgpwd_authcode);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forgetpwd_getcode:
			getAuthCode();
			break;
		case R.id.btn_forgetpwd_login:
			forgetPwd();
			break;
		case R.id.ib_title_bar_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void getAuthCode() {
		String account = et_fgpwd_account.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			showToast("请输入账号");
		}else{
			String url = "";
			if (account.contains("@")) {
		    	//判断输入的是否是个email地址
		    	Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		    	Matcher m = p.matcher(account);
		    	boolean isemail= m.matches();
		    	if (!isemail) {
					showToast("请输入正确的邮箱地址");
					return ;
				}else {
					url = AgtUrl.REG_BY_EMAILS_AUTHCODE;
					getAuthCodeMessage(account, url);
				}
	    	}else {
	    		//判断输入的手机号码是否正确
	    		Pattern p = Pattern.compile("^1\\d{10}$");  
	            Matcher m = p.matcher(account);  
	            boolean found = m.matches();  
	            if (!found) {  
	            	showToast("请输入正确的手机号码");
					return ;
	            }else{
	            	url = AgtUrl.REG_BY_PHONE_AUTHCODE;
	            	getAuthCodeMessage(account, url);
	            }
	    	}
		}
	}
	/**
	 * Sends the account with a fixed type value of "2", pairing each name with the value at the
	 * same index. The response's desc is shown whether or not status is 1.
	 */
	private void getAuthCodeMessage(String account, String url) {
		doHttpRequest(
				new NetWorkTask(1, "", url, new String[] {
						"user_login_name", "type"},
						new String[] {account,"2"},
						new NetWorkTask.OnTaskDoneCallBack() {
							@Override
							public void onTaskDoneSucess(String rawRes, int flag,
									String info) {
								try {
									JSONObject jo = new JSONObject(rawRes);
									int status = jo.getInt("status");
									String desc = jo.getString("desc");
									if (status == 1) {
										showToast(desc);
										// The countdown starts only on success, so after a failed
										// request the button can be pressed again at once.
										ButtonTimeCountDown.TimeCountDowm(btn_forgetpwd_getcode);
										
									} else {
										showToast(desc);
									}
									
								} catch (JSONException e) {
									// A malformed response is only logged, and the user sees no
									// toast.
									e.printStackTrace();
								}
							}

							
							@Override
							public void onTaskDoneFail(String rawRes, int flag,
									String info) {
								showToast("联网失败");
							}
						}));
	}
	/**
	 * The account format is checked first, so an invalid account is reported before any password
	 * or code problem. The password checks then run in a fixed order.
	 */
	private void forgetPwd() {
		account = et_fgpwd_account.getText().toString().trim();
		password = et_fgpwd_pwd.getText().toString().trim();
		password2 = et_fgpwd_pwd2.getText().toString().trim();
		authcode = et_fgpwd_authcode.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			showToast("请输入账号");
		}else {
			String url = "";
			//判断输入的是否是手机还是邮箱
			if (account.contains("@")) {
		    	//判断输入的是否是个email地址
		    	Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		    	Matcher m = p.matcher(account);
		    	boolean isemail= m.matches();
		    	if (!isemail) {
		    		showToast("请输入正确的邮箱地址");
					return ;
		    	}else{
		    		// The reset endpoints are built from HOME_URL plus an action name, unlike the
		    		// code endpoints, which come directly from AgtUrl constants.
		    		url = AgtUrl.HOME_URL + "login_forgetLoginPwdByEmails.action";
		    	}
			}else {
				//判断输入的手机号码是否正确
	    		Pattern p = Pattern.compile("^1\\d{10}$");  
	            Matcher m = p.matcher(account);  
	            boolean found = m.matches();  
	            if (!found) { 
	            	showToast("请输入正确的手机号码");
					return ;
	            }else{
	            	url = AgtUrl.HOME_URL + "login_forgetLoginPwd.action";
	            }
			}
			// The length checks run on the trimmed text and come before the equality check. For
			// example, "abc12" entered twice fails the 6-character minimum before the two values
			// are compared.
			if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
			}else if (TextUtils.isEmpty(password2)) {
				showToast("请输入确认密码");
			}else if (password.length() < 6) {
				showToast("请输入不少于6位的密码");
			}else if(password.length() > 20){
				showToast("密码不能多于20位");
			}else if (!password.equals(password2)) {
				showToast("确认密码要与密码相同");
			}else if(TextUtils.isEmpty(authcode)){
				showToast("请输入验证码");
			}else{
				// The names and values are parallel arrays, so user_type "1" and the other values
				// must stay in the same order as their names.
				doHttpRequest(
						new NetWorkTask(1, "", url, new String[] {
								"user_login_name", "user_type","user_login_pwd","auth_code"},
								new String[] {account,"1",password,authcode},
								new NetWorkTask.OnTaskDoneCallBack() {

									@Override
									public void onTaskDoneSucess(String rawRes, int flag,
											String info) {
										try {
											JSONObject jo = new JSONObject(rawRes);
											int status = jo.getInt("status");
											String desc = jo.getString("desc");
											if (status == 1) {
												// The server's desc is shown after a fixed prefix,
												// then the screen moves to LoginActivity.
												showToast("密码找回"+desc);
												twoSecondtoJumpOther(ForgetPwdActivity.this, LoginActivity.class);
											} else {
												showToast(desc);
											}
											
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									}
									
									@Override
									public void onTaskDoneFail(String rawRes, int flag,
											String info) {
										showToast("联网失败");
									}
						}));
			}
		}
	}
}
