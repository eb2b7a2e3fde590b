/*
 * The first-run guide that SplashActivity opens while is_user_guide_showed is unset: one page
 * saying what the app offers, with a button that records the guide as shown (so later starts skip
 * it) and goes on to LoginActivity.
 */
package com.selvino.aigentuan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.regandlogin.LoginActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.utils.PrefUtils;

public class GuideActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PrefUtils.setBoolean(this, "is_user_guide_showed", true);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
