/*
 * Lists the optional paid projects for the current group, fetched from GET_COST_LIST with the
 * stored group code and session id. A successful reply with rows hides the empty-state layout and
 * fills the list through OptionalTourAdapter, and an empty reply shows the empty state instead. A
 * header view sits at the top of the list, so tap positions are shifted by one before items are
 * looked up, and a tap opens OptionalTourDetailActivity with the project id. The add button's
 * selected state decides whether the add-project panel is shown or hidden.
 */
package com.selvino.aigentuan.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.adapter.OptionalTourAdapter;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.OptionalTour;

import java.util.List;

public class OptionalTourActivity extends BaseActivity<AgtApp> implements View.OnClickListener{

	/**
	 * Panel shown or hidden by the add button; the button's selected flag records which state it
	 * is in.
	 */
	LinearLayout ll_project_dialog;
	ImageView iv_add_project;
	OptionalTourAdapter adapter;
	LinearLayout ll_project_history;
	LinearLayout ll_add_project;
	ListView lv_own_project;
	LinearLayout ll_no_project;
	RelativeLayout rl_listview;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view=View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton)view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center=(TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("自费项目");
		titleBar.setContentView(view);
		
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_optional_tour);
		initViews();
		getGroupRouteList();
		initListener();
	}

	private void initListener() {
		iv_add_project.setOnClickListener(this);
		ll_project_history.setOnClickListener(this);
		ll_add_project.setOnClickListener(this);
		lv_own_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//列表头部不对应任何项目
				if (position < 1) {
					return;
				}
				OptionalTour.RowsEntity optionaltour = (OptionalTour.RowsEntity) adapter.getItem(position-1);
				String optionaltourId = optionaltour.getId();
				Intent intent = new Intent(OptionalTourActivity.this,OptionalTourDetailActivity.class);
				intent.putExtra("optionaltourId", optionaltourId);
				startActivity(intent);
			}
		});

	}

	private void initViews() {
		ll_no_project = (LinearLayout) findViewById(R.id.ll_no_project);
		lv_own_project = (ListView) findViewById(R.id.lv_own_project);
		rl_listview = (RelativeLayout) findViewById(R.id.rl_listview);
		iv_add_project = (ImageView) findViewById(R.id.iv_add_project);
		ll_project_dialog = (LinearLayout) findViewById(R.id.ll_project_dialog);
		ll_project_history = (LinearLayout) findViewById(R.id.ll_project_history);
		ll_add_project = (LinearLayout) findViewById(R.id.ll_add_project);
		// Added in initViews, which runs before any adapter is set on the list.
		View view = View.inflate(this, R.layout.lv_headerview, null);
		lv_own_project.addHeaderView(view);

	}
	
  private void getGroupRouteList() {
	// With no group code no request is sent, and both views keep their layout defaults.
	if(!TextUtils.isEmpty(app.getGroupCode())){
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.GET_COST_LIST, 
				new String[]{"group_code","sessionid"}, 
				new String[]{app.getGroupCode(),app.getSessionId()}, 
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						Gson gson = new Gson();
						OptionalTour optionalTour = gson.fromJson(rawRes, OptionalTour.class);
						List<OptionalTour.RowsEntity> rows = optionalTour.getRows();
						// A status other than "1" leaves the views unchanged, and a failed request
						// does nothing either, so neither case gives the user feedback.
						if(optionalTour.getStatus().equals("1")){
							if(rows.size()>0){
								// INVISIBLE keeps the empty-state layout's space, unlike GONE.
								ll_no_project.setVisibility(View.INVISIBLE);
								rl_listview.setVisibility(View.VISIBLE);
								fetchData(rows);
							}else{
								ll_no_project.setVisibility(View.VISIBLE);
								rl_listview.setVisibility(View.INVISIBLE);
							}
						}
					}
					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						
					}
				}));
	}
	
}

	/**
	 * Each call builds a new adapter over the given rows and replaces the one on the list.
	 */
	private void fetchData(List<OptionalTour.RowsEntity> rows) {
		adapter = new OptionalTourAdapter(this, rows);
		lv_own_project.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//显示或隐藏添加项目弹框
		case R.id.iv_add_project:
			// Each tap flips the selected state, so taps alternate between showing the panel and
			// hiding it with GONE.
			if (!iv_add_project.isSelected()) {
				iv_add_project.setSelected(true);
				ll_project_dialog.setVisibility(View.VISIBLE);
			} else {
				iv_add_project.setSelected(false);
				ll_project_dialog.setVisibility(View.GONE);

			}
			break;
		case R.id.ib_title_bar_back:
			finish();
			break;
		default:
			break;
		}
		
	}
}
