/*
 * Hosts the EaseUI group chat for the user's current group and keeps the chat's mute state in step
 * with broadcasts. onCreate registers a receiver and reads the group member list from the intent.
 * It then makes this activity the EaseUI profile provider, so getUser can supply avatars and
 * nicknames. Finally it adds an EaseChatFragment aimed at the group id stored on the app. The mute
 * state is kept both on the app, as "1" or "2", and in isBanneded, and each change is pushed to
 * the fragment. activityInstance points at the live activity from onCreate until onDestroy.
 */
package com.selvino.aigentuan.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.common.until.LLog;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.model.GroupMember;

import java.util.List;

public class TeamChatActivity extends EaseBaseActivity implements EaseUI.EaseUserProfileProvider,EaseChatFragment.EaseChatFragmentListener{

	public static TeamChatActivity activityInstance;
	private EaseChatFragment chatFragment;
	String toChatUsername;
	private BroadcastReceiver receiver;
	AgtApp app;
	private boolean isBanneded;
	List<GroupMember.GroupMemberListEntity> groupMemberList;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_chat);
		// yEMNotifierEventForType6 stores flag "2" and mutes the chat, and
		// yEMNotifierEventForType7 stores "1" and unmutes it. onReceive runs on the main thread,
		// so it cannot run before onCreate returns, and by then app and chatFragment are assigned.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("yEMNotifierEventForType6")) {
					LLog.i("聊天禁言", "禁言");
					app.setBannedFlag("2");
					isBanneded = true;
					chatFragment.setIsBanneded(isBanneded);
				} else if (action.equals("yEMNotifierEventForType7")) {
					LLog.i("聊天禁言", "不禁言");
					app.setBannedFlag("1");
					isBanneded = false;
					chatFragment.setIsBanneded(isBanneded);
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("yEMNotifierEventForType6");
		filter.addAction("yEMNotifierEventForType7");
		registerReceiver(receiver, filter);
		activityInstance = this;
		app=(AgtApp) getApplication();
		// The intent must carry a GroupMember under group_member, and its member list is what
		// getUser searches.
		GroupMember menber = (GroupMember) getIntent().getSerializableExtra("group_member");
		groupMemberList = menber.getGroupMemberList();
		//设置EaseUI的用户信息提供者
		EaseUI.getInstance().setUserProfileProvider(this);
		//获取群组id
		String group_id = app.getEasemobGroupid();
		toChatUsername=group_id;
		//实例化聊天fragment
		chatFragment = new EaseChatFragment();
		chatFragment.setChatFragmentListener(this);

		// The starting mute state comes from the flag saved on the app, so a mute received earlier
		// still applies when the chat is reopened. "2" means muted, and any other value means
		// unmuted.
		if (app.getbannedFlag().equals("2")) {
			isBanneded=true;
            chatFragment.setIsBanneded(isBanneded);
		}else{
			isBanneded=false;
            chatFragment.setIsBanneded(isBanneded);
		}
		//传入群组id和聊天类型（群聊）
		Bundle bundle = new Bundle();
		bundle.putString("userId", group_id);
		bundle.putInt("chatType", 2);
		chatFragment.setArguments(bundle);
		//加载fragment
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is unregistered here so that it does not outlive the
		// activity.
		activityInstance=null;
		unregisterReceiver(receiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String group_id = intent.getStringExtra("group_id");
		// Compares the incoming group_id extra with the current group. A different group finishes
		// this screen and relaunches it with the new intent.
		if (toChatUsername.equals(group_id))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Back presses are routed to the fragment instead of the activity's default handling.
		chatFragment.onBackPressed();
	}

	public String getToChatUsername(){
		return toChatUsername;
	}

	@Override
	public void onSetMessageAttributes(EMMessage message) {

	}

	@Override
	public void onEnterToChatDetails() {

		// Request code 0 is the one that onActivityResult checks for.
		startActivityForResult(new Intent(TeamChatActivity.this, TeamGroupDetailActivity.class), 0);
	}

	@Override
	public void onAvatarClick(String username) {
	}

	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		return false;
	}

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {

	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		return false;
	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		return null;
	}

	@Override
	public EaseUser getUser(String username) {
		// Each member's user_code is lowercased and compared with username as given, so code
		// "AB12" matches username "ab12". When nothing matches, the returned user has only its
		// username, with no avatar or nickname.
		EaseUser user=new EaseUser(username);
		for (GroupMember.GroupMemberListEntity groupmembers : groupMemberList) {
			LLog.i("EaseUser","username------>"+username);
			if (groupmembers.getUser_code().toLowerCase().equals(username)) {
				String avatar=groupmembers.getPhoto();
				String user_nick=groupmembers.getUser_name();
				LLog.i("groupmembers","Avatar------>"+avatar);
				LLog.i("groupmembers","Nick------>"+user_nick);
				user.setAvatar(avatar);
				user.setNick(user_nick);
				LLog.i("EaseUser","Avatar------>"+user.getAvatar());
				LLog.i("EaseUser","Nick------>"+user.getNick());
				break;
			}
		}

		return user;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 0 that carries non-null data ends this activity through
		// resultfinish. Request 0 is the group detail screen opened in onEnterToChatDetails.
		if (resultCode==RESULT_OK) {
			if (requestCode==0) {
				if (data!=null) {
					resultfinish();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
