/*
 * Shows one common question passed from MyMore2Activity: the row arrives as a Serializable extra
 * under "EasyQuestion" and its list index under "position". The title bar shows the bare question
 * title, while the body repeats it with the same "n." numbering as the list and prints the answer
 * after a "答：" prefix.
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
import com.selvino.aigentuan.model.EasyQuestion;

/**
 * 我的更多——常见问题详情
 * 
 */
public class MyMoreQuestionActivity extends BaseActivity<AgtApp> implements
		OnClickListener {

	EasyQuestion.RowsEntity easyQuestion;
	TextView tv_question_title, tv_question_answer;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// Read in initTitle because the title bar needs the question; initView reuses the same
		// field afterwards.
		easyQuestion = (EasyQuestion.RowsEntity) getIntent().getSerializableExtra(
				"EasyQuestion");
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view
				.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view
				.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText(easyQuestion.getQuestion_title());
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_my_more_question);
		tv_question_title = (TextView) findViewById(R.id.tv_question_title);
		tv_question_answer = (TextView) findViewById(R.id.tv_question_answer);
		// Defaults to 0 when the extra is absent, which numbers the question 1; position 4 with
		// title "X" gives "5.X".
		int position = getIntent().getIntExtra("position", 0);
		tv_question_title.setText(position + 1 + "."
				+ easyQuestion.getQuestion_title());
		tv_question_answer.setText("答："
				+ easyQuestion.getQuestion_answer());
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
