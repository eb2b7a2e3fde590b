/*
 * Hub page of the "more" section: a fixed four-entry menu plus a sign-out button. initView
 * installs an adapter over the texts array at once and also fetches the about entries into rows;
 * menu taps then open the matching screen, with the introduction and cooperation screens taking
 * their HTML from rows. Sign-out first tells the server, then logs out of EMChatManager, clears
 * the stored password and group code, and two seconds later closes MainActivity and this screen
 * while opening LoginActivity.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.base.BaseActivityManager;
import com.common.net.NetWorkTask;
import com.common.net.NetWorkTask.OnTaskDoneCallBack;
import com.common.ui.CustomTitleBar;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.regandlogin.LoginActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.MyMoreInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的更多
 * 
 */
public class MyMoreActivity extends BaseActivity<AgtApp> implements
		OnClickListener, OnItemClickListener {

	/**
	 * Menu labels in display order; their indexes are the positions onItemClick switches on, so
	 * reordering here must be mirrored there.
	 */
	String[] texts = new String[] { "平台介绍", "常见问题", "用户反馈", "商务合作" };
	ListView lv_my_more;
	Button btn_sign_out;
	/**
	 * Filled by getdata's success callback and null until then; menu items 0 and 3 do nothing
	 * while it is null.
	 */
	List<MyMoreInfo.RowsEntity> rows;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view
				.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view
				.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("我的更多");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_my_more);
		btn_sign_out = (Button) findViewById(R.id.btn_sign_out);
		btn_sign_out.setOnClickListener(this);
		lv_my_more = (ListView) findViewById(R.id.lv_my_more);
		// The menu does not depend on the network reply, so its adapter is set before the request
		// starts.
		lv_my_more.setAdapter(new MyMoreAdapter());
		getdata();
		lv_my_more.setOnItemClickListener(this);
	}

	/**
	 * Requests about_getList.action with no parameters; a failed request changes nothing, so rows
	 * keeps its previous value.
	 */
	private void getdata() {
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL
				+ "about_getList.action", new String[] {}, new String[] {},
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						MyMoreInfo myMoreInfo = new Gson().fromJson(rawRes,
								MyMoreInfo.class);
						rows = myMoreInfo.getRows();
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
					}
				}));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// A tap before the reply arrives is ignored instead of reading a null list.
			if (null == rows) break;
			Intent intent1 = new Intent(this, MyMore1Activity.class);
			// The introduction uses the row at index 2 while item 3 uses index 1, so the order of
			// rows returned by about_getList.action decides which text each screen shows, and the
			// reply needs at least three rows.
			intent1.putExtra("ab_desc", rows.get(2).getAb_desc());
			startActivity(intent1);
			break;
		case 1:
			// The questions and feedback screens fetch or send their own data, so they open
			// without needing rows.
			Intent intent2 = new Intent(this, MyMore2Activity.class);
			startActivity(intent2);
			break;
		case 2:
			Intent intent3 = new Intent(this, MyMore3Activity.class);
			startActivity(intent3);
			break;
		case 3:
			if (null == rows) break;
			Intent intent4 = new Intent(this, MyMore4Activity.class);
			intent4.putExtra("ab_desc", rows.get(1).getAb_desc());
			startActivity(intent4);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign_out:
			signOut();
			break;
		case R.id.ib_title_bar_back:
			finish();
			break;
		}
	}

	private void signOut() {
		// Posts the user id and session id to login_logOutPlat.action; the chat logout and the
		// clearing of local state happen only after a reply with status 1.
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL
				+ "login_logOutPlat.action", new String[] { "user_id",
				"sessionid" },
				new String[] { app.getUserId_2(), app.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							String desc = jo.getString("desc");
							if (status == 1) {
								showToast(desc);
								
								// Local credentials are cleared only in onSuccess, so if the chat
								// logout reports an error the stored password and group code stay
								// and no navigation happens.
								EMChatManager.getInstance().logout(new EMCallBack() {
									
									@Override
									public void onSuccess() {
										app.setPassword("");
										
										app.setGroupCode("");
										//两秒后关闭MainActivity,启动LoginActivity
										Timer timer=new Timer();
										// The task runs on the Timer's own thread after 2000 ms;
										// it finishes the MainActivity instance held by
										// BaseActivityManager, starts LoginActivity, finishes this
										// screen and cancels the timer so its thread ends.
										TimerTask timerTask=new TimerTask() {
											
											@Override
											public void run() {
												BaseActivityManager.getAppManager().getActivity(MainActivity.class).finish();
												startActivity(
														new Intent(MyMoreActivity.this,LoginActivity.class));
												finish();
												timer.cancel();
											}
										};
										timer.schedule(timerTask, 2000);
										
									}
									
									@Override
									public void onProgress(int arg0, String arg1) {
									}
									
									@Override
									public void onError(int arg0, String arg1) {
									}
								});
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

	class MyMoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// texts is not reassigned in this class, so this yields 4.
			return null == texts ? 0 : texts.length;
		}

		@Override
		public Object getItem(int position) {
			return null == texts ? 0 : texts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyMoreActivity.this,
						R.layout.lv_my_more_item, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_my_more_title);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Labels come straight from texts; rows plays no part in what the list displays.
			holder.title.setText(texts[position]);
			return convertView;
		}

	}

	private class ViewHolder {
		TextView title;
	}

}
