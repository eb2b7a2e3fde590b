/*
 * Shows one about entry passed as a Serializable MyMoreInfo.RowsEntity under the "MyMoreInfo"
 * extra: its ab_title becomes the title-bar caption and its ab_desc the body text. The entry is
 * read once in initTitle and kept in a field, which initView then reads for the body.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.model.MyMoreInfo;

/**
 * 我的更多——详情
 * 
 */
public class MyMoreDetailActivity extends BaseActivity<AgtApp> implements
		OnClickListener {

	MyMoreInfo.RowsEntity myMoreInfo;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// Read here rather than in initView because the caption needs the entry; initView depends
		// on this field already being set.
		myMoreInfo = (MyMoreInfo.RowsEntity) getIntent().getSerializableExtra(
				"MyMoreInfo");
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view
				.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view
				.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText(myMoreInfo.getAb_title());
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_my_more_detail);
		TextView tv_my_more_desc = (TextView) findViewById(R.id.tv_my_more_desc);
		// Unlike the introduction and cooperation screens, the description is set as-is without
		// Html.fromHtml, so any markup in it appears as literal text.
		tv_my_more_desc.setText(myMoreInfo.getAb_desc());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_back:
			finish();
			break;
		}
	}

}
