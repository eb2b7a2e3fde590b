/*
 * Drives the app under Robolectric as a user who belongs to no group. newUser builds that user
 * with direct server calls and then logs in through the UI. The tests walk from the home screen's
 * add button to the group search, then to the group's detail screen and the join request. Each
 * test starts from Ui.freshServer, so the Store tables hold the seeded rows plus whatever the test
 * adds. The join test checks both the screens shown and the rows the server wrote, including the
 * chat group id stored once the join is approved.
 */
package com.selvino.aigentuan.activity.home;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.NotificationActivity;
import com.selvino.aigentuan.constant.AgtUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding a group by its code and joining it, as a user without a group. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

    /**
     * Sends a request through Ui.get with alternating key and value arguments and parses the reply
     * as a JSON object. A reply that is not a JSON object makes the constructor throw, which fails
     * the test.
     */
    private static JSONObject call(String url, String... kv) throws Exception {
        return new JSONObject(Ui.get(url, kv));
    }

    /** Registers 13900000009 on the server and names the user, as the register and name screens do; logs in: a user in no group. */
    private static MainActivity newUser() throws Exception {
        Ui.freshServer();
        call(AgtUrl.REG_BY_PHONE_AUTHCODE, "user_login_name", "13900000009", "type", "1");
        // The registration code is read from the codes row whose login column holds the phone, so
        // no message has to be received.
        String code = (String) Store.find("codes", "login", "13900000009").get("code");
        assertEquals("1", call(AgtUrl.REG_BY_PHONE, "user_login_name", "13900000009", "user_login_pwd", "123456", "auth_code", code)
                .getString("status"));
        // This session id is used only to set the user's name and nickname; the app itself logs in
        // afterwards through Ui.logIn.
        String session = call(AgtUrl.LOGIN, "user_login_name", "13900000009", "user_login_pwd", "123456")
                .getJSONObject("resultInfos").getString("sessionid");
        call(AgtUrl.UPDATE_USER_DETAIL, "sessionid", session, "user_name", "张三", "user_nick", "小张");
        return Ui.logIn("13900000009", "123456");
    }

    /**
     * Types the code into the search box, taps search and returns the search screen that opens. A
     * screen is returned even when the search finds nothing and the screen closes itself.
     */
    private static JoinGroupActivity search(MyTuanActivity tuan, String code) {
        Ui.type(tuan, R.id.et_group_num, code);
        Ui.click(tuan, R.id.btn_search_group);
        return Ui.next(tuan, JoinGroupActivity.class);
    }

    @Test
    public void findAGroupByItsCode() throws Exception {
        MainActivity main = newUser();
        Ui.click(main, R.id.ib_title_bar_add);
        MyTuanActivity tuan = Ui.next(main, MyTuanActivity.class);
        // Tapping search while the code box is still empty must show the prompt toast.
        Ui.click(tuan, R.id.btn_search_group);
        Ui.toast("请输入团号");

        JoinGroupActivity found = search(tuan, "100001");
        ListView list = (ListView) Ui.view(found, R.id.lv_search_group);
        // The list fills after the request returns, so waitFor polls until the single expected row
        // appears.
        Ui.waitFor("the group listed", () -> list.getChildCount() == 1);
        assertTrue(Ui.texts(list).containsAll(Arrays.asList("云南六日游", "昆明、大理、丽江六日游")));

        // An unknown code still opens the search screen, which shows the not-found toast and then
        // finishes itself.
        JoinGroupActivity none = search(tuan, "999999");
        Ui.toast("没有该团");
        Ui.waitFor("the search to close", none::isFinishing);
    }

    @Test
    public void applyIsApprovedAndTheInvitationMakesTheUserAMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = newUser();
        GridView grid = (GridView) Ui.view(main, R.id.mytuan_gridview);
        // Tapping the first grid tile before joining must show the toast asking the user to join a
        // group.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Ui.toast("你还没有加入团，请加入团");

        Ui.click(main, R.id.ib_title_bar_add);
        MyTuanActivity tuan = Ui.next(main, MyTuanActivity.class);
        JoinGroupActivity found = search(tuan, "100001");
        ListView list = (ListView) Ui.view(found, R.id.lv_search_group);
        Ui.waitFor("the group listed", () -> list.getChildCount() == 1);
        Ui.tapRow(list, 0);
        GroupDetailActivity detail = Ui.next(found, GroupDetailActivity.class);
        // The detail screen must show the group's name, description, member count against
        // capacity, code and guide.
        assertTrue(Ui.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("云南六日游", "昆明、大理、丽江六日游", "2/200", "100001", "王导")));

        Ui.click(detail, R.id.btn_apply_join);
        Ui.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).startsWith("申请成功"));
        // Applying writes the group code onto the user's row at once, before the approval that
        // follows.
        assertEquals("100001", Store.find("users", "user_phone", "13900000009").get("group_code"));

        // approved: home opens again 2 s later, and the chat service's invitation arrives and is told as a notice
        List<Intent> started = new ArrayList<>();
        // Drains the application's queue of started activities, one per poll, until two have been
        // seen. The order in which they arrive is not relied on.
        Ui.waitFor("home and the joined notice", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) started.add(next);
            return started.size() == 2;
        });
        // Sorting by class name puts MainActivity before NotificationActivity because M precedes
        // N. This gives a fixed order for the two launches below.
        started.sort(Comparator.comparing(i -> i.getComponent().getClassName()));
        MainActivity home = Ui.launch(MainActivity.class, started.get(0));
        Ui.launch(NotificationActivity.class, started.get(1));
        // The notification posted under id 0 must carry the joined-group text.
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("恭喜你,成功加入团", shadowOf(notice).getContentText().toString());
        // Approval must also store the chat group id on the user's row.
        assertEquals("1500000000001", Store.find("users", "user_phone", "13900000009").get("easemob_groupid"));

        // Now that the user is a member, the first grid tile opens the itinerary screen instead of
        // the join prompt.
        Ui.tapGrid(home, 0, TeamStrokeActivity.class);
    }
}
