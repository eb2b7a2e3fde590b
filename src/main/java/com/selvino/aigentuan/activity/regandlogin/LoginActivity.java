/*
 * Runs the login screen. It prefills the account and password stored in the app object, validates
 * the account as an email or phone number, and posts the credentials to AgtUrl.LOGIN. A status of
 * "1" copies the returned user fields into the shared app object, logs into the EMChatManager chat
 * service with the returned user code and password, then fetches and loads groups. Only then does
 * it open MainActivity and finish. The chat callbacks switch to the UI thread with runOnUiThread
 * before showing toasts or starting activities. Text links open RegisterActivity and
 * ForgetPwdActivity.
 */
package com.selvino.aigentuan.activity.regandlogin;

import android.content.Intent;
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
import com.common.until.LLog;
import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.mydetail.ChangeNameActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.UserInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity<AgtApp> implements
		View.OnClickListener {

	TextView tv_mianfei_zhuce, tv_zhaohui_mima;
	EditText et_login_account, et_login_password;
	Button btn_login;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
		// Unlike the other screens, the back button is hidden here and no click listener is
		// attached to it.
		ib_title_bar_back.setVisibility(View.GONE);
		TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("登录");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_login);
		// This no-argument private initView is separate from the overridden hook. It must run
		// after setMyContentView so that its lookups find views in the login layout.
		initView();
		initListener();
	}

	private void initView() {
		tv_mianfei_zhuce = (TextView) findViewById(R.id.tv_mianfei_zhuce);
		tv_zhaohui_mima = (TextView) findViewById(R.id.tv_zhaohui_mima);
		btn_login = (Button) findViewById(R.id.btn_login);
		et_login_account = (EditText) findViewById(R.id.et_login_account);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		// These values are the ones getLoginMessage stores after a successful login, so a
		// returning user sees the last account and password.
		if (app.getAccount() != null) {
			et_login_account.setText(app.getAccount());
		}
		if (app.getPassword() != null) {
			et_login_password.setText(app.getPassword());
		}
	}

	private void initListener() {
		tv_mianfei_zhuce.setOnClickListener(this);
		tv_zhaohui_mima.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			loginIn();
			break;
		case R.id.tv_mianfei_zhuce:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_zhaohui_mima:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		default:
			break;
		}
	}

	private void loginIn() {
		String account = et_login_account.getText().toString().trim();
		final String password = et_login_password.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			showToast("请输入登录账号");
		} else {
			// The account format is checked before the password. An invalid email with an empty
			// password therefore shows only the email error.
			if(account.contains("@")){
				Pattern p = Pattern
						.compile("^([a-z0-9A-Z]+[-_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
				Matcher m = p.matcher(account);
				boolean isemail = m.matches();
				if (!isemail) {
					showToast("请输入正确的邮箱地址");
				} else {
					if (TextUtils.isEmpty(password)) {
						showToast("请输入登录密码");
					} else {
						getLoginMessage(account, password);
					}
				}
			}else{
				Pattern p = Pattern.compile("^1\\d{10}$");
				Matcher m = p.matcher(account);
				boolean found = m.matches();
				if (!found) {
					showToast("请输入正确的手机号码");
				} else {
					if (TextUtils.isEmpty(password)) {
						showToast("请输入登录密码");
					} else {
						getLoginMessage(account, password);
						
					}
				}
			}
		}
	}

	/**
	 * Both parameters are final because the anonymous callback captures them and saves them into
	 * the app object on success.
	 */
	private void getLoginMessage(final String account, final String password) {
		doHttpRequest(new NetWorkTask(1, "",
				AgtUrl.LOGIN, new String[] { "user_login_name",
						"user_login_pwd" }, new String[] { account,
						password }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int flag,
							String info) {
						// The whole response is parsed with Gson. Status is compared as the string
						// "1", and resultInfos is dereferenced only inside that branch.
						UserInfo userInfo = new Gson().fromJson(rawRes,
								UserInfo.class);
						UserInfo.ResultInfosEntity resultInfos = userInfo
								.getResultInfos();
						//status 为 1 表示操作成功
						if (userInfo.getStatus().equals("1")) {
							// The app fields are set before the chat login, so they stay filled
							// even if the chat login or the group fetch later fails.
							app.setUserId(resultInfos.getUser_id());
							app.setPassword(password);
							app.setAccount(account);
							app.setSessionId(resultInfos.getSessionid());
							app.setCost(resultInfos.getCost());
							app.setGroupCode(resultInfos.getGroup_code());
							app.setUserNick(resultInfos.getUser_nick());
							app.setUserName(resultInfos.getUser_name());
							app.setUserAvatar(resultInfos.getPhoto());
							app.setEasemobGroupid(resultInfos.getEasemob_groupid());
							app.setBannedFlag(resultInfos.getBanned_flag());
							//环信登录
							String user_code = resultInfos.getUser_code().toLowerCase();
							String user_login_pwd = resultInfos.getUser_login_pwd();
							EMChatManager.getInstance().login(user_code, user_login_pwd, new EMCallBack() {
								
								@Override
								public void onSuccess() {
									LLog.i("login------------->","login   onSuccess");
									LoginActivity.this.runOnUiThread(new Runnable() {
										public void run() {
											// The group fetch starts only after the chat login
											// succeeds, and the screen moves on only after this
											// fetch succeeds.
											EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>(){

												@Override
												public void onSuccess(List<EMGroup> groups) {
													LLog.i("login------------->","asyncGetGroupsFromServer   onSuccess");
													LoginActivity.this.runOnUiThread(new Runnable() {
														public void run() {
															EMGroupManager.getInstance().loadAllGroups();
															showToast("登录成功");
															startActivity(new Intent(LoginActivity.this,MainActivity.class));
															// When the user name is empty, ChangeNameActivity is
															// started after MainActivity, so it opens on top
															// with the extra "isfrist" set to "ok". finish then
															// removes the login screen from the stack.
															if (TextUtils.isEmpty(app.getUserName())) {
																Intent intent = new Intent(LoginActivity.this, ChangeNameActivity.class);
																intent.putExtra("isfrist", "ok");
																startActivity(intent);
															}
															finish();
														}
													});
												}

												@Override
												public void onError(int code, String message) {
													LoginActivity.this.runOnUiThread(new Runnable() {
														public void run() {
															showToast("登录失败");
														}
													});
												}
												
											});
										}
									});
								
								}
								
								@Override
								public void onProgress(int progress, String status) {
									
								}
								
								@Override
								public void onError(int code, final String message) {
									LoginActivity.this.runOnUiThread(new Runnable() {
										public void run() {
											showToast("登录失败");
										}
									});
								}
							});
						} else {
							// A non-"1" status shows the server's desc, and no app state is
							// changed.
							showToast(userInfo.getDesc());
						}

					}

					@Override
					public void onTaskDoneFail(String rawRes, int flag,
							String info) {
						// A transport failure shows a fixed toast, independent of rawRes and info.
						showToast("联网失败");
					}
				}));
	}
}
