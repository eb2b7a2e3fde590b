/*
 * Loads the pages of one travel note (travel_id from the launching Intent) into a list, lets the
 * user tick pages up to the page_num limit, and posts the ticked page ids, joined by commas,
 * together with order_id to build the travel book. initView calls initViews before initData and
 * initListener, so the adapter they use already exists. The adapter's data rows carry the
 * selection state: the item click handler counts and sets their selected flags, and the submit
 * button reads them. After a successful build, or when back is pressed, it opens
 * TravelNoteDetailActivity with the incoming extras.
 */
package com.selvino.aigentuan.activity.travel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.LLog;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.adapter.TravelMadeGallerAdapter;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.TravelDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成游记
 */
public class TravelMadeGallerActivity extends BaseActivity<AgtApp> implements
		View.OnClickListener {
	private ListView lvGallerDetail;
	private Button btnGallerMade;
	TravelMadeGallerAdapter adapter;
	/**
	 * Ids of the selected pages, rebuilt on each submit click and read by madeGaller.
	 */
	ArrayList<String> ids;
	/**
	 * Shows the title counter as "selected/limit".
	 */
	TextView tv_title_num;
	/**
	 * Upper limit on selected pages, kept as the Intent string and parsed on every item click, so
	 * it must hold a decimal integer.
	 */
	String page_num;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		String travel_name = getIntent().getStringExtra("travel_name");
		View view = View
				.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view
				.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view
				.findViewById(R.id.tv_title_bar_center);
		// initView writes to this counter, so it has to be found here before initView runs.
		tv_title_num = (TextView) view.findViewById(R.id.tv_title_num);
		tv_title_num.setVisibility(View.VISIBLE);
		tv_title_bar_center.setText(travel_name);
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_travel_made_galler);
		page_num = getIntent().getStringExtra("page_num");
		// Starts at zero because no rows are loaded or selected yet.
		tv_title_num.setText("0/" + page_num);
		initViews();
		initData();
		initListener();

	}

	private void initListener() {
		btnGallerMade.setOnClickListener(this);
		lvGallerDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//列表头部不对应任何游记页
				if (position < 1) {
					return;
				}
				// Counts the selections again from the data flags on every click rather than
				// keeping a running total, so the count always matches the rows.
				int isSeletedNum = 0;
				for (int i = 0; i < adapter.getData().size(); i++) {
					if (adapter.getData().get(i).getIsSelsted()) {
						isSeletedNum++;
					}
				}
				// The list header shifts positions by one, so position - 1 is the data index. With
				// page_num "3" and three rows ticked, tapping an unticked row only shows the
				// toast. Tapping a ticked row still unticks it because the second condition is
				// false.
				if (isSeletedNum >= Integer.parseInt(page_num) && !adapter.getData().get(position - 1).getIsSelsted()) {
					showToast("页数足够了，不能再增加了");
				} else {
					// The holder comes from the clicked row's tag. The checkbox is toggled first,
					// and its new state is then copied into the data row that the counter and the
					// submit button read.
					TravelMadeGallerAdapter.ViewHolder holder = (TravelMadeGallerAdapter.ViewHolder) view.getTag();
					holder.cb.toggle();
					if (holder.cb.isChecked()) {
						isSeletedNum++;
					} else {
						isSeletedNum--;
					}
					// Adjusts the fresh count by the toggle: with 2 ticked and one more ticked, it
					// shows "3/" plus the limit.
					tv_title_num.setText(isSeletedNum + "/" + page_num);
					// position is offset by one because of the list header
					adapter.getData().get(position - 1)
							.setIsSelsted(holder.cb.isChecked());
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initData() {

		String travel_id = getIntent().getStringExtra("travel_id");
		// Parameter names pair with values by index. On status "1" the returned rows replace the
		// adapter data, "-1" asks for a resubmit, and any other status shows the server's desc.
		doHttpRequest(new NetWorkTask(1, "",
				AgtUrl.HOME_URL + "travelDesc_getList.action",
				new String[] { "travel_id", "sessionid" }, new String[] {
						travel_id, app.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						Gson gson = new Gson();
						TravelDetail travelDetail = gson.fromJson(rawRes,
								TravelDetail.class);
						if (travelDetail.getStatus().equals("1")) {
							List<TravelDetail.RowsEntity> rows = travelDetail.getRows();
							adapter.setData(rows);
							adapter.notifyDataSetChanged();
						} else if (travelDetail.getStatus().equals("-1")) {
							showToast("请重新提交");
						} else {
							showToast(travelDetail.getDesc());
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
					}
				}));
	}

	private void initViews() {
		lvGallerDetail = (ListView) findViewById(R.id.lv_galler_detail);
		btnGallerMade = (Button) findViewById(R.id.btn_galler_made);
		// 添加ListView头部
		View line = View.inflate(this, R.layout.lv_headerview, null);
		// The header shifts every item position by one, which the click handler undoes with
		// position - 1.
		lvGallerDetail.addHeaderView(line);

		adapter = new TravelMadeGallerAdapter(this);
		lvGallerDetail.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_galler_made:
			// Collects the ids of flagged rows in data order.
			ids = new ArrayList<String>();
			if (ids != null) {
				ids.clear();
			}
			for (int i = 0; i < adapter.getData().size(); i++) {
				if (adapter.getData().get(i).getIsSelsted()) {
					String travel_desc_id = adapter.getData().get(i)
							.getTravel_desc_id();
					ids.add(travel_desc_id);
				}
			}
			LLog.i("生存游记选中的数量", ids.size() + "");
			madeGaller();
			break;
		case R.id.ib_title_bar_back:
			// Reopens the detail screen with the extras this screen received, then finishes this
			// one.
			Intent i = new Intent(this, TravelNoteDetailActivity.class);
			i.putExtra("travel_id", getIntent().getStringExtra("travel_id"));
			i.putExtra("travel_name", getIntent().getStringExtra("travel_name"));
			i.putExtra("order_id", getIntent().getStringExtra("order_id"));
			i.putExtra("page_num", getIntent().getStringExtra("page_num"));
			i.putExtra("isMe", getIntent().getStringExtra("page_num"));
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Joins the ids with commas and drops the trailing comma: ["a","b"] becomes "a,b," and then
	 * "a,b". An empty selection only shows a prompt.
	 */
	private void madeGaller() {
		if (ids.size() > 0) {
			StringBuffer ids_buffer = new StringBuffer();
			for (int i = 0; i < ids.size(); i++) {
				ids_buffer.append(ids.get(i)).append(",");
			}
			String travel_desc_ids = ids_buffer.substring(0,
					ids_buffer.length() - 1);
			// A selection made only of empty ids yields "" here, so no request is sent.
			if (!TextUtils.isEmpty(travel_desc_ids)) {
				doHttpRequest(new NetWorkTask(1, "",
						AgtUrl.HOME_URL + "makeTravel_commitMake.action",
						new String[] { "order_id", "travel_desc_ids",
								"sessionid" }, new String[] {
								getIntent().getStringExtra("order_id"),
								travel_desc_ids, app.getSessionId() },
						new NetWorkTask.OnTaskDoneCallBack() {

							@Override
							public void onTaskDoneSucess(String rawRes,
									int taskId, String taskTag) {

								try {
									JSONObject jo = new JSONObject(rawRes);
									String desc = jo.getString("desc");
									int status = jo.getInt("status");
									// On status 1 it shows desc, opens the detail screen with
									// order_id "0", and then calls WaitTwoSecondtoFinish. Any
									// other status only shows desc, and a malformed response is
									// only printed.
									if (status == 1) {
										showToast(desc);
										Intent i = new Intent(
												TravelMadeGallerActivity.this,
												TravelNoteDetailActivity.class);
										i.putExtra(
												"travel_id",
												getIntent()
														.getStringExtra(
																"travel_id"));
										i.putExtra(
												"travel_name",
												getIntent()
														.getStringExtra(
																"travel_name"));
										i.putExtra("order_id", "0");
										i.putExtra(
												"page_num",
												getIntent().getStringExtra(
														"page_num"));
										i.putExtra(
												"isMe",
												getIntent().getStringExtra(
														"page_num"));
										startActivity(i);
										WaitTwoSecondtoFinish();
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
							}
						}));
			}
		} else {
			showToast("请选择要生产制作的游记");
		}
	}
}
