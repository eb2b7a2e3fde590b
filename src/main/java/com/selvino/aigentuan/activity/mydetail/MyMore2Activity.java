/*
 * Lists common questions fetched from the server and opens a detail screen for the tapped one.
 * initView starts the request through getdata; on success the JSON is parsed with Gson into
 * EasyQuestion, its rows are stored in the shared rows field, and only then is a MyMore2Adapter
 * set, so the list stays empty until the reply arrives. A tap hands the row and its position to
 * MyMoreQuestionActivity, which numbers the question the same way the list does.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.net.NetWorkTask.OnTaskDoneCallBack;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.EasyQuestion;

import java.util.List;

/**
 * 我的更多——常见问题
 * 
 */
public class MyMore2Activity extends BaseActivity<AgtApp> implements
		OnClickListener {

	ListView lv_my_more2;
	/**
	 * Written only by the success callback and read by both the adapter and the item click
	 * listener, so it stays null until the first successful reply.
	 */
	List<EasyQuestion.RowsEntity> rows;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view
				.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view
				.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("常见问题");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_my_more2);
		lv_my_more2 = (ListView) findViewById(R.id.lv_my_more2);
		getdata();
		lv_my_more2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes rows directly because the adapter shows the rows one to
				// one, in the same order.
				EasyQuestion.RowsEntity easy = rows.get(position);
				Intent intent = new Intent(MyMore2Activity.this,
						MyMoreQuestionActivity.class);
				// The position travels along so the detail screen can print the same "n." prefix;
				// the row itself goes as a Serializable extra under "EasyQuestion".
				intent.putExtra("position", position);
				intent.putExtra("EasyQuestion", easy);
				startActivity(intent);
			}
		});
	}

	private void getdata() {
		// Sends the session id to commonQuestion_getList.action; a failed request only shows a
		// toast and leaves rows and the list untouched.
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL
				+ "commonQuestion_getList.action", new String[] { "sessionid" },
				new String[] { app.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						EasyQuestion easyQuestion = new Gson().fromJson(rawRes,
								EasyQuestion.class);
						rows = easyQuestion.getRows();
						fecthData();
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("联网失败");
					}
				}));
	}

	/**
	 * The adapter is created only here, after rows has been assigned, so the list never asks for
	 * rows before data exists.
	 */
	private void fecthData() {
		lv_my_more2.setAdapter(new MyMore2Adapter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_back:
			finish();
			break;
		}
	}

	class MyMore2Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 when rows is null, for example when the parsed reply carries no rows.
			return null == rows ? 0 : rows.size();
		}

		@Override
		public Object getItem(int position) {
			return null == rows ? 0 : rows.get(position);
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
				convertView = View.inflate(MyMore2Activity.this,
						R.layout.lv_my_more_item, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_my_more_title);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EasyQuestion.RowsEntity easy = rows.get(position);
			// Numbering starts at 1; the int addition happens before the string join, so position
			// 0 with title "X" shows "1.X".
			holder.title.setText(position + 1 + "." + easy.getQuestion_title());
			return convertView;
		}

	}

	private class ViewHolder {
		TextView title;
	}

}
