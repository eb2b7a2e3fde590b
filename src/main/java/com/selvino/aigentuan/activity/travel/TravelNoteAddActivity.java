/*
 * Builds a new travel note. Each entry comes back from TravelAddModuleActivity through
 * onActivityResult as a module, an image url and text, and is appended to travelInfos, which the
 * list adapter displays. Tapping the publish text in the title opens a bottom dialog to choose a
 * public or private note. The choice becomes travel_type "2" or "1" in saveTravelToServer. That
 * method requires a trip name and at least one entry, serialises them with buildJson and posts
 * them with the session id. The screen closes when the server answers with status 1.
 */
package com.selvino.aigentuan.activity.travel;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.LLog;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.adapter.TravelNoteAddAdapter;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.TravelInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增游记
 */
public class TravelNoteAddActivity extends BaseActivity<AgtApp> implements
		View.OnClickListener {

	ListView lv_travel_add_content;
	Button btn_travel_add_content;
	EditText et_travel_add_content;
	TravelNoteAddAdapter adapter;
	/**
	 * Entries in display order: given to the adapter, appended in onActivityResult and read by
	 * buildJson.
	 */
	ArrayList<TravelInfo> travelInfos = new ArrayList<TravelInfo>();
	/**
	 * Set in showOpenDialog. The option ids below exist only inside that dialog's view, so they
	 * can only be clicked after it is shown.
	 */
	Dialog dialog;
	String travel_name;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View
				.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view
				.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view
				.findViewById(R.id.tv_title_bar_center);
		TextView tv_title_fabu = (TextView) view
				.findViewById(R.id.tv_title_fabu);
		tv_title_fabu.setOnClickListener(this);
		tv_title_fabu.setVisibility(View.VISIBLE);
		tv_title_bar_center.setText("新建游记");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_add_travel_note);
		initViews();
		initListview();
		initListener();
	}

	private void initListener() {
		btn_travel_add_content.setOnClickListener(this);
	}

	private void initViews() {
		lv_travel_add_content = (ListView) findViewById(R.id.lv_travel_add_content);
		btn_travel_add_content = (Button) findViewById(R.id.btn_travel_add_content);
		et_travel_add_content = (EditText) findViewById(R.id.et_travel_add_content);
	}

	private void initListview() {
		adapter = new TravelNoteAddAdapter(this, travelInfos);
		lv_travel_add_content.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_travel_add_content:
			Intent intent = new Intent(this, TravelAddModuleActivity.class);
			// Request code 0 matches case 0 in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.ib_title_bar_back:
			finish();
			break;
		case R.id.tv_title_fabu:
			showOpenDialog();
			break;
		// The dialog options share this listener: tv_pop_cemera is labelled public and sends "2",
		// and tv_pop_bendi is labelled private and sends "1".
		case R.id.tv_pop_cemera:
			dialog.dismiss();
			saveTravelToServer("2");
			break;
		case R.id.tv_pop_bendi:
			dialog.dismiss();
			saveTravelToServer("1");
			break;
		case R.id.tv_pop_cancel:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示公开/私密游记选择框
	 */
	private void showOpenDialog() {
		View view = View.inflate(this, R.layout.layout_popup_istourist, null);
		TextView tv_pop_cancel = (TextView) view
				.findViewById(R.id.tv_pop_cancel);
		TextView tv_pop_bendi = (TextView) view.findViewById(R.id.tv_pop_bendi);
		tv_pop_bendi.setText("私密游记");
		TextView tv_pop_cemera = (TextView) view
				.findViewById(R.id.tv_pop_cemera);
		tv_pop_cemera.setText("公开游记");
		tv_pop_cemera.setOnClickListener(this);
		tv_pop_bendi.setOnClickListener(this);
		tv_pop_cancel.setOnClickListener(this);
		// A new dialog is built on every publish tap and replaces the field.
		dialog = new Dialog(this, R.style.GetPhotoDialog);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * 上传游记数据到服务器
	 */
	private void saveTravelToServer(String type) {
		// Trimmed, so a name made only of spaces counts as empty.
		travel_name = et_travel_add_content.getText().toString().trim();
		if (TextUtils.isEmpty(travel_name)) {
			showToast("请输入行程名");
		} else {
			String json = buildJson(travel_name);
			// buildJson returns null when there are no entries or a put fails, and
			// TextUtils.isEmpty treats null as empty, so the user is asked to add pictures.
			if (TextUtils.isEmpty(json)) {
				showToast("请添加图片");
			} else {
				doHttpRequest(new NetWorkTask(1, "",
						AgtUrl.HOME_URL + "travel_addTravelAndTravelDesc.action",
						new String[] { "json", "travel_type", "sessionid" },
						new String[] { json, type, app.getSessionId() },
						new NetWorkTask.OnTaskDoneCallBack() {

							@Override
							public void onTaskDoneSucess(String rawRes,
									int taskId, String taskTag) {
								try {
									JSONObject jo = new JSONObject(rawRes);
									// Status 1 shows desc and closes the screen, -1 shows a fixed
									// failure text, other codes show desc, and a network failure
									// shows a connection message.
									final int status = jo.getInt("status");
									final String desc = jo.getString("desc");
									if (status == 1) {
										showToast(desc);
										TravelNoteAddActivity.this.finish();
									} else if (status == -1) {
										showToast("发布失败");
									} else {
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
		}
	}

	/**
	 * 构建json，没有内容时返回null
	 */
	private String buildJson(String travel_name) {
		try {
			JSONObject json = new JSONObject();
			// Top-level fields are group_code, user_id and travel_name, plus a rows array with one
			// object per entry. With two entries, rows holds two objects, each with travel_model,
			// travel_photo and travel_intro.
			json.put("group_code", app.getGroupCode());
			json.put("user_id", app.getUserId_2());
			json.put("travel_name", travel_name);

			JSONArray rows = new JSONArray();
			if (travelInfos.size() > 0) {
				for (int i = 0; i < travelInfos.size(); i++) {
					JSONObject jo = new JSONObject();
					jo.put("travel_model", travelInfos.get(i).getModule());
					jo.put("travel_photo", travelInfos.get(i).getImgUrls());
					jo.put("travel_intro", travelInfos.get(i).getContent());
					rows.put(jo);
				}
				json.put("rows", rows);
				LLog.i("JSON", "json------------------->" + json.toString());
				return json.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when the entry list is empty or a put throws.
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled add leaves the list unchanged. An unknown
		// request code shows a failure toast.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					String module = data.getStringExtra("module");
					String imgUrl = data.getStringExtra("imgUrl");
					String content = data.getStringExtra("content");
					System.out.println("module--------------->" + module);
					System.out.println("imgUrl--------------->" + imgUrl);
					System.out.println("content--------------->" + content);
					// Adding at index size appends to the end, and setSelection then scrolls to
					// the newest entry at size - 1.
					travelInfos.add(travelInfos.size(), new TravelInfo(module,
							imgUrl, content));
					adapter.notifyDataSetChanged();
					lv_travel_add_content.setSelection(travelInfos.size() - 1);
				}
				break;

			default:
				showToast("获取内容失败");
				break;
			}
		}
		// The superclass is called for every result, whether or not it was handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
