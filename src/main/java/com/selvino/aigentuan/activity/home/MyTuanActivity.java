/*
 * Screen where the user types a group code and is sent on to JoinGroupActivity to search for it.
 */
package com.selvino.aigentuan.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;

public class MyTuanActivity extends BaseActivity<AgtApp> implements View.OnClickListener{

	Button btn_search_group;
	EditText et_group_num;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view=View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton)view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center=(TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("我的团");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_my_tuan);
		initViews();
		initlistener();
		
	}
	private void initlistener() {
		btn_search_group.setOnClickListener(this);
		
	}
	private void initViews() {
		btn_search_group = (Button)findViewById(R.id.btn_search_group);
		et_group_num = (EditText)findViewById(R.id.et_group_num);
		
	}
	/**
	 * Handles both the search button and the title bar's back button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_group:
			searchGroup();
			break;
		case R.id.ib_title_bar_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * The input is trimmed first, so a code of only spaces counts as empty and only shows a toast;
	 * otherwise the code is passed as the "groupnum" extra that JoinGroupActivity reads.
	 */
	private void searchGroup() {
		String groupnum = et_group_num.getText().toString().trim();
		if(TextUtils.isEmpty(groupnum)){
			showToast("请输入团号");
		}else{
			Intent intent = new Intent(this,JoinGroupActivity.class);
				intent.putExtra("groupnum", groupnum);
				startActivity(intent);
		}
		
	}

}
