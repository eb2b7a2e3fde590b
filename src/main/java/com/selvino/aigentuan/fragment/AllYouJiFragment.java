/*
 * Lists the current group's travel notes under a white header row and opens a note's detail screen
 * when it is tapped. The list is fetched from GET_TRAVELNOTE_LIST using the group code and session
 * id. onCreateView sets up the list and adapter before the first request, so the callback always
 * finds an adapter to fill. onResume requests the list again whenever the fragment comes back. A
 * reply with status "1" replaces the adapter rows, other statuses show the server's desc as a
 * toast, and request failures leave the list as it was.
 */
package com.selvino.aigentuan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.base.BaseFragment;
import com.common.net.NetWorkTask;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.travel.TravelNoteDetailActivity;
import com.selvino.aigentuan.adapter.TravelNoteAdapter;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.TravelNote;

import java.util.List;

// 全部游记分页
public class AllYouJiFragment extends BaseFragment {
	MainActivity activity;

	ListView lv_youji_all;
	TravelNoteAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means the fragment can only be hosted by MainActivity. Its app field supplies
		// the group code and session id for the request.
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_all_youji, null);
		initView(view);
		getYouJiList();

		initListener();
		return view;
	}

	private void initListener() {
		lv_youji_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//列表头部不对应任何游记
				if (position < 1) {
					return;
				}
				// 列表带头部视图，位置减一
				TravelNote.RowsEntity travel_note = adapter.getItem(position-1);
				String travel_id = travel_note.getTravel_id();
				String travel_name = travel_note.getTravel_name();
				
				// The detail screen receives the note's travel_id, travel_name and user_id as
				// extras.
				Intent toDetail = new Intent(activity, TravelNoteDetailActivity.class);
				toDetail.putExtra("travel_id", travel_id);
				toDetail.putExtra("travel_name", travel_name);
				toDetail.putExtra("user_id", travel_note.getUser_id());
				startActivity(toDetail);
			}
		});
	}

	private void getYouJiList() {
		// The parameter names and values are parallel arrays that are matched by position. The
		// task id 1 and the empty tag are not used by the callback.
		doHttpRequest(
				new NetWorkTask(
						1,
						"",
						AgtUrl.GET_TRAVELNOTE_LIST,
						new String[] { "group_code", "sessionid" },
						new String[] {
								activity.app.getGroupCode(),
								activity.app.getSessionId(), },

						new NetWorkTask.OnTaskDoneCallBack() {

							@Override
							public void onTaskDoneSucess(String rawRes,
									int taskId, String taskTag) {
								TravelNote travelNote = new Gson().fromJson(rawRes,
										TravelNote.class);
								// Only status "1" counts as success. The returned rows replace the
								// adapter data, and notifyDataSetChanged redraws the list.
								if (travelNote.getStatus().equals("1")) {
									List<TravelNote.RowsEntity> rows = travelNote.getRows();
									adapter.setData(rows);
									adapter.notifyDataSetChanged();
								} else {
									activity.showToast(travelNote.getDesc());
								}
							}

							// A failed request does nothing, so whatever rows were loaded earlier
							// stay visible.
							@Override
							public void onTaskDoneFail(String rawRes,
									int taskId, String taskTag) {
							}
						}));
	}

	private void initView(View view) {
		lv_youji_all = (ListView) view.findViewById(R.id.lv_youji_all);

		View headerview = View.inflate(activity, R.layout.lv_headerview, null);
		headerview.setBackgroundColor(Color.WHITE);
		// On older Android versions the header must be added before setAdapter. It shifts every
		// row's position by one, and the click handler compensates for that shift.
		lv_youji_all.addHeaderView(headerview);

		adapter = new TravelNoteAdapter(activity);
		lv_youji_all.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		getYouJiList();
	}

}
