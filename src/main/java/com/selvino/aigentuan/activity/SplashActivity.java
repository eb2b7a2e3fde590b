/*
 * Decides where the app starts. The first launch goes to GuideActivity, missing saved credentials
 * go to LoginActivity, and otherwise the saved account is logged in silently. The silent login is
 * a chain: the HTTP login stores the session fields in the app object, the Easemob chat login runs
 * next, then the group list is fetched and loaded, and only then does MainActivity open. Every
 * failure along the chain falls back to LoginActivity through twoSecondtoJumpOther.
 */
package com.selvino.aigentuan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.selvino.aigentuan.activity.mydetail.ChangeNameActivity;
import com.selvino.aigentuan.activity.regandlogin.LoginActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.UserInfo;
import com.selvino.aigentuan.utils.PrefUtils;

import java.util.List;

public class SplashActivity extends BaseActivity<AgtApp> {
    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_splash);
            // The guide flag defaults to false, so with no stored preference the guide is always
            // shown first.
            boolean userGuide = PrefUtils.getBoolean(this, "is_user_guide_showed", false);
            if (userGuide) {
                // Both account and password must be non-empty; if either one is missing, the
                // network call is skipped.
                if (TextUtils.isEmpty(app.getAccount()) || TextUtils.isEmpty(app.getPassword())) {
                    twoSecondtoJumpOther(SplashActivity.this, LoginActivity.class);
                }
                else
                    getLoginMessage(app.getAccount(), app.getPassword());
            } else {
                twoSecondtoJumpOther(SplashActivity.this, GuideActivity.class);
            }
    }

    /**
     * 静默登录功能
     * */
    private void getLoginMessage(final String account, final String password) {
        // Posts the stored account and password as form fields; the callback drives the rest of
        // the start-up.
        NetWorkTask task = new NetWorkTask(1, "", AgtUrl.LOGIN, new String[]{"user_login_name", "user_login_pwd"}, new String[]{account, password},
                new NetWorkTask.OnTaskDoneCallBack() {

                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(rawRes, UserInfo.class);
                        // The status arrives as a string, and only a value that parses to 1 counts
                        // as success; a non-numeric value makes parseInt throw.
                        if (Integer.parseInt(userInfo.getStatus()) == 1) {
                            UserInfo.ResultInfosEntity resultInfos = userInfo.getResultInfos();
                            final String sessionid = resultInfos.getSessionid();
                            final String group_code = resultInfos.getGroup_code();
                            // The chat login uses the user code in lowercase, and the password
                            // returned by the server rather than the stored one passed in.
                            final String user_code = resultInfos.getUser_code().toLowerCase();
                            final String easemob_groupid = resultInfos.getEasemob_groupid();
                            final String user_pwd = resultInfos.getUser_login_pwd();
                            final String cost = resultInfos.getCost();
																						
							// These values are stored before the chat login, so they stay set even
							// if that login fails.
							app.setSessionId(sessionid);
							app.setCost(cost);
							app.setGroupCode(group_code);
							app.setUserName(resultInfos.getUser_name());
							app.setUserAvatar(resultInfos.getPhoto());
							app.setEasemobGroupid(easemob_groupid);
							app.setBannedFlag(resultInfos.getBanned_flag());

                            //------环信登录-----------
                            EMChatManager.getInstance().login(user_code, user_pwd, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    LLog.i("login------------->", "login   onSuccess");

                                    //-----------环信登录，获取群组列表，------------

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The group fetch is nested in the chat login's
                                            // success callback, so it runs only after that login
                                            // succeeds.
                                            EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
                                                @Override
                                                public void onSuccess(List<EMGroup> emGroups) {
                                                    LLog.i("login------------->", "asyncGetGroupsFromServer   onSuccess");

													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// The groups are loaded before MainActivity is
															// started.
															EMGroupManager.getInstance().loadAllGroups();
                    										startActivity(new Intent(SplashActivity.this, MainActivity.class));
													    	// When the user name is empty, ChangeNameActivity
													    	// opens on top of MainActivity with the "isfrist"
													    	// extra. The splash screen finishes in either case.
													    	if(TextUtils.isEmpty(app.getUserName())){
																Intent intent = new Intent(SplashActivity.this, ChangeNameActivity.class);
																intent.putExtra("isfrist", "ok");
																startActivity(intent);
															}						    
															finish();
														}
													});
                                                    //-----------环信登录，获取群组列表,end------------
                                                }

                                                @Override
                                                public void onError(int errorCode, String message) {
                                                    // A failed group fetch is treated like a failed
                                                    // login: it shows the same toast and sends the user
                                                    // to LoginActivity.
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            showToast("登录失败");
                                                            twoSecondtoJumpOther(SplashActivity.this, LoginActivity.class);
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void onError(int errorCode, String message) {

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            showToast("登录失败");
                                            twoSecondtoJumpOther(SplashActivity.this, LoginActivity.class);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {

                                }
                            });
                            //------环信登录,end-----------
                        } else {
                            // A non-success status falls back to the login screen without a toast,
                            // unlike the network failure below.
                            twoSecondtoJumpOther(SplashActivity.this, LoginActivity.class);
                        }
                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                        // A failed request shows a network toast before falling back to
                        // LoginActivity.
                        showToast("联网失败");
                        twoSecondtoJumpOther(SplashActivity.this, LoginActivity.class);
                    }
                }
        );
        doHttpRequest(task);
    }
}
