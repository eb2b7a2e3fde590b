/*
 * Hosts three bottom tabs, swapping one fragment into fl_content for each checked radio button and
 * restyling the shared title bar to match. Each fragment is tagged with its class name, so the
 * broadcast receiver and onActivityResult can find the live instance and call its onResume again.
 * The activity also watches the chat connection, and any disconnect sends the user back to
 * LoginActivity. The receiver registered in initView and the listener added in onCreate are both
 * released in onDestroy. Two back presses within two seconds end the process.
 */
package com.selvino.aigentuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.ui.CustomTitleBar;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.home.MyTuanActivity;
import com.selvino.aigentuan.activity.regandlogin.LoginActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.fragment.MeFragment;
import com.selvino.aigentuan.fragment.MyTuanFragment;
import com.selvino.aigentuan.fragment.YouJiFragment;

/**
 * 类名：MainActivity
 * 功能描述：主界面，该界面包含3个tab切换的fragment
 */

public class MainActivity extends BaseActivity<AgtApp> implements View.OnClickListener{
	ImageButton ib_title_bar_add;
	TextView tv_title_bar_center;
	RadioGroup rg_tab_group;
	RadioButton rb_mytuan,rb_youji,rb_me;

	/**
	 * This request code is checked in onActivityResult; a RESULT_OK reply to it makes the
	 * MeFragment run its onResume again.
	 */
	public static final int MYDETAILFRESH = 101;
	public static final int GROUP_OUT = 102;
	private MyConnectionListener connectionListener = new MyConnectionListener();
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only GROUP_OUT broadcasts that carry a data Uri act. The tag looked up is the same
			// one passed to replace() when the tab was shown, and onResume is called directly
			// without any lifecycle change.
			if(intent.getAction().equals("GROUP_OUT") && intent.getData() != null){
				MyTuanFragment tuanFragment = (MyTuanFragment) getSupportFragmentManager().findFragmentByTag("MyTuanFragment");
				// 当前显示的可能是其他tab
				if (tuanFragment != null) {
					tuanFragment.onResume();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 监听环信连接状态
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// 自定义标题栏视图，隐藏返回按钮
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
		// The back button of the shared title layout is hidden; the add button and centre title
		// are kept in fields so the tab listener can update them.
		ib_title_bar_back.setVisibility(View.GONE);
		ib_title_bar_add = (ImageButton)view.findViewById(R.id.ib_title_bar_add);
		ib_title_bar_add.setOnClickListener(this);
		tv_title_bar_center = (TextView)view.findViewById(R.id.tv_title_bar_center);
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_main);
		
		rg_tab_group = (RadioGroup) findViewById(R.id.rg_tab_group);
		rb_mytuan = (RadioButton) findViewById(R.id.rb_mytuan);
		rb_youji = (RadioButton) findViewById(R.id.rb_youji);
		rb_me = (RadioButton) findViewById(R.id.rb_me);

		initTab();
		// 默认选中我的团tab
		rb_mytuan.setChecked(true);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("GROUP_OUT");
		// The receiver is registered here and unregistered in onDestroy, and onReceive matches the
		// action string literally.
		registerReceiver(receiver, filter);

	}

	/**
	 * 根据不同的选项显示不同的布局
	 */
	private void initTab() {
		rg_tab_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch creates a new fragment that replaces the previous one, so a tab is
				// rebuilt on every switch. The tag strings must match the findFragmentByTag
				// lookups elsewhere.
				switch (checkedId) {
					case R.id.rb_mytuan:
						titleBar.setVisibility(View.VISIBLE);
						tv_title_bar_center.setText("爱跟团");
						ib_title_bar_add.setVisibility(View.VISIBLE);
						rb_mytuan.setTextColor(getResources().getColor(R.color.blue));
						rb_youji.setTextColor(getResources().getColor(R.color.text_gray));
						rb_me.setTextColor(getResources().getColor(R.color.text_gray));
						getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new MyTuanFragment(), "MyTuanFragment").commit();
						break;
					case R.id.rb_youji:
						titleBar.setVisibility(View.VISIBLE);
						tv_title_bar_center.setText("游记");
						ib_title_bar_add.setVisibility(View.GONE);
						rb_mytuan.setTextColor(getResources().getColor(R.color.text_gray));
						rb_youji.setTextColor(getResources().getColor(R.color.blue));
						rb_me.setTextColor(getResources().getColor(R.color.text_gray));
						getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new YouJiFragment(), "YouJiFragment").commit();
						break;
					case R.id.rb_me:
						// The me tab hides the whole title bar, which is why the other two
						// branches set it visible again.
						titleBar.setVisibility(View.GONE);
						rb_mytuan.setTextColor(getResources().getColor(R.color.text_gray));
						rb_youji.setTextColor(getResources().getColor(R.color.text_gray));
						rb_me.setTextColor(getResources().getColor(R.color.blue));
						getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new MeFragment(), "MeFragment").commit();
						break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_add:
			// The add button opens MyTuanActivity only when no Easemob group id is stored;
			// otherwise it shows a toast saying a group was already joined.
			if(TextUtils.isEmpty(app.getEasemobGroupid())){
				startActivity(new Intent(this, MyTuanActivity.class));
			}else{
				showToast("你已加入团");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MYDETAILFRESH:
				MeFragment fragment = (MeFragment) getSupportFragmentManager().findFragmentByTag("MeFragment");
				fragment.onResume();
				break;

			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always prompts. Example: a press at t=10000
			// ms stores 10000; another at 11500 ms gives a gap of 1500, not over 2000, so the app
			// finishes and exits; a press at 12500 ms would prompt again instead.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the back press, so the default handling does not close the
			// activity on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
	}
	
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			
			// The toast and activity start are posted with runOnUiThread, so they run on the main
			// thread whichever thread delivers the callback.
			runOnUiThread(new Runnable() {
				public void run() {
					// Every branch shows a toast, opens LoginActivity and finishes. Only the
					// message differs, chosen by the error code and, for any other code, by
					// whether a network is present.
					if (error == -1023) {
						// 显示帐号已经被移除
						showToast("帐号已经被移除");
						startActivity(new Intent(MainActivity.this, LoginActivity.class));
						finish();
					} else if (error == EMError.CONNECTION_CONFLICT) {
						// 显示帐号在其他设备登陆
						showToast("帐号在其他设备登陆");
						startActivity(new Intent(MainActivity.this, LoginActivity.class));
						finish();
					} else {
						if (NetUtils.hasNetwork(getApplicationContext())){
							//连接不到聊天服务器
							showToast("连接不到聊天服务器");
							startActivity(new Intent(MainActivity.this, LoginActivity.class));
							finish();
						}else{
							//当前网络不可用，请检查网络设置
							showToast("当前网络不可用，请检查网络设置");
							startActivity(new Intent(MainActivity.this, LoginActivity.class));
							finish();
						} 
					}
				}
			});
		}
	}
}
