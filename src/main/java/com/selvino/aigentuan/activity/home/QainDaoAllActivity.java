/*
 * Lists the user's sign-in records for the current group and lets the user sign in or delete
 * records. initView wires the views, initQDData fills the inner adapter from AgtUrl.QIANDAOLIST,
 * and initlistener attaches the handlers. The title-bar edit toggle (isEdit) shows a checkbox on
 * every row and the bottom delete bar, and isChecked mirrors the select-all box, kept in step by
 * row clicks in the adapter. A single delete (long press), a batch delete (delete button) and a
 * sign-in each call the server and reload the list through initQDData on success. Rows whose
 * sign_flag_name is "未签到" cannot be selected or deleted.
 */
package com.selvino.aigentuan.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.ui.customimageview.CircleImageView;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.SignDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QainDaoAllActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

	private QianDaoAllListAdapter adapter;
	private ListView lv_all_qd;
	/**
	 * Title-bar text that switches between edit and cancel. It is set in initTitle and reset by
	 * deleteSign after a successful delete.
	 */
	TextView tv_title_edit;
	/**
	 * True while rows show checkboxes. It is flipped in onClick and read by changEditText.
	 */
	boolean  isEdit = false;
	/*删除的底部区域*/
	private RelativeLayout rlSignBottomView;
	/*全选按钮*/
	private CheckBox cbSignAll;
	/*删除按钮*/
	private Button btnSignDelete;
	/**
	 * Mirrors the select-all box. It changes on that box's click and on row toggles in the
	 * adapter, and is cleared when edit mode starts or a delete succeeds.
	 */
	boolean isChecked =false;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view=View.inflate(getBaseContext(), R.layout.base_title_bar,null);
		ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_edit = (TextView) view.findViewById(R.id.tv_title_edit);
		tv_title_edit.setVisibility(View.VISIBLE);
		tv_title_edit.setOnClickListener(this);
		tv_title_bar_center.setText("签到记录");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// initListView runs first because initQDData's callback and initlistener both use the
		// adapter and views it creates.
		setMyContentView(R.layout.activity_qain_dao_all);
		initListView();
		initQDData();
		initlistener();
	}

	private void initlistener() {
		btnSignDelete.setOnClickListener(this);
		// A long press on a row not marked "未签到" opens a confirm dialog whose positive button
		// passes that row's record id to deleteSign. Unsigned rows get no dialog.
		lv_all_qd.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				SignDetail.RowsEntity item = adapter.getItem(position);
				if (!item.getSign_flag_name().equals("未签到")) {
					String sign_id = item.getId();

				final AlertDialog.Builder builder=new AlertDialog.Builder(QainDaoAllActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle("提示");
				builder.setMessage("确定删除该签到信息？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteSign(sign_id);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
				// Returning false reports the long press as not consumed.
				return false;
			}
		});

		/*全选*/
		cbSignAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click flips isChecked itself and writes it back to the box, so the box
				// always shows isChecked rather than its own toggled state.
				isChecked = !isChecked;
				cbSignAll.setChecked(isChecked);
				changcbStatus();
			}
		});

	}

	/*改变ListView的选中状态*/
	private void changcbStatus() {
		// Select-all marks only rows not "未签到", so unsigned rows stay unselected. Clearing resets
		// every row. Both branches redraw the list so the checkboxes follow the flags.
		if(isChecked){
			for (int i = 0; i < adapter.getData().size(); i++) {
				if(!adapter.getData().get(i).getSign_flag_name().equals("未签到")){
				adapter.getItem(i).setIsSeleted(true);
				}
			}
			adapter.notifyDataSetChanged();
		}else{
			for (int i = 0; i < adapter.getData().size(); i++) {
				adapter.getItem(i).setIsSeleted(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The id is either one record id or a comma-joined list from the delete button. On status 1
	 * the screen leaves edit mode, clears select-all, hides the bottom bar and reloads the list.
	 * Every reply shows the server's desc as a toast. JSON parse errors are only printed.
	 */
	private void deleteSign(String id) {
		doHttpRequest(new NetWorkTask(1,"",AgtUrl.HOME_URL+"signUserRelate_deleteByIdByApp.action",new String[]{"id","sessionid"},new String[]{id,app.getSessionId()},new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo=new JSONObject(rawRes);
					int status=jo.getInt("status");
					String desc=jo.getString("desc");
					if(status==1){
					showToast(desc);
						isEdit=false;
						isChecked=false;
						tv_title_edit.setText("编辑");
						rlSignBottomView.setVisibility(View.GONE);
						initQDData();
					}else{
					showToast(desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
			}
		}));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Finds the bottom bar, select-all box and delete button, and attaches an empty adapter so the
	 * list has one before any data arrives.
	 */
	private void initListView() {
		rlSignBottomView = (RelativeLayout) findViewById(R.id.rl_sign_bottom_view);
		cbSignAll = (CheckBox) findViewById(R.id.cb_sign_all);
		btnSignDelete = (Button) findViewById(R.id.btn_sign_delete);
		cbSignAll.setChecked(isChecked);

		lv_all_qd = (ListView) findViewById(R.id.lv_all_qd);
		adapter = new QianDaoAllListAdapter();
		lv_all_qd.setAdapter(adapter);
	}

	protected void initQDData() {
// No request is made when the group code is empty, and the list keeps its current rows.
if(!TextUtils.isEmpty(app.getGroupCode())){
	doHttpRequest(new NetWorkTask(1,"",AgtUrl.QIANDAOLIST,new String[]{"user_id","group_code","sessionid"},new String[]{app.getUserId_2(),app.getGroupCode(),app.getSessionId()},new NetWorkTask.OnTaskDoneCallBack() {
		@Override
		public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
			Gson gson = new Gson();
			SignDetail signDetail = gson.fromJson(rawRes, SignDetail.class);
			// Status is compared as the string "1". Any other status leaves the list unchanged
			// with no message. The new row objects replace the old ones, so selection and
			// checkbox-visibility flags set on the old rows are not carried over.
			if(signDetail.getStatus().equals("1")){
				List<SignDetail.RowsEntity> rows = signDetail.getRows();
				adapter.setData(rows);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
			showToast("联网失败");
		}
	}));
}
	}

	private void qiandao(String sign_id) {
		// Signs the user in to sign_id, the sign event id, which differs from the record id used
		// for deletion. On status 1 the list reloads so the row shows as signed.
		doHttpRequest(new NetWorkTask(1,"",AgtUrl.HOME_URL+"signUserRelate_add.action",new String[]{"sign_id","user_id","group_code","sessionid"},new String[]{sign_id,app.getUserId_2(),app.getGroupCode(),app.getSessionId()},new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo=new JSONObject(rawRes);
					int status=jo.getInt("status");
					String desc=jo.getString("desc");
					if(status==1){
						showToast(desc);
						initQDData();
					}else{
						showToast(desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
			}
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_title_bar_back:
				finish();
				break;
			case R.id.tv_title_edit:
			// Each tap on the edit text flips between edit and normal mode.
			isEdit = !isEdit;
				changEditText();
				break;
			case R.id.btn_sign_delete:
				// Joins the ids of selected rows with commas. For example, selected ids "7" and
				// "9" give "7,9,", and the trailing comma is cut to "7,9" before deleteSign.
				StringBuffer stringBuffer = new StringBuffer();
				//只删除在ListView里面选中的数据
				for (int i = 0; i < adapter.getData().size(); i++) {
					if(adapter.getItem(i).getIsSeleted()){
						String sign_id = adapter.getItem(i).getId();
						stringBuffer.append(sign_id).append(",");
					}
				}
				// An empty buffer means no row was selected, so a toast is shown instead of
				// sending a request.
				if(!TextUtils.isEmpty(stringBuffer)){
					String substring = stringBuffer.substring(0, stringBuffer.length() - 1);
					deleteSign(substring);
				}else{
					showToast("没有选中的签到记录");
				}
				break;
		}
	}

	private void changEditText() {
		// Entering edit mode clears isChecked and sets isVisible on every row so getView shows
		// checkboxes and disables sign buttons. Leaving hides the bar and the checkboxes.
		if(isEdit){
			tv_title_edit.setText("取消");
			isChecked=false;
			rlSignBottomView.setVisibility(View.VISIBLE);
			for (int i = 0; i < adapter.getData().size(); i++) {
				adapter.getData().get(i).setIsVisible(true);
			}
			adapter.notifyDataSetChanged();
		}else{
			tv_title_edit.setText("编辑");
			rlSignBottomView.setVisibility(View.GONE);
			for (int i = 0; i < adapter.getData().size(); i++) {
				adapter.getData().get(i).setIsVisible(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * getData returns the live list, so the activity's loops change the adapter's row objects
	 * directly. setData swaps the list reference. Callers must call notifyDataSetChanged
	 * afterwards.
	 */
	class QianDaoAllListAdapter extends BaseAdapter {
		List<SignDetail.RowsEntity> data=new ArrayList();

		public List<SignDetail.RowsEntity> getData() {
			return data;
		}

		public void setData(List<SignDetail.RowsEntity> data) {
			this.data = data;
		}

		public void addData(List<SignDetail.RowsEntity> data) {
			this.data.addAll(data);
		}


		/**
		 * Which fields are filled depends on the layout: gatherTime and gatherAddress only for
		 * type 0, signContent only for type 1, and the rest for both.
		 */
		public class ViewHolder {

			CheckBox cb;
			TextView groupName;
			 CircleImageView userAvatar;
			Button sign;
			TextView gatherTime;
			TextView remindTime;
			TextView gatherAddress;
			TextView createTime;
			TextView signContent;
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public int getViewTypeCount() {
			// Two row layouts: sign_type "1" maps to type 0 (jiheqd_layout) and any other value to
			// type 1 (suishiqd_layout). ListView recycles a convertView only into a row of the
			// same type, so the tagged holder always matches its layout.
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			return data.get(position).getSign_type().equals("1")?0:1;
		}
		@Override
		public SignDetail.RowsEntity getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int type = getItemViewType(position);
			ViewHolder holder;
			// The holder is built once per inflated view and stored as its tag, so recycled views
			// skip the findViewById calls.
			if(convertView==null){
				holder =new ViewHolder();
				//再判断类型
				switch (type){
					case 0:
						convertView = View.inflate(QainDaoAllActivity.this,R.layout.jiheqd_layout,null);
						holder.groupName=(TextView) convertView.findViewById(R.id.tv_qd_group_name);
						holder.createTime=(TextView)convertView.findViewById(R.id.tv_qd_create_date);
						holder.remindTime=(TextView)convertView.findViewById(R.id.tv_qd_remind_time);
						holder.userAvatar=(CircleImageView)convertView.findViewById(R.id.iv_touxiang);
						holder.sign=(Button)convertView.findViewById(R.id.btn_jihe_qiandao);
						holder.cb = (CheckBox) convertView.findViewById(R.id.cb_sign);
						holder.gatherTime = (TextView) convertView.findViewById(R.id.tv_qd_gather_time);
						holder.gatherAddress = (TextView) convertView.findViewById(R.id.tv_gether_address);
						convertView.setTag(holder);
						break;
					case 1:
						convertView = View.inflate(QainDaoAllActivity.this,R.layout.suishiqd_layout,null);
						holder.groupName=(TextView) convertView.findViewById(R.id.tv_qdss_group_name);
						 holder.createTime=(TextView)convertView.findViewById(R.id.tv_qdss_create_date);
						 holder.remindTime=(TextView)convertView.findViewById(R.id.tv_qdss_remind_time);
						holder.userAvatar=(CircleImageView)convertView.findViewById(R.id.iv_ss_touxiang);
						holder.sign=(Button)convertView.findViewById(R.id.btn_suishi_qiandao);
						holder.cb = (CheckBox) convertView.findViewById(R.id.cb_sign);
						holder.signContent= (TextView) convertView.findViewById(R.id.tv_qdss_content);
						convertView.setTag(holder);
						break;
				}
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			SignDetail.RowsEntity rowsEntity = getItem(position);
			if(type==0){
				//解析数据
				String gatherTime = com.common.until.DateUtils.getHourandSecond(rowsEntity.getGather_time());
				String remindTime = com.common.until.DateUtils.getHourandSecond(rowsEntity.getRemind_time());
				String createTime = com.common.until.DateUtils.getSXHourandSecond(rowsEntity.getCreate_date());
				String content = rowsEntity.getContent();
				String gather_address = rowsEntity.getGather_address();
				String photo = rowsEntity.getPhoto();
				String user_nick = rowsEntity.getUser_nick();
				String sign_flag_name = rowsEntity.getSign_flag_name();
				final String sign_id = rowsEntity.getSign_id();
				// Both type 0 times use getHourandSecond, while the create date uses
				// getSXHourandSecond.
				holder.gatherTime.setText(gatherTime);
				holder.remindTime.setText(remindTime);
				holder.createTime.setText(createTime);
				holder.gatherAddress.setText(gather_address);
				holder.groupName.setText(user_nick);
				app.IMAGE_LOADER.displayImage(photo, holder.userAvatar);
				//判断签没签到
				if(sign_flag_name.equals("未签到")){
					holder.sign.setText("马上签到");
					holder.sign.setBackgroundResource(R.mipmap.btn_ok);
					holder.sign.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							qiandao(sign_id);
						}
					});
				}else{
					holder.sign.setText("已签到");
					holder.sign.setBackgroundResource(R.mipmap.btn_cancle);
					holder.sign.setOnClickListener(null);
				}
				//是否选中
				final Boolean isSeleted = rowsEntity.getIsSeleted();
				// In edit mode the checkbox shows the stored flag, the sign button is disabled,
				// and a row click toggles selection.
				if(rowsEntity.getIsVisible()){
					holder.cb.setVisibility(View.VISIBLE);
					holder.cb.setChecked(isSeleted);
					holder.sign.setEnabled(false);

					final ViewHolder finalHolder = holder;
					// Captured as final so the click handler can test it after getView returns.
					final boolean finalIssigned = sign_flag_name.equals("未签到")?false:true;
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!finalIssigned){
								showToast("你还没有签到，不能删除该条信息");
							}else{
								// After the toggle every row is counted. For example, with 3
								// signed rows and 2 selected, 2≠3 leaves select-all off, and
								// selecting the third gives 3==3 and ticks it.
								finalHolder.cb.toggle();
								getItem(position).setIsSeleted( finalHolder.cb.isChecked());

								int ischeckNum=0;
								int signedNum=0;
								for (int i = 0; i < data.size(); i++) {
									if(data.get(i).getIsSeleted()){
										ischeckNum++;
									}
									if(!data.get(i).getSign_flag_name().equals("未签到")){
										signedNum++;
									}
								}
								if(ischeckNum==signedNum){
									isChecked=true;
								}else{
									isChecked=false;
								}
								cbSignAll.setChecked(isChecked);
							}
						}
					});
				}else{
					// Outside edit mode the checkbox is INVISIBLE, so it still takes space. The
					// sign button is re-enabled and the row click handler removed, so a recycled
					// view does not keep edit-mode behaviour.
					holder.cb.setVisibility(View.INVISIBLE);
					holder.sign.setEnabled(true);
					convertView.setOnClickListener(null);
				}

			}else if(type==1){
				//解析数据
				String gatherTime = com.common.until.DateUtils.getHourandSecond(rowsEntity.getGather_time());
				String remindTime = com.common.until.DateUtils.getHourandSecond(rowsEntity.getRemind_time());
				String createTime = com.common.until.DateUtils.getSXHourandSecond(rowsEntity.getCreate_date());
				String content = rowsEntity.getContent();
				String gather_address = rowsEntity.getGather_address();
				String photo = rowsEntity.getPhoto();
				String user_nick = rowsEntity.getUser_nick();
				String sign_flag_name = rowsEntity.getSign_flag_name();
				final String sign_id = rowsEntity.getSign_id();

				// Type 1 rows show content where type 0 shows gather time and address. The sign
				// button and edit-mode handling match type 0.
				holder.signContent.setText(content);
				holder.remindTime.setText(remindTime);
				holder.createTime.setText(createTime);
				holder.groupName.setText(user_nick);
				app.IMAGE_LOADER.displayImage(photo, holder.userAvatar);
				if(sign_flag_name.equals("未签到")){
					holder.sign.setText("马上签到");
					holder.sign.setBackgroundResource(R.mipmap.btn_ok);
					holder.sign.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							qiandao(sign_id);
						}
					});
				}else{
					holder.sign.setText("已签到");
					holder.sign.setBackgroundResource(R.mipmap.btn_cancle);
					holder.sign.setOnClickListener(null);
				}
				final ViewHolder finalHolder = holder;
				final boolean finalIssigned = sign_flag_name.equals("未签到")?false:true;
				if(rowsEntity.getIsVisible()){
					holder.cb.setVisibility(View.VISIBLE);
					Boolean isSeleted = rowsEntity.getIsSeleted();
					holder.cb.setChecked(isSeleted);
					holder.sign.setEnabled(false);
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!finalIssigned){
								showToast("你还没有签到，不能删除该条信息");
							}else{
								finalHolder.cb.toggle();
								getItem(position).setIsSeleted( finalHolder.cb.isChecked());
								int ischeckNum=0;
								int signedNum=0;
								for (int i = 0; i < data.size(); i++) {
									if(data.get(i).getIsSeleted()){
										ischeckNum++;
									}
									if(!data.get(i).getSign_flag_name().equals("未签到")){
										signedNum++;
									}
								}
								if(ischeckNum==signedNum){
									isChecked=true;
								}else{
									isChecked=false;
								}
								cbSignAll.setChecked(isChecked);
							}
						}
					});
				}else{
					holder.cb.setVisibility(View.INVISIBLE);
					holder.sign.setEnabled(true);
					convertView.setOnClickListener(null);
				}
				}
			// Each row view gets a long-click listener that returns false, reporting the press as
			// not consumed.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});
			return convertView;
		}
	}
}
