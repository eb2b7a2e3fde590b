/*
 * Shows the albums shared within the user's group as a list with a header row, loaded from the
 * team photo endpoint using the app's group code and session id. Tapping an album opens the detail
 * screen with that row attached, and long-pressing one the user owns offers deletion, which
 * reloads the list on success. The upload text in the title bar opens the upload screen for a
 * result, and a return carrying a non-empty "fresh" extra reloads the list. The rows field is
 * filled by the load callback and read by both click handlers, with list positions shifted by one
 * for the header.
 */
package com.selvino.aigentuan.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.adapter.TeamPhotoAdapter;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.TeamPhotoInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPhotoActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

	
	ListView lv_team_photo;
	/**
	 * Null until the first load succeeds, and replaced on every reload; the click handlers index
	 * into it, so it has to match the adapter currently set on the list.
	 */
	List<TeamPhotoInfo.RowsEntity> rows;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view =View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back=(ImageButton) view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center=(TextView) view.findViewById(R.id.tv_title_bar_center);
		TextView tv_title_upload_pic=(TextView) view.findViewById(R.id.tv_title_upload_pic);
		tv_title_bar_center.setText("互拍美照");
		tv_title_upload_pic.setVisibility(View.VISIBLE);
		tv_title_upload_pic.setOnClickListener(this);
		titleBar.setContentView(view);
	}
	
	@Override
	protected void initView(RelativeLayout mContentView) {
		// The layout must be set before initListview, which looks up the ListView in it, and that
		// lookup must happen before initListener attaches handlers to the same view.
		setMyContentView(R.layout.activity_team_photo);
		initListview();
		initData();
		initListener();
	}
	

	private void initListener() {
		lv_team_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header
				if (position < 1) {
					return;
				}
				 // The header occupies position 0, so a tap on list position 3 reads rows index 2.
				 TeamPhotoInfo.RowsEntity rowsEntity = rows.get(position -1);
				Intent intent =new Intent(TeamPhotoActivity.this,TeamPhotoDetailActivity.class);
				intent.putExtra("TeamPhotoInfo", rowsEntity);
				startActivity(intent);
			}
		});
		
		lv_team_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) { 
				if (position < 1) {
					return true;
				}
				TeamPhotoInfo.RowsEntity rowsEntity = rows.get(position -1);
				// Only albums whose user_id equals the signed-in user's getUserId_2 value can be
				// deleted; for any other album the long press is consumed and nothing happens.
				if(!rowsEntity.getUser_id().equals(app.getUserId_2())){
					return true;
				}
				// Copied into a final local so the dialog's button callback can still use it after
				// this method returns.
				final String photoId = rowsEntity.getId();
				AlertDialog.Builder builder=new AlertDialog.Builder(TeamPhotoActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("提示");
				builder.setMessage("确定删除该相册吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deletePhoto(photoId);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				// Returning true marks the long press as handled, so the normal item click does
				// not also fire.
				return true;
			}
		});
	}

	private void deletePhoto(String id) {
		// Sends the album id and session id. On status 1 the list is reloaded and the server's
		// desc is shown; any other status only shows desc. Unparseable JSON is only logged, and a
		// failed request does nothing.
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL+"beautyPhoto_deleteById.action",
				new String[] { "id", "sessionid" },
				new String[] { id, app.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						JSONObject jo;
						try {
							jo = new JSONObject(rawRes);
							String desc = jo.getString("desc");
							int status = jo.getInt("status");
							if(status == 1){
								initData();
								showToast(desc);
							}else{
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

	private void initData() {
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.GET_TEAM_PHOTO,
				new String[] { "group_code", "sessionid" },
				new String[] { app.getGroupCode(), app.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						// This response's status is compared as the string "1", while the delete
						// response reads status as an int.
						TeamPhotoInfo teamPhotoInfo = new Gson().fromJson(rawRes, TeamPhotoInfo.class);
						if(teamPhotoInfo.getStatus().equals("1")){
							rows = teamPhotoInfo.getRows();
							fecthData(rows);
						}else{
							showToast(teamPhotoInfo.getDesc());
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) { 
					}
				}));
	}

	private void fecthData(List<TeamPhotoInfo.RowsEntity> rows) {
		// Each load builds a new adapter around the fresh rows instead of updating the old one.
		TeamPhotoAdapter adapter = new TeamPhotoAdapter(this, rows);
		lv_team_photo.setAdapter(adapter);
	}

	private void initListview() {
		lv_team_photo = (ListView) findViewById(R.id.lv_team_photo);
		View view = View.inflate(this, R.layout.lv_headerview, null);
		// The header is added before any adapter is set, because older Android versions reject
		// addHeaderView once an adapter is in place.
		lv_team_photo.addHeaderView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_back:
				finish();
			break;
		case R.id.tv_title_upload_pic:
				Intent intent = new Intent(this,TeamPhotoUploadActivity.class);
				// Request code 0 is what onActivityResult checks to recognize the upload screen's
				// return.
				startActivityForResult(intent, 0);
			break;
		default:
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads only when the upload screen returns RESULT_OK with a non-empty "fresh"
		// extra. A cancel or a missing extra leaves the list as it was.
		if(resultCode == RESULT_OK && requestCode == 0){
			if(data != null){
				String fresh = data.getStringExtra("fresh");
				if(!TextUtils.isEmpty(fresh)){
					initData();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
