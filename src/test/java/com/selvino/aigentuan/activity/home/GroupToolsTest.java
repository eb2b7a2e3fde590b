/*
 * Tests the home grid's tools by logging in as member 13800000002 and tapping a grid cell. Cell 3
 * opens room numbers, 4 the location, 5 free activities, 6 paid tours and 7 questionnaires. The
 * page helper serves the three list-and-detail screens: it checks the list rows, taps one, and
 * checks the WebView's address for the HTML page name and query parts. It then fetches that
 * address from the stub server and returns the HTML for content checks.
 */
package com.selvino.aigentuan.activity.home;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.constant.AgtUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group's tools on the home grid: room numbers, my location, free activities, paid tours, questionnaires. */
@RunWith(RobolectricTestRunner.class)
public class GroupToolsTest {

    /** Logs the member in and taps the grid cell; returns the screen it opens. */
    private static <T extends Activity> T open(int cell, Class<T> screen) {
        // Each open resets the server first, so every test starts from the starting data whatever
        // an earlier test changed.
        Ui.freshServer();
        return Ui.tapGrid(Ui.logIn("13800000002", "123456"), cell, screen);
    }

    /** Waits for the list's rows (below its header, if it has one) and returns what it shows. */
    private static List<String> rows(ListView list) {
        // More children than header views means at least one data row is laid out; texts then
        // returns every visible text under the list, including any header's.
        Ui.waitFor("the rows", () -> list.getChildCount() > list.getHeaderViewsCount());
        return Ui.texts(list);
    }

    /**
     * Opens the grid cell's list screen, which must show these rows; taps the row at position, which opens the detail
     * screen; checks the address its WebView loaded, and returns what the server answers there.
     */
    private static String page(int cell, Class<? extends Activity> screen, int listView, List<String> shown, int position,
                               Class<? extends Activity> detailScreen, int webView, String name, String... query) {
        Activity listed = open(cell, screen);
        ListView list = (ListView) Ui.view(listed, listView);
        assertEquals(shown, rows(list));
        Ui.tapRow(list, position);
        String url = shadowOf((WebView) Ui.view(Ui.next(listed, detailScreen), webView)).getLastLoadedUrl();
        // The address must start with PAGE_URL, //agtBackend/dist/, the page name and a query.
        // Each query part is then only checked as a substring, so "&id=2&" pins the value between
        // two other parameters.
        assertTrue(url, url.startsWith(AgtUrl.PAGE_URL + "//agtBackend/dist/" + name + "?"));
        for (String q : query) assertTrue(url, url.contains(q));
        return Ui.get(URI.create(url).toASCIIString()); // as a browser sends it: other than ASCII percent-encoded
    }

    @Test
    public void myRoomNumberIsListedWithEveryones() throws Exception {
        HotelRoomNumActivity rooms = open(3, HotelRoomNumActivity.class);
        // The room list starts empty, which the screen reports with this toast.
        Ui.toast("没有消息");
        // the guide enters a room number meanwhile
        String guide = new JSONObject(Ui.get(AgtUrl.LOGIN, "user_login_name", "13800000001", "user_login_pwd", "123456"))
                .getJSONObject("resultInfos").getString("sessionid");
        // The guide's sessionid comes from a plain GET login. The guide then posts room 8801 for
        // group 100001 outside the app, before the member's list is read.
        Ui.get(AgtUrl.UPLOAD_ROOM_NUM, "sessionid", guide, "group_code", "100001", "house_num", "8801");

        Ui.click(rooms, R.id.tv_roomnum_my);
        // An upload with the field empty is rejected with a toast. The padded " 8808 " is then
        // accepted and must appear as "8808" in the list.
        Ui.click(rooms, R.id.btn_rm_upload);
        Ui.toast("请输入房号");
        Ui.type(rooms, R.id.et_rm_num, " 8808 ");
        Ui.click(rooms, R.id.btn_rm_upload);
        Ui.toast("提交成功");
        Ui.click(rooms, R.id.tv_roomnum_all);
        // Rows flatten to name then room number, with the guide's entry before the member's.
        assertEquals(Arrays.asList("王导", "8801", "小李", "8808"), rows((ListView) Ui.view(rooms, R.id.lv_rm_all)));
    }

    @Test
    public void myLocationShowsTheDevicesPosition() {
        // This GPS fix is set as the last known location; the screen must show its latitude and
        // longitude on two lines.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.6065);
        fix.setLongitude(100.2676);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationModeSourceActivity location = open(4, LocationModeSourceActivity.class);
        assertEquals("纬度：25.6065\n经度：100.2676", Ui.text(location, R.id.tv_location));
    }

    @Test
    public void freeActivitiesListedAndOneOpensItsPage() {
        // Tapping position 2 must open the page for id 2, 古城夜游, whose HTML is checked below along
        // with its group code.
        String html = page(5, FreeTimeActivity.class, R.id.lv_team_activity, Arrays.asList("洱海骑行", "2026-12-03 09:00", "古城夜游",
                "2026-12-03 17:00"), 2, FreeTimeDetailActivity.class, R.id.activity_detail, "ziyouhuodongxiangqing.html", "&id=2&", "group_code=100001");
        assertTrue(html, html.contains("<h1>古城夜游</h1>") && html.contains("晚饭后自由逛古城夜市"));
    }

    @Test
    public void paidToursListedWithPricesAndOneOpensItsPage() {
        // Position 1 must open the page for id 1, 三道茶歌舞表演, and the server's HTML must show its
        // price of ¥180.
        String html = page(6, OptionalTourActivity.class, R.id.lv_own_project, Arrays.asList("三道茶歌舞表演", "¥180", "玉龙雪山索道", "¥280"), 1,
                OptionalTourDetailActivity.class, R.id.optional_detail, "zifeixiangmuxiangqing.html", "&id=1&", "group_code=100001");
        assertTrue(html, html.contains("<h1>三道茶歌舞表演</h1>") && html.contains("价格：¥180"));
    }

    @Test
    public void questionnairesListedAndOneOpensWithItsQuestions() {
        // The questionnaire's address must carry release_id, questionnaire_id and user_id, each
        // checked as its own substring.
        String html = page(7, QuestionNaireActivity.class, R.id.lv_question_list, Arrays.asList("1", ".行程满意度调查"), 0,
                QuestionNaireDetailActivity.class, R.id.question_detail, "diaochawenjuan_1.html", "&release_id=1&", "&questionnaire_id=1&", "&user_id=2&");
        assertTrue(html, html.contains("<h1>行程满意度调查</h1>") && html.contains("1. 您对本次行程的整体安排满意吗？")
                && html.contains("2. 您对导游的服务满意吗？") && html.contains("3. 您对行程还有什么建议？"));
    }
}
