/*
 * Shows the balance handed over in the "money" extra and, on the withdraw button, opens
 * TakeMoneyActivity with that same extra. The back button finishes the screen.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;

public class MyMoneyActivity extends BaseActivity<AgtApp> implements View.OnClickListener{

    private TextView tvMoney;
    private Button btnGetPullMoney;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("我的钱包");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_my_money);
        // The string is displayed exactly as passed, with no parsing or formatting.
        String money = getIntent().getStringExtra("money");
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoney.setText(money);
        btnGetPullMoney = (Button) findViewById(R.id.btn_get_pull_money);
        btnGetPullMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
            case R.id.btn_get_pull_money:
                Intent intent = new Intent(MyMoneyActivity.this, TakeMoneyActivity.class);
                // The amount is read again from the launching Intent rather than from the
                // TextView, so the next screen gets the same raw value this one received.
                intent.putExtra("money", getIntent().getStringExtra("money"));
                startActivity(intent);
                break;
        }
    }
}
