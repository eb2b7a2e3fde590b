/*
 * Lists the questionnaires released to the user's group and opens one on tap. initView finds the
 * list, then initData posts group_code and sessionid. On status 1, fetchData wraps the rows in a
 * new QuestionAdapter and sets it on the list; any other status shows the server's desc. A tap
 * passes the row's release id, questionnaire id, name and user id (as "user_id_dao") to
 * QuestionNaireDetailActivity.
 */
package com.selvino.aigentuan.activity.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.QuestionInfo;

import java.util.List;

public class QuestionNaireActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

	ListView lv_question_list;
	QuestionAdapter adapter;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view=View.inflate(getBaseContext(), R.layout.base_title_bar,null);
		ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("问卷调查");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// initViews runs first because initData's callback and initListener both use
		// lv_question_list.
		setMyContentView(R.layout.activity_questionnaire);
		initViews();
initData();
		initListener();
	}

	private void initListener() {
		lv_question_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter exists only after a successful load, and the cast is needed because
				// getItem returns Object.
				QuestionInfo.RowsEntity rowsEntity= (QuestionInfo.RowsEntity) adapter.getItem(position);
				Intent intent = new Intent(QuestionNaireActivity.this, QuestionNaireDetailActivity.class);
				String questionnaire_id = rowsEntity.getQuestionnaire_id();
				String questionnaire_name = rowsEntity.getQuestionnaire_name();
				String release_id = rowsEntity.getRelease_id();
				String user_id = rowsEntity.getUser_id();
				intent.putExtra("release_id",release_id);
				intent.putExtra("questionnaire_id",questionnaire_id);
				intent.putExtra("questionnaire_name",questionnaire_name);
				intent.putExtra("user_id_dao",user_id);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "questionnaireRelease_getListBU.action",
				new String[]{"group_code", "sessionid"}, new String[]{app.getGroupCode(),app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				Gson gson = new Gson();
				QuestionInfo info = gson.fromJson(rawRes, QuestionInfo.class);
				// Status arrives as a string and is parsed to an int before it is compared with 1.
				if(Integer.parseInt(info.getStatus())==1){
					List<QuestionInfo.RowsEntity> rows = info.getRows();
					fetchData(rows);
				}else{
					showToast(info.getDesc());
				}
			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

			}
		}));
	}


	/**
	 * Each successful load builds a fresh adapter holding the given list rather than updating an
	 * existing one.
	 */
	private void fetchData(List<QuestionInfo.RowsEntity> rows) {
		adapter = new QuestionAdapter(rows);
		lv_question_list.setAdapter(adapter);
	}

	private void initViews() {
		lv_question_list = (ListView) this.findViewById(R.id.lv_question_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ib_title_bar_back:
				finish();
				break;
		}
	}
	class QuestionAdapter extends BaseAdapter {
		class ViewHolder {
			TextView questionLocation;
			TextView questionName;
		}
		List<QuestionInfo.RowsEntity> rows;
		public QuestionAdapter(List<QuestionInfo.RowsEntity> rows) {
			this.rows=rows;
		}
		@Override
		public int getCount() {
			// A null rows list counts as empty, so the ListView shows no items, and getItem
			// returns null.
			return rows==null?0:rows.size();
		}
		@Override
		public Object getItem(int position) {
			return rows==null?null:rows.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder= new ViewHolder();
				convertView = View.inflate(
						QuestionNaireActivity.this, R.layout.layout_question_item, null);
				holder.questionLocation = (TextView) convertView.findViewById(R.id.tv_question_location);
				holder.questionName = (TextView) convertView.findViewById(R.id.tv_question_name);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Numbering starts at 1 and the name gets a leading dot, so position 0 shows "1" and
			// ".<name>".
			holder.questionLocation.setText(""+(position+1));
			holder.questionName.setText("."+rows.get(position).getQuestionnaire_name());
			return convertView;
		}
	}
}
