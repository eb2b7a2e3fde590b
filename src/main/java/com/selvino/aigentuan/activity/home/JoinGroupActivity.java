/*
 * Shows the groups that match a group code passed in the "groupnum" extra and lets the user apply
 * to join one. initView binds the list and right away requests SEARCH_GROUP with that code and the
 * session id; Gson-parsed rows fill SearchGroupAdapter, while an empty result shows a toast and
 * calls WaitTwoSecondtoFinish. Each row's button posts JOIN_GROUP for that row's code; on status 1
 * the code is stored with setGroupCode2, a success dialog is shown and twoSecondtoJumpOther goes
 * to MainActivity. Tapping a row opens GroupDetailActivity with that row in the "GroupInfo" extra.
 */
package com.selvino.aigentuan.activity.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.ui.customdialog.ShowDialogUtil;
import com.common.ui.customimageview.CircleImageView;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.GroupInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinGroupActivity extends BaseActivity<AgtApp> implements View.OnClickListener,AdapterView.OnItemClickListener{

	ListView listView;
	/**
	 * Code typed in MyTuanActivity, which sends it trimmed and non-empty.
	 */
	String groupnum;
	/**
	 * Stays null until a search returns rows; rows can only be tapped after the adapter is set, so
	 * onItemClick can use it.
	 */
	SearchGroupAdapter adapter;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view=View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton)view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center=(TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("搜索");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_join_group);
		initViews();
		getdata();
		
	}
		private void initViews() {
			listView = (ListView)findViewById(R.id.lv_search_group);
			listView.setOnItemClickListener(this);		
		}

		private void getdata() {

		groupnum = getIntent().getStringExtra("groupnum");
		
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.SEARCH_GROUP, 
				new String[]{"group_code","sessionid"}, 
				new String[]{groupnum,app.getSessionId()}, 
				
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						Gson gson = new Gson();
						GroupInfo groupInfo = gson.fromJson(rawRes, GroupInfo.class);
						// Status is compared as the string "1"; any other status shows the
						// server's desc and leaves the screen open.
						if(groupInfo.getStatus().equals("1")){
							List<GroupInfo.RowsEntity> rows = groupInfo.getRows();
							//填充lv的数据
							if(rows.size()>0){
								fetchData(rows);
							}else{
								showToast("没有该团");
								WaitTwoSecondtoFinish();
							}
						}else{
							showToast(groupInfo.getDesc());
						}
						
					}
					
					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("联网失败");
						
					}
					
				}));
		
	}
		private void fetchData(List<GroupInfo.RowsEntity> rows) {
			adapter = new SearchGroupAdapter(rows);
			listView.setAdapter(adapter);
		}

	public class SearchGroupAdapter extends BaseAdapter{
			private final List<GroupInfo.RowsEntity> rows;

			public SearchGroupAdapter(List<GroupInfo.RowsEntity> rows) {
				this.rows = rows;
			}

			@Override
			public int getCount() {
				// A null list counts as empty, so the list asks for no items.
				return rows==null?0:rows.size();
			}

			@Override
			public Object getItem(int position) {
				return rows==null?0: rows.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view=View.inflate(JoinGroupActivity.this,
						R.layout.list_searchgroup_item, null);
				//团队名字
				TextView tv_group_admin = (TextView)view.findViewById(R.id.tv_group_admin);
				//团队描述
				TextView tv_group_desc = (TextView)view.findViewById(R.id.tv_group_desc);
				//申请加入
				Button btn_join_group = (Button)view.findViewById(R.id.btn_join_group);
				//团队头像
				CircleImageView ci_group_icon = (CircleImageView)view.findViewById(R.id.ci_group_icon);
				GroupInfo.RowsEntity rowsEntity = rows.get(position);
				// Captured as final so the row's button joins the group shown on that row, not
				// whichever row was bound last.
				final String group_code = rowsEntity.getGroup_code();
				tv_group_desc.setText(rowsEntity.getGroup_desc());
				tv_group_admin.setText(rowsEntity.getGroup_name());
				app.IMAGE_LOADER.displayImage(rowsEntity.getGroup_photo(),ci_group_icon);
				btn_join_group.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						joinGroup(group_code);
					}
					// Sends the user id from getUserId_2, the group code and the session id.
					// Status 1 stores the code, shows the success dialog and jumps to
					// MainActivity; any other status shows desc; a reply that cannot be parsed is
					// only printed, so the user sees no message.
					private void joinGroup(final String group_code) {
						doHttpRequest(new NetWorkTask(1, "", AgtUrl.JOIN_GROUP, 
								new String[]{"user_id","group_code","sessionid"}, 
								new String[]{app.getUserId_2(),group_code,app.getSessionId()}, 
								new NetWorkTask.OnTaskDoneCallBack() {

									@Override
									public void onTaskDoneSucess(String rawRes,
											int taskId, String taskTag) {
										JSONObject jo;
										try {
											jo = new JSONObject(rawRes);
											int status=jo.getInt("status");
											String desc = jo.getString("desc");
											if(status == 1){
												app.setGroupCode2(group_code);
												ShowDialogUtil.getShowDialog(JoinGroupActivity.this, R.layout.dialog_shenqing_success, 0, 0, false);
												twoSecondtoJumpOther(JoinGroupActivity.this,MainActivity.class);
	
											}else{
												showToast(desc);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									}

									@Override
									public void onTaskDoneFail(String rawRes,
											int taskId, String taskTag) {
										showToast("联网失败");
										
									}
								}));
							
						}
					});
				return view;
			}
			
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is put into the Intent as-is, which compiles only because RowsEntity is
		// Serializable or Parcelable.
		GroupInfo.RowsEntity groupInfo = (GroupInfo.RowsEntity) adapter.getItem(position);
        Intent intent = new Intent(this, GroupDetailActivity.class);
        intent.putExtra("GroupInfo", groupInfo);
        startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button from the custom title bar closes the screen.
		case R.id.ib_title_bar_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	
}
