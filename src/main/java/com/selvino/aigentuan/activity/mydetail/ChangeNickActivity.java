/*
 * Edits the user's nickname and posts it as "user_nick" to the user-detail update endpoint.
 * Tapping save trims the input, rejects an empty value with a toast, and otherwise sends the
 * request. On a success status the server's desc is shown and twoSecondtoJumpOther is called with
 * MyDetailsActivity as the target; any other status only shows desc. The clear icon empties the
 * field and the back button closes the screen.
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

public class ChangeNickActivity extends BaseActivity<AgtApp> implements View.OnClickListener {
	EditText et_detail_change_nick;
	ImageView iv_detail_change_clear;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view= View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back=(ImageButton) view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center=(TextView) view.findViewById(R.id.tv_title_bar_center);
		TextView tv_title_save=(TextView) view.findViewById(R.id.tv_title_save);
		tv_title_save.setVisibility(View.VISIBLE);
		tv_title_save.setOnClickListener(this);
		tv_title_bar_center.setText("修改昵称");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_change_nick);
		initViews();
	}

	private void initViews() {
		et_detail_change_nick= (EditText) findViewById(R.id.et_detail_change_nick);
		iv_detail_change_clear= (ImageView) findViewById(R.id.iv_detail_change_clear);
		iv_detail_change_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_detail_change_clear:
				et_detail_change_nick.setText("");
				break;
			case R.id.ib_title_bar_back:
				finish();
				break;
			case R.id.tv_title_save:
				// Trimmed first, so surrounding spaces are not sent and a blank entry is caught
				// below.
				String nick = et_detail_change_nick.getText().toString().trim();
				if (TextUtils.isEmpty(nick)){
					showToast("请输入昵称");
					return;
				}
				updateMyDetail(nick);
				break;
			default:
				break;
		}
	}

	private void updateMyDetail(final String nick) {
		// Keys and values are matched by index: user_id, sessionid and user_nick, in that order.
		doHttpRequest(new NetWorkTask(1,"",AgtUrl.UPDATE_USER_DETAIL,
																	new String[]{"user_id","sessionid","user_nick"},
																	new String[]{app.getUserId_2(),app.getSessionId(),nick},
																	new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					String desc = jo.getString("desc");
					if (status==1){
						showToast(desc);
						twoSecondtoJumpOther(ChangeNickActivity.this,MyDetailsActivity.class);
					}else {
						showToast(desc);
					}
				} catch (JSONException e) {
					// Any parse failure, including a missing status or desc, shows a generic
					// failure toast instead of the server message.
					e.printStackTrace();
					showToast("失败");
				}
			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

			}
		}));
	}
}
