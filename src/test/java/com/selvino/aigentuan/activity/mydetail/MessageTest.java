/*
 * Checks the message list reached from the Me tab. The first test opens a message, deletes one by
 * long-press, and then deletes the rest in edit mode. The second test presses delete in edit mode
 * with nothing checked, and edit mode must stay on. Each deletion is confirmed twice, in the
 * store's rows for user 2 and in the list's count, so both server and screen must agree.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.content.DialogInterface;
import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M11: my messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void readAndDelete() {
        Ui.freshServer();
        MyMessageActivity messages = MeTabTest.open("13800000002", R.id.rl_my_message, MyMessageActivity.class);
        ListView rows = (ListView) Ui.view(messages, R.id.lv_my_message);
        // The row found by its title must also carry its time.
        assertTrue(Ui.texts(Ui.row(rows, "欢迎使用爱跟团")).contains("2026-12-02 10:00"));
        Ui.tapRow(rows, "欢迎使用爱跟团");
        MessageDetailActivity one = Ui.next(messages, MessageDetailActivity.class);
        assertEquals("感谢注册爱跟团，祝您旅途愉快！", Ui.text(one, R.id.message_detail_tv).trim());

        Ui.longPressRow(rows, "欢迎使用爱跟团");
        // On this dialog the negative button is the one that deletes. User 2 starts with three
        // messages, this one plus the two checked below, so the count falls to two.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.waitFor("one deleted", () -> Store.where("messages", "user_id", "2").size() == 2 && rows.getCount() == 2);

        // The first tap turns on edit mode and relabels the button 删除. Row taps then check rows
        // instead of opening them, and the second tap deletes the checked rows.
        Ui.click(messages, R.id.tv_title_edit);
        assertEquals("删除", Ui.text(messages, R.id.tv_title_edit));
        Ui.tapRow(rows, "相册优惠活动");
        Ui.tapRow(rows, "出行安全提示");
        Ui.click(messages, R.id.tv_title_edit);
        Ui.waitFor("all deleted", () -> Store.where("messages", "user_id", "2").isEmpty() && rows.getCount() == 0);
    }

    @Test
    public void deleteWithNoneCheckedKeepsEditing() {
        Ui.freshServer();
        MyMessageActivity messages = MeTabTest.open("13800000002", R.id.rl_my_message, MyMessageActivity.class);
        ListView rows = (ListView) Ui.view(messages, R.id.lv_my_message);
        // Waits for this row so the list has loaded before edit mode is toggled.
        Ui.row(rows, "欢迎使用爱跟团");
        Ui.click(messages, R.id.tv_title_edit);
        // The second tap, with nothing checked, only shows the message and leaves edit mode on.
        Ui.click(messages, R.id.tv_title_edit);
        Ui.toast("请选择你要删除的信息");
        Ui.tapRow(rows, "欢迎使用爱跟团");
        // No screen opened, so the tap checked the row rather than opening its detail.
        assertNull(shadowOf(messages).getNextStartedActivity());
        Ui.click(messages, R.id.tv_title_edit);
        Ui.waitFor("one deleted", () -> Store.where("messages", "user_id", "2").size() == 2 && rows.getCount() == 2);
    }
}
