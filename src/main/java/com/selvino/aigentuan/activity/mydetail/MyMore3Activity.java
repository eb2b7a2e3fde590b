/*
 * Collects feedback text and posts it to the server. Pressing the submit button calls submit,
 * which trims the input and refuses to send an empty string, showing a prompt instead. Otherwise
 * it sends the user id, session id and text to feedBack_saveOrUpdate.action; the reply's "status"
 * and "desc" fields decide the outcome, and the server's desc is shown in either case.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.net.NetWorkTask.OnTaskDoneCallBack;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的更多——意见反馈
 * 
 */
public class MyMore3Activity extends BaseActivity<AgtApp> implements
		OnClickListener {

	EditText et_yijian_fankui;
	Button btn_yijian_fankui;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view
				.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view
				.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("意见反馈");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_my_more3);
		et_yijian_fankui = (EditText) findViewById(R.id.et_yijian_fankui);
		btn_yijian_fankui = (Button) findViewById(R.id.btn_yijian_fankui);
		btn_yijian_fankui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	public void submit() {
		// validate
		String toBeSubmitString = et_yijian_fankui.getText().toString().trim();
		// Trimming first means input made only of spaces counts as empty and is not sent.
		if (TextUtils.isEmpty(toBeSubmitString)) {
			showToast("请输入内容");
		} else {
			doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL
					+ "feedBack_saveOrUpdate.action", new String[] {
					"feedback_user_id", "sessionid", "feedback_content" },
					new String[] { app.getUserId_2(), app.getSessionId(),
							toBeSubmitString }, new OnTaskDoneCallBack() {

						@Override
						public void onTaskDoneSucess(String rawRes, int taskId,
								String taskTag) {
							try {
								JSONObject jo = new JSONObject(rawRes);
								int status = jo.getInt("status");
								String desc = jo.getString("desc");
								// Status 1 marks success; only then does WaitTwoSecondtoFinish
								// run, so on any other status the screen stays open with the typed
								// text kept for another try.
								if (status == 1) {
									showToast(desc);
									WaitTwoSecondtoFinish();
								} else {
									showToast(desc);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onTaskDoneFail(String rawRes, int taskId,
								String taskTag) {
						}
					}));
		}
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
