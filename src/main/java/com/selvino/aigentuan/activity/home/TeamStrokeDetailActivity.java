/*
 * Shows one trip's details: it reads "route_id" from the launching intent and posts it with the
 * session id to routeDesc_getList.action. Gson parses the reply into TeamStrokeDetail. When status
 * is "1" and rows is non-empty, the header shows the first row and a list shows every row. Tapping
 * a row's image opens TeamStrokeAlbumActivity with the whole row list and the tapped position.
 * Views are bound before the request is sent, because the success callback writes into them
 * through fetchData.
 */
package com.selvino.aigentuan.activity.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.DateUtils;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.TeamStrokeDetail;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeamStrokeDetailActivity extends BaseActivity<AgtApp> implements View.OnClickListener{
	TextView tv_stroke_detail_name;
	TextView tv_stroke_detail_time;
	TextView tv_stroke_detail_username;
	ListView lv_stroke_detail;
	/**
	 * Set only by the success callback and read by fetchData. The adapter keeps its own reference
	 * to this same list.
	 */
	List<TeamStrokeDetail.RowsEntity> rows;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(),R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("行程详情");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// The layout must be set before initviews looks views up in it, and views must be bound
		// before initData, whose callback fills them.
		setMyContentView(R.layout.activity_team_stroke_detail);
		initviews();
		initData();
	}

	private void initviews() {
		tv_stroke_detail_name = (TextView) findViewById(R.id.tv_stroke_detail_name);
		tv_stroke_detail_time = (TextView) findViewById(R.id.tv_stroke_detail_time);
		tv_stroke_detail_username = (TextView) findViewById(R.id.tv_stroke_detail_username);
		lv_stroke_detail = (ListView) findViewById(R.id.lv_stroke_detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ib_title_bar_back:
				finish();
				break;
		}
	}
	private void initData() {
		// Passed on unchanged, so a caller that supplies no "route_id" sends a null value.
		String route_id=getIntent().getStringExtra("route_id");
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL+"routeDesc_getList.action",
				new String[]{"route_id", "sessionid"},
				new String[]{route_id, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				Gson gson=new Gson();
				TeamStrokeDetail teamStrokeDetail=gson.fromJson(rawRes,TeamStrokeDetail.class);
				String status=teamStrokeDetail.getStatus();
				// Status is compared as the string "1". Any other status, or a failed request
				// (whose callback is empty), leaves the screen blank.
				if(status.equals("1")){
					rows=teamStrokeDetail.getRows();
					// An empty row list leaves both the header and the list unset.
					if(!rows.isEmpty()){
						fetchData();
					}
				}
			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

			}
		}));
	}

	private void fetchData() {
		// The route name, creation time and user nickname all come from the first row only.
		tv_stroke_detail_name.setText(rows.get(0).getRoute_name());
		String create_date = rows.get(0).getCreate_date();
		tv_stroke_detail_time.setText(DateUtils.getNoSecondDate(create_date));
		tv_stroke_detail_username.setText(rows.get(0).getUser_nick());
		TeamStrokeDetailAdapter adapter=new TeamStrokeDetailAdapter(rows);
		lv_stroke_detail.setAdapter(adapter);
	}
	class TeamStrokeDetailAdapter extends BaseAdapter{
		private final List<TeamStrokeDetail.RowsEntity> rows;
		public TeamStrokeDetailAdapter(List<TeamStrokeDetail.RowsEntity> rows) {
			this.rows = rows;
		}

		@Override
		public int getCount() {
			// A null list shows as zero rows.
			return rows==null?0:rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows==null?0:rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row layout is inflated only once; its subviews are cached in a ViewHolder
			// stored as the view's tag and reused when the row is recycled.
			if(convertView==null){
				convertView=View.inflate(TeamStrokeDetailActivity.this,R.layout.layout_jingdian_item,null);
				holder=new ViewHolder();
				holder.img= (ImageView) convertView.findViewById(R.id.iv_jingdian_img);
				holder.name= (EditText) convertView.findViewById(R.id.et_jd_name);
				// The name EditText is made non-focusable and the calendar icon is hidden, so the
				// shared item layout shows text only.
				holder.name.setFocusable(false);
				holder.time= (TextView) convertView.findViewById(R.id.tv_jd_calendar);
				holder.calender= (ImageView) convertView.findViewById(R.id.iv_calendar_icon);
				holder.calender.setVisibility(View.GONE);
				convertView.setTag(holder);
			}else{
				holder= (ViewHolder) convertView.getTag();
			}
			TeamStrokeDetail.RowsEntity rowsEntity=rows.get(position);
			holder.name.setText(rowsEntity.getScenery_name());
			try {
				String str=rowsEntity.getScenery_time();
				// The date is parsed and formatted with the same pattern, so only text already in
				// the "yyyy年MM月dd日" form is shown. Text such as "yyyy-MM-dd" throws
				// ParseException, and the field keeps whatever a recycled row last showed.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
				Date date=simpleDateFormat.parse(str);
				String format=simpleDateFormat.format(date);
				holder.time.setText(format);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The listener is set again on every bind, so the captured position always matches the
			// row now shown.
			holder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(TeamStrokeDetailActivity.this,TeamStrokeAlbumActivity.class);
					// The cast succeeds only if the runtime list class implements Serializable.
					// RowsEntity must also be serializable for the extra to be written.
					intent.putExtra("TeamStrokeDetail",(Serializable)rows);
					intent.putExtra("position",position);
					startActivity(intent);
				}
			});
			app.IMAGE_LOADER.displayImage(rowsEntity.getScenery_photo(),holder.img);
			return convertView;
		}
	}
	/**
	 * Caches a row's image, calendar icon, name and time views so getView skips repeated
	 * findViewById calls.
	 */
	class ViewHolder{
		ImageView img,calender;
		EditText name;
		TextView time;
	}
}
