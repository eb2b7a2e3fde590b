/*
 * Builds a group screen from three network-fed parts: an auto-scrolling banner of images, a fixed
 * grid of feature entries, and a short list of sign-in entries for the user's current group.
 * onCreate captures the hosting MainActivity and the alarm service. onCreateView then wires the
 * views, starts the banner and sign-in requests, and attaches listeners. Each successful sign-in
 * fetch schedules wake-up alarms for future remind times and replaces the adapter's rows. Signing
 * in or deleting a sign-in record posts to the server and, on status 1, fetches the list again.
 */
package com.selvino.aigentuan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.net.NetWorkTask;
import com.common.net.NetWorkTask.OnTaskDoneCallBack;
import com.common.ui.AutoScrollViewPager;
import com.common.ui.AutoScrollViewPagerAdapter;
import com.common.ui.customimageview.CircleImageView;
import com.common.until.DateUtils;
import com.common.until.LLog;
import com.google.gson.Gson;
import com.selvino.aigentuan.MyView.GridViewWithoutScroll;
import com.selvino.aigentuan.MyView.ListViewforScrollView;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.home.FreeTimeActivity;
import com.selvino.aigentuan.activity.home.HotelRoomNumActivity;
import com.selvino.aigentuan.activity.home.LocationModeSourceActivity;
import com.selvino.aigentuan.activity.home.OptionalTourActivity;
import com.selvino.aigentuan.activity.home.QainDaoAllActivity;
import com.selvino.aigentuan.activity.home.QuestionNaireActivity;
import com.selvino.aigentuan.activity.home.TeamChatActivity;
import com.selvino.aigentuan.activity.home.TeamPhotoActivity;
import com.selvino.aigentuan.activity.home.TeamStrokeActivity;
import com.selvino.aigentuan.adapter.MyTuanAdapter;
import com.selvino.aigentuan.broadcast.AlarmReceiver;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.GroupMember;
import com.selvino.aigentuan.model.SignDetail;
import com.selvino.aigentuan.model.SignDetail.RowsEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@SuppressWarnings({ "unused", "deprecation" })
public class MyTuanFragment extends BaseFragment implements OnClickListener {
	GridViewWithoutScroll gridView;
	// Host activity cast in onCreate, so the fragment only works inside MainActivity; it supplies
	// the shared app state (session id, user id, group code, image loader) that every request here
	// reads.
	MainActivity activity;
	AutoScrollViewPager autoScrollViewPager;
	RelativeLayout rl_more_qd;
	ListViewforScrollView listview;
	// Fetched once in onCreate so initAlarm can reuse it for every row.
	AlarmManager alarmManager;
	// Single adapter instance shared by the list view, the long-press handler, the sign-in refresh
	// and onActivityResult.
	QianDaoListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		alarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mytuan, null);
		// initListView must run before initQDData and initListener, since the sign-in callback and
		// the long-press handler both use listview and adapter.
		initView(view);
		initListView(view);
		initData();
		initQDData();
		initGridView(view);
		initListener();
		return view;
	}

	// Schedules one RTC_WAKEUP broadcast for each row whose remind_time lies in the future, parsed
	// as yyyy-MM-dd HH:mm in the device's default time zone. Past times are skipped. An
	// unparseable time only prints a stack trace, and the loop continues with the next row.
	private void initAlarm(List<RowsEntity> rows) {
		for (int i = 0; i < rows.size(); i++) {
			String remind_time = rows.get(i).getRemind_time();
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = sdf.parse(remind_time);
				long time = date.getTime();
				if (time > System.currentTimeMillis()) {
					Intent intent = new Intent(activity, AlarmReceiver.class);
					intent.setAction("com.selvino.aigentuan.remind.time");
					// The request code is the sign id's hash, so each sign-in gets its own
					// PendingIntent. Fetching the same row again yields an equal PendingIntent,
					// and AlarmManager.set replaces its earlier alarm instead of adding a second
					// one.
					PendingIntent pi = PendingIntent.getBroadcast(activity, rows.get(i).getSign_id().hashCode(),
							intent, 0);// 每个签到一个闹钟
					alarmManager.set(AlarmManager.RTC_WAKEUP, time, pi);
					LLog.i("AlarmManager", "闹钟设置成功");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	private void initListView(View view) {
		listview = (ListViewforScrollView) view
				.findViewById(R.id.lv_mytuan_qiandao);
		adapter = new QianDaoListAdapter();
		listview.setAdapter(adapter);
	}

	private void initView(View view) {
		autoScrollViewPager = (AutoScrollViewPager) view
				.findViewById(R.id.mytuan_autoviewPager);
		rl_more_qd = (RelativeLayout) view.findViewById(R.id.rl_more_qd);

	}

	private void initListener() {
		rl_more_qd.setOnClickListener(this);
		// Long press only acts on rows whose status label is the signed-in text; other rows get no
		// dialog. Returning true in every case consumes the press, so no item click follows.
		listview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				RowsEntity rowsEntity = adapter.getItem(position);
				LLog.i("mytuanfragment", "listview.setOnItemLongClickListener-->"
						+ position);
				// The dialog deletes by the row's id, not by its sign id.
				final String sign_id = rowsEntity.getId();
				String sign_flag_name = rowsEntity.getSign_flag_name();
				if (sign_flag_name.equals("已签到")) {
					Builder builder = new AlertDialog.Builder(activity,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle("提示");
					builder.setMessage("确定删除该签到信息？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									deleteSign(sign_id);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
				return true;
			}
		});
	}

	// Posts the record id together with the session. Status 1 shows the server's message and
	// fetches the list again; any other status just shows the message; a failed request is
	// ignored.
	private void deleteSign(String sign_id) {
		doHttpRequest(new NetWorkTask(1, "",
				AgtUrl.HOME_URL + "signUserRelate_deleteByIdByApp.action",
				new String[] { "id", "sessionid" }, new String[] { sign_id,
						activity.app.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							String desc = jo.getString("desc");
							if (status == 1) {
								activity.showToast(desc);
								initQDData();// 刷新签到
							} else {
								activity.showToast(desc);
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

	private void initGridView(View view) {
		gridView = (GridViewWithoutScroll) view.findViewById(R.id.mytuan_gridview);
		gridView.setAdapter(new MyTuanAdapter(getActivity()));
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the grid adapter's fixed order. Every entry except position 4
				// requires a group code and otherwise shows a join-a-group toast; positions past 7
				// do nothing.
				switch (position) {
				case 0:
					if (TextUtils.isEmpty(activity.app
							.getGroupCode())) {
						activity.showToast("你还没有加入团，请加入团");
					} else {
						startActivity(new Intent(activity,
								TeamStrokeActivity.class));
					}
					break;
				case 1:
					if (TextUtils.isEmpty(activity.app
							.getGroupCode())) {
						activity.showToast("你还没有加入团，请加入团");
					} else {
						startActivity(new Intent(activity,
								TeamPhotoActivity.class));
					}

					break;
				case 2:
					if (TextUtils.isEmpty(activity.app
							.getGroupCode())) {
						activity.showToast("你还没有加入团，请加入团");
					} else {
						// Before opening chat, fetches the group's details by group code. The
						// parsed GroupMember supplies the chat group id and is also passed whole
						// as an extra. Request code 0 routes the result back to onActivityResult.
						doHttpRequest(new NetWorkTask(
								1,
								"",
								AgtUrl.HOME_URL + "group_getListBasicDao.action",
								new String[] { "group_code", "sessionid" },
								new String[] {
										activity.app.getGroupCode(),
										activity.app
												.getSessionId() },
								new OnTaskDoneCallBack() {

									@Override
									public void onTaskDoneSucess(String rawRes,
											int taskId, String taskTag) {
										Gson gson = new Gson();
										GroupMember groupSetting = gson
												.fromJson(rawRes,
														GroupMember.class);
										Intent intent = new Intent(activity,
												TeamChatActivity.class);
										intent.putExtra("group_id",
												groupSetting.getEasemob_groupid());
										intent.putExtra(
												"group_code",
												activity.app
														.getGroupCode());
										intent.putExtra("group_member",
												groupSetting);
										startActivityForResult(intent, 0);

									}

									@Override
									public void onTaskDoneFail(String rawRes,
											int taskId, String taskTag) {

									}
								}));
					}
					break;
				case 3:
					if (TextUtils.isEmpty(activity.app
							.getGroupCode())) {
						activity.showToast("你还没有加入团哦，请加入团");
					} else {
						startActivity(new Intent(activity,
								HotelRoomNumActivity.class));
					}
					break;
				case 4:
					startActivity(new Intent(activity,
							LocationModeSourceActivity.class));

					break;
				case 5:
					if (TextUtils.isEmpty(activity.app
							.getGroupCode())) {
						activity.showToast("你还没有加入团哦，请加入团");
					} else {
						startActivity(new Intent(activity, FreeTimeActivity.class));
					}
					break;
				case 6:
					if (TextUtils.isEmpty(activity.app
							.getGroupCode())) {
						activity.showToast("你还没有加入团哦，请加入团");
					} else {
						startActivity(new Intent(activity, OptionalTourActivity.class));
					}
					break;
				case 7:
					if (TextUtils.isEmpty(activity.app
							.getGroupCode())) {
						activity.showToast("你还没有加入团哦，请加入团");
					} else {
						startActivity(new Intent(activity,
								QuestionNaireActivity.class));
					}
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the chat screen is started with request code 0. When it finishes with RESULT_OK and
		// data, the sign-in rows are cleared, and the list stays empty until the next initQDData.
		if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
			// getData returns the adapter's live list, so clearing it empties the rows the list
			// view shows.
			adapter.getData().clear();
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Fetches banner entries with no parameters, copies each element of "rows" into a list and
	// hands that list to fetchData. A malformed response leaves the banner without an adapter, and
	// a failed request shows a network-failure toast.
	private void initData() {
		doHttpRequest(new NetWorkTask(1, "",
				AgtUrl.LUBBOYU, new String[] {}, new String[] {},
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						JSONObject jo;
						try {
							jo = new JSONObject(rawRes);
							JSONArray rows = jo.getJSONArray("rows");
							ArrayList<JSONObject> datas = new ArrayList<JSONObject>();
							for (int i = 0; i < rows.length(); i++) {
								JSONObject data = rows.getJSONObject(i);
								datas.add(data);
							}
							fetchData(datas);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						activity.showToast("联网失败");
					}
				}));
	}

	protected void initQDData() {
		// Both a group code and a chat group id must be set; otherwise nothing is requested and
		// the list keeps its current rows.
		if (!TextUtils.isEmpty(activity.app.getGroupCode())) {
			if (!TextUtils.isEmpty(activity.app
					.getEasemobGroupid())) {
				// Requests page 1 with 4 rows, so at most four sign-ins appear here; the full list
				// opens from the "more" row.
				doHttpRequest(new NetWorkTask(1, "",
						AgtUrl.QIANDAOLIST, new String[] { "user_id",
								"group_code", "sessionid", "page", "rows" },
						new String[] {
								activity.app.getUserId_2(),
								activity.app.getGroupCode(),
								activity.app.getSessionId(),
								"1", "4" }, new OnTaskDoneCallBack() {

							@Override
							public void onTaskDoneSucess(final String rawRes,
									int taskId, String taskTag) {
								Gson gson = new Gson();
								SignDetail signDetail = gson.fromJson(rawRes,
										SignDetail.class);
								// Only status "1" changes anything. Alarms are set before the rows
								// go to the adapter, which keeps that same list object.
								if (signDetail.getStatus().equals("1")) {
									List<RowsEntity> rows = signDetail
											.getRows();
									initAlarm(rows);
									adapter.setData(rows);
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onTaskDoneFail(String rawRes,
									int taskId, String taskTag) {
								activity.showToast("联网失败");
							}
						}));
			}
		}
	}

	/*
	 * 计划签到
	 */
	private void qiandao(String sign_id) {
		// Signs the user in for the given sign id under the current group. The response is handled
		// like deleteSign's, fetching the list again on status 1 so the row's button switches to
		// its signed state.
		doHttpRequest(new NetWorkTask(1, "",
				AgtUrl.HOME_URL + "signUserRelate_add.action", new String[] {
						"sign_id", "user_id", "group_code", "sessionid" },
				new String[] { sign_id,
						activity.app.getUserId_2(),
						activity.app.getGroupCode(),
						activity.app.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							String desc = jo.getString("desc");
							if (status == 1) {
								activity.showToast(desc);
								initQDData();// 刷新签到
							} else {
								activity.showToast(desc);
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

	// Builds a new banner adapter on each response. Wrapping is enabled, the pager jumps to the
	// first page without animation, and auto-scroll starts with 4000 as its argument.
	private void fetchData(ArrayList<JSONObject> datas) {
		MyAdapter adapter = new MyTuanFragment.MyAdapter(autoScrollViewPager, datas);
		autoScrollViewPager.setCanCricle(true);
		autoScrollViewPager.setAdapter(adapter);
		autoScrollViewPager.setCurrentItem(0, false);
		autoScrollViewPager.StartScroll(4000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_more_qd:
			startActivity(new Intent(activity, QainDaoAllActivity.class));

			break;

		default:
			break;
		}
	}

	// Builds banner pages on demand from the JSON rows collected in initData.
	class MyAdapter extends AutoScrollViewPagerAdapter {
		public MyAdapter(AutoScrollViewPager autoScrollViewPager,
				List<? extends Object> data) {
			super(autoScrollViewPager, data);
		}

		@SuppressWarnings("unused")
		@Override
		public View myInstantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(activity.getApplicationContext());
			iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			iv.setScaleType(ScaleType.CENTER_CROP);
			// Each item is a JSONObject from initData. A missing "home_pic" key throws
			// JSONException, which is caught, so the page is still added, only without an image.
			JSONObject item = (JSONObject) getData().get(position);
			try {
				if (getCount() > 0) {
					activity.app.IMAGE_LOADER
							.displayImage(item.getString("home_pic"), iv,
									activity.app.displayImageOptions);
				}
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The page is attached here and removed in myDestroyItem, so these two methods must
			// stay paired.
			container.addView(iv);
			return iv;
		}

		@Override
		public void myDestroyItem(ViewGroup container, int position, View view) {
			container.removeView(view);
		}
	}

	// Rows come in two layouts chosen by sign type. The list starts empty, so getCount is 0 before
	// the first fetch.
	class QianDaoListAdapter extends BaseAdapter {
		List<RowsEntity> data = new ArrayList<RowsEntity>();

		public List<RowsEntity> getData() {
			return data;
		}

		public void setData(List<RowsEntity> data) {

			// Stores the given list itself, not a copy, so later clears through getData act on the
			// caller's list.
			this.data = data;
		}

		public void addData(List<RowsEntity> data) {

			this.data.addAll(data);
		}

		@Override
		public int getCount() {

			return data.size();
		}

		@Override
		public int getViewTypeCount() {

			// Must equal the number of distinct values getItemViewType returns, here 0 and 1.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Sign type "1" maps to view type 0, which inflates the layout with gather time and
			// address. Any other value, for example "2", maps to type 1, which has a content
			// field.
			String sign_type = data.get(position).getSign_type();
			return sign_type.equals("1") ? 0 : 1;
		}

		@Override
		public RowsEntity getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder = null;

			// ListView hands back a recycled view only of the same view type, so the holder read
			// from its tag matches the layout chosen for type.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
				case 0:
					convertView = View.inflate(activity,
							R.layout.jiheqd_layout, null);
					holder.groupName = (TextView) convertView
							.findViewById(R.id.tv_qd_group_name);
					holder.createTime = (TextView) convertView
							.findViewById(R.id.tv_qd_create_date);
					holder.remindTime = (TextView) convertView
							.findViewById(R.id.tv_qd_remind_time);
					holder.userAvatar = (CircleImageView) convertView
							.findViewById(R.id.iv_touxiang);
					holder.sign = (Button) convertView
							.findViewById(R.id.btn_jihe_qiandao);
					holder.cb = (CheckBox) convertView.findViewById(R.id.cb_sign);
					holder.gatherTime = (TextView) convertView
							.findViewById(R.id.tv_qd_gather_time);
					holder.gatherAddress = (TextView) convertView
							.findViewById(R.id.tv_gether_address);
					convertView.setTag(holder);
					break;
				case 1:
					convertView = View.inflate(activity,
							R.layout.suishiqd_layout, null);
					holder.groupName = (TextView) convertView
							.findViewById(R.id.tv_qdss_group_name);
					holder.createTime = (TextView) convertView
							.findViewById(R.id.tv_qdss_create_date);
					holder.remindTime = (TextView) convertView
							.findViewById(R.id.tv_qdss_remind_time);
					holder.userAvatar = (CircleImageView) convertView
							.findViewById(R.id.iv_ss_touxiang);
					holder.sign = (Button) convertView
							.findViewById(R.id.btn_suishi_qiandao);
					holder.cb = (CheckBox) convertView.findViewById(R.id.cb_sign);
					holder.signContent = (TextView) convertView
							.findViewById(R.id.tv_qdss_content);
					convertView.setTag(holder);
					break;

				default:
					break;
				}

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RowsEntity rowsEntity = getItem(position);
			String gatherTime = DateUtils.getHourandSecond(rowsEntity
					.getGather_time());
			String remindTime = DateUtils.getHourandSecond(rowsEntity
					.getRemind_time());
			String createTime = DateUtils.getSXHourandSecond(rowsEntity
					.getCreate_date());
			String content = rowsEntity.getContent();
			String gather_address = rowsEntity.getGather_address();
			String photo = rowsEntity.getPhoto();
			String user_nick = rowsEntity.getUser_nick();
			String sign_flag_name = rowsEntity.getSign_flag_name();
			final String sign_id = rowsEntity.getSign_id();
			// Only type 0 holders have gather fields and only type 1 holders have signContent, so
			// each branch touches just its own views.
			if (type == 0) {
				holder.gatherTime.setText(gatherTime);
				holder.gatherAddress.setText(gather_address);
			} else if (type == 1) {
				holder.signContent.setText(content);
			}

			holder.remindTime.setText(remindTime);
			holder.createTime.setText(createTime);
			holder.groupName.setText(user_nick);
			activity.app.IMAGE_LOADER.displayImage(
					photo, holder.userAvatar);
			// Rows not yet signed get an enabled button that signs in by sign id. Other rows show
			// the signed label with the listener cleared, because a recycled view may still carry
			// the listener from an earlier unsigned row.
			if (sign_flag_name.equals("未签到")) {
				holder.sign.setText("马上签到");
				holder.sign.setBackgroundResource(R.mipmap.btn_ok);
				holder.sign.setEnabled(true);
				holder.sign.setFocusable(true);
				holder.sign.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						qiandao(sign_id);
					}
				});
			} else {
				holder.sign .setText("已签到");
				holder.sign.setBackgroundResource(R.mipmap.btn_cancle);
				holder.sign.setOnClickListener(null);
			}
			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});
			return convertView;
		}

		/**
		 * Holds every view that either layout may use; fields a layout lacks stay null.
		 */
		public class ViewHolder {
			TextView groupName;
			TextView createTime;
			TextView remindTime;
			TextView signContent;
			CircleImageView userAvatar;
			Button sign;
			TextView gatherTime;
			TextView gatherAddress;
			CheckBox cb;
		}
	}
}
