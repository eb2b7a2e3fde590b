/*
 * Logs in as a member and, for four message types, has the stub chat operator send a message. Each
 * time it waits for NotificationActivity to be started, then reads notification 0 and checks the
 * fixed title and the message text.
 */
package com.selvino.aigentuan.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.selvino.aigentuan.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job C4: the backend's coupon, platform, withdrawal and recharge messages show as system notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void noticesShowTheirTitle() {
        Ui.freshServer();
        MainActivity main = Ui.logIn("13800000002", "123456");
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each pair is a msg_type and a msg_title; id 0 is read every round, so each message must
        // replace the one before it for the checks to pass.
        Object[][] notices = {{1, "您获得一张50元优惠券"}, {2, "平台将于周日凌晨升级维护"}, {3, "您的提现已到账"}, {8, "您已成功充值100元"}};
        for (Object[] notice : notices) {
            ChatApi.operator("admin", "agt0002", "", "msg_type", notice[0], "msg_title", notice[1]);
            Ui.next(main, NotificationActivity.class);
            Notification shown = shadowOf(manager).getNotification(0);
            assertEquals("来自爱跟团的消息", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals(notice[1], String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
    }
}
