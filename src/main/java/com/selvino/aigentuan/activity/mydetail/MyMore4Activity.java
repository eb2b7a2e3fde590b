/*
 * Shows the business cooperation page, laid out like the platform introduction screen: a back
 * button and fixed caption in the title bar, and a body rendered with Html.fromHtml from the
 * "ab_desc" intent extra. MyMoreActivity fills that extra from a different row of its fetched
 * list, so the two screens share their code shape but not their content.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;

/**
 * 我的更多——商务合作
 * 
 */
public class MyMore4Activity extends BaseActivity<AgtApp> implements
		OnClickListener {

	TextView tv_more_biz_intro;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view
				.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view
				.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("商务合作");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_my_more4);
		tv_more_biz_intro = (TextView) findViewById(R.id.tv_more_biz_intro);
		// The text arrives from the caller rather than from a request made here.
		String ab_desc = getIntent().getStringExtra("ab_desc");
		tv_more_biz_intro.setText(Html.fromHtml(ab_desc));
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
