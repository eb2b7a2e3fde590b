/*
 * A screen with no content of its own: on creation it posts a system notification whose text comes
 * from the "msg_title" intent extra, then finishes at once. Tapping the notification opens
 * MainActivity and removes it.
 */
package com.selvino.aigentuan.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;

public class NotificationActivity extends BaseActivity<AgtApp> {
    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNotification();
    }

    private void initData() {
        NetWorkTask.OnTaskDoneCallBack callback = new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {

            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        };
        NetWorkTask task = new NetWorkTask(1, "", AgtUrl.HOME_URL + "immediatePushRecord_getAllMassageByMessageId.action", new String[]{"message_id", "sessionid"}, new String[]{}, callback);
        doHttpRequest(task);
    }

    private void showNotification() {
        String msg_title = getIntent().getStringExtra("msg_title");

        NotificationManager manager;
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        // The PendingIntent uses request code 0 and no flags, and launches MainActivity.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // setAutoCancel removes the notification when it is tapped, and DEFAULT_ALL asks for the
        // system default sound, vibration and lights. A missing msg_title extra leaves the content
        // text empty.
        Notification notification = new Notification.Builder(this)
                //当点击消息时就删除消息
                .setAutoCancel(true)
                .setTicker("有新的消息")
                .setSmallIcon(R.mipmap.login_agt_icon)
                .setContentTitle("来自爱跟团的消息")
                .setContentText(msg_title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pIntent)
                .build();
        // The fixed id 0 means each new notification replaces the one before it instead of
        // stacking.
        manager.notify(0, notification);
        // Finishing right after notify keeps this activity from staying on screen.
        finish();
    }
}
