/*
 * Exercises the team chat as a seeded member. Each test resets the server, logs in through the UI
 * and reaches the chat from the 我的团 grid. ChatApi.operator pushes messages as another sender, so
 * incoming lines and guide commands arrive as if from the chat server. Assertions read back both
 * the window's visible texts and the rows Store keeps, so a sent line must appear on screen and in
 * chat_messages. The settings tests follow the chat's 群详情 link to leave or dissolve the group,
 * then check the user and group rows.
 */
package com.selvino.aigentuan.activity.home;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.constant.AgtConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import stubserver.ChatApi;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs C1-C3: the team chat (团友闲聊), being muted by the guide, and the team settings it leads to. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {
    /**
     * Chat group id of the seeded group, used as the target when another sender posts to it.
     */
    private static final String GROUP = "1500000000001";

    @Before
    public void setUp() {
        // Some tests remove a member or the whole group, so each test needs the seeded accounts
        // and group back in their starting state.
        Ui.freshServer();
    }

    /** C1: my text shows with my name; the host's message comes through the chat server and shows with his. */
    @Test
    public void chat() {
        TeamChatActivity chat = openChat(Ui.logIn("13800000002", "123456"));
        say(chat, "明天几点出发？");
        shows(chat, "李华", "明天几点出发？");
        // The sent line is stored under the sender's chat account id, not under the phone number.
        assertEquals("agt0002", Store.find("chat_messages", "body", "明天几点出发？").get("from"));
        ChatApi.operator("agt0001", GROUP, "八点大堂集合");
        shows(chat, "王明", "八点大堂集合");
    }

    /** C2: the guide mutes me (msg_type 6): sending is blocked and a notice shows; unmuting (7) lifts it. */
    @Test
    public void mutedAndUnmuted() {
        TeamChatActivity chat = openChat(Ui.logIn("13800000002", "123456"));
        View send = withText(chat, "发送");
        // A message from admin to this user with msg_type 6 mutes the user. The empty third
        // argument and the extra key/value pairs are handed to ChatApi.operator as given.
        ChatApi.operator("admin", "agt0002", "", "msg_type", 6, "msg_title", "你已被导游禁言");
        Ui.waitFor("the mute notice", () -> Ui.texts(root(chat)).contains("你已被禁言，暂不能发言"));
        assertFalse(send.isEnabled());
        say(chat, "还能说话吗");
        // Lets pending work run for half a second, so a send that slipped through would have had
        // time to reach the store. Its absence then shows that the block held.
        Ui.settle(500);
        assertNull(Store.find("chat_messages", "body", "还能说话吗"));

        ChatApi.operator("admin", "agt0002", "", "msg_type", 7, "msg_title", "你已被导游解除禁言");
        Ui.waitFor("sending again", send::isEnabled);
        assertFalse(Ui.texts(root(chat)).contains("你已被禁言，暂不能发言"));
        say(chat, "谢谢导游");
        shows(chat, "李华", "谢谢导游");
    }

    /** C3: the members are listed; a member leaves (back home without the group); the host dissolves the group. */
    @Test
    public void memberLeavesHostDissolves() {
        MainActivity main = Ui.logIn("13800000002", "123456");
        ListView signIns = (ListView) Ui.view(main, R.id.lv_mytuan_qiandao);
        // Waiting for the three sign-in rows makes sure the home tab has loaded before the chat
        // opens. Without this, the later count of zero would not show a real change.
        Ui.waitFor("the sign-ins", () -> signIns.getCount() == 3);
        TeamChatActivity chat = openChat(main);
        TeamGroupDetailActivity settings = settings(chat);
        Ui.waitFor("the members", () -> Ui.texts(Ui.view(settings, R.id.group_member_gv)).containsAll(Arrays.asList("王导", "小李")));
        // The header must count two members, matching the two names listed.
        assertEquals("全部团成员(2)", Ui.text(settings, R.id.group_all_member));
        assertEquals(View.VISIBLE, Ui.view(settings, R.id.is_group_member_ll).getVisibility());
        Ui.click(settings, R.id.delete_out_btn);
        Ui.toast("退出成功");
        // Leaving finishes the settings screen and then the chat with a result, which Ui.result
        // hands back to the screen below each. Afterwards the home sign-in list must be empty and
        // the user's group_code blank.
        Ui.result(chat, settings);
        Ui.result(main, chat);
        assertEquals(0, signIns.getCount());
        assertEquals("", Store.find("users", "user_id", "2").get("group_code"));

        // The host logs in afterwards in the same test. His settings show the host section instead
        // of the member one, and the same button there dissolves the group.
        TeamGroupDetailActivity host = settings(openChat(Ui.logIn("13800000001", "123456")));
        Ui.waitFor("the host's view", () -> Ui.view(host, R.id.is_group_host_ll).getVisibility() == View.VISIBLE);
        Ui.click(host, R.id.delete_out_btn);
        Ui.toast("解散成功");
        // Dissolving deletes the group row and also clears the host's group_code.
        assertNull(Store.find("groups", "group_code", "100001"));
        assertEquals("", Store.find("users", "user_id", "1").get("group_code"));
    }

    /** C3: exit tapped before the settings have loaded: the member leaves all the same. */
    @Test
    public void exitTappedBeforeTheSettingsLoad() {
        Ui.logIn("13800000002", "123456");
        // The settings screen is only created, never started or resumed, so its data has not
        // loaded when exit is tapped.
        TeamGroupDetailActivity settings = Robolectric.buildActivity(TeamGroupDetailActivity.class).create().get();
        Ui.click(settings, R.id.delete_out_btn);
        Ui.waitFor("the member to leave", () -> "".equals(Store.find("users", "user_id", "2").get("group_code")));
    }

    /** Taps 团友闲聊 on the 我的团 tab. */
    private static TeamChatActivity openChat(MainActivity main) {
        // The tile index is the position of 团友闲聊 in AgtConstant.navsortNames, so the test follows
        // any reordering of that array.
        TeamChatActivity chat = Ui.tapGrid(main, Arrays.asList(AgtConstant.navsortNames).indexOf("团友闲聊"), TeamChatActivity.class);
        // The chat is taken as ready once its window shows any text at all.
        Ui.waitFor("the chat", () -> !Ui.texts(root(chat)).isEmpty());
        return chat;
    }

    private static TeamGroupDetailActivity settings(TeamChatActivity chat) {
        assertTrue(withText(chat, "群详情").performClick());
        return Ui.next(chat, TeamGroupDetailActivity.class);
    }

    private static void say(Activity chat, String text) {
        EditText box = Ui.find(root(chat), EditText.class);
        box.setText(text);
        assertTrue(withText(chat, "发送").performClick());
    }

    /** The chat shows the text under the sender's name. */
    private static void shows(Activity chat, String name, String text) {
        // Passes only when the name is directly followed by the text in the window's list of
        // texts, as in [..., name, text, ...]. The same text under another name does not count.
        Ui.waitFor(name + ": " + text, () -> Collections.indexOfSubList(Ui.texts(root(chat)), Arrays.asList(name, text)) >= 0);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View withText(Activity a, String text) {
        return Ui.withText(root(a), text);
    }

}
