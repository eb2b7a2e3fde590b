/*
 * Tests the notes tab's two lists and a single note's screen: listing, reading, deleting, adding
 * pages, reporting and sharing. member resets the stub server and logs in, notes opens the tab and
 * waits for a list to load, and open taps the first note and waits for its pages. The other tests
 * reuse these three helpers in that order, and PhotoBookTest and TravelNoteAddTest reuse them too.
 * In both the lists and a note's page list, row 0 is a header that opens nothing and offers
 * nothing on a long press. Results are checked on screen and in the rows the Store holds.
 */
package com.selvino.aigentuan.activity.travel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.mydetail.MyShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 游记 tab's lists and a note's own screen: T1 lists, T2 read, T4 delete, T5 add pages, T6 report, T7 share. */
@RunWith(RobolectricTestRunner.class)
public class TravelNotesTest {

    /** Logs in as the member of group 100001 and opens the 游记 tab; its list (my notes or all notes) once loaded. */
    static ListView notes(MainActivity main, int list) {
        Ui.check(main, R.id.rb_youji);
        // The all-notes list is reached through its own tab label; the my-notes list is the
        // default.
        if (list == R.id.lv_youji_all) Ui.click(main, R.id.tv_all_youji);
        ListView lv = (ListView) Ui.view(main, list);
        // More than one row means at least one note has loaded under the header.
        Ui.waitFor("notes", () -> lv.getAdapter().getCount() > 1);
        return lv;
    }

    static MainActivity member() {
        // A fresh server per test keeps rows that earlier tests changed or deleted from leaking
        // into this one.
        Ui.freshServer();
        return Ui.logIn("13800000002", "123456");
    }

    /** Taps the note in the list and opens its screen once its pages are loaded. */
    static TravelNoteDetailActivity open(MainActivity main, ListView list, int pages) {
        // Row 1 is the first note below the header.
        Ui.tapRow(list, 1);
        TravelNoteDetailActivity note = Ui.next(main, TravelNoteDetailActivity.class);
        ListView lv = (ListView) Ui.view(note, R.id.lv_travel_detail);
        // pages + 1 counts the header row; a note with 0 pages waits for that header alone.
        Ui.waitFor("pages", () -> lv.getAdapter().getCount() == pages + 1);
        return note;
    }

    /**
     * Checks the message of the latest alert dialog and accepts it.
     */
    static void confirm(String message) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myNotesAndAllNotes() {
        MainActivity main = member();
        ListView my = notes(main, R.id.lv_youji_my);
        assertEquals(List.of("小李 2026-12-05 21:00 9张"), Ui.rows(my));
        ListView all = notes(main, R.id.lv_youji_all);
        assertEquals(List.of("王导 2026-12-03 20:30 6张"), Ui.rows(all));
        Ui.tapRow(my, 0);
        Ui.tapRow(all, 0);
        // Neither header tap started a screen.
        assertNull("a header opens nothing", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void readANote() {
        MainActivity main = member();
        TravelNoteDetailActivity note = open(main, notes(main, R.id.lv_youji_all), 3);
        assertEquals("大理洱海一日", Ui.text(note, R.id.tv_title_bar_center));
        // Another member's note hides the buy button that the owner's note shows.
        assertEquals(View.GONE, Ui.view(note, R.id.btn_travel_detail).getVisibility());
        ListView pages = (ListView) Ui.view(note, R.id.lv_travel_detail);
        // The page slots of templates one, three and four, which are this note's three pages in
        // order.
        int[][] slots = {{R.id.iv_module_one}, {R.id.iv_module_three_1, R.id.iv_module_three_2},
                {R.id.iv_module_four_1, R.id.iv_module_four_2, R.id.iv_module_four_3}};
        String[] intros = {"清晨的洱海，水天一色。", "古城的石板路，苍山就在身后。", "日落时分回到双廊，一天就这样过去了。"};
        for (int i = 0; i < 3; i++) {
            View row = Ui.row(pages, i + 1);
            assertEquals(List.of(intros[i]), Ui.texts(row));
            for (int slot : slots[i]) {
                ImageView image = row.findViewById(slot);
                // Photos load asynchronously, so each slot is waited on until it holds a bitmap.
                Ui.waitFor("photo", () -> image.getDrawable() instanceof BitmapDrawable);
            }
        }
    }

    @Test
    public void deleteMyNote() {
        MainActivity main = member();
        ListView my = notes(main, R.id.lv_youji_my);
        Ui.longPressRow(my, 0);
        assertNull("a header offers nothing", ShadowAlertDialog.getLatestAlertDialog());
        Ui.longPressRow(my, 1);
        confirm("确定删除该游记吗");
        Ui.toast("删除成功");
        // Only the header remains, and the server has dropped both the note and its pages.
        Ui.waitFor("empty list", () -> my.getAdapter().getCount() == 1);
        assertNull(Store.find("travels", "travel_id", "2"));
        assertTrue(Store.where("travel_descs", "travel_id", "2").isEmpty());
    }

    @Test
    public void addPagesToMyNote() {
        Ui.picture();
        MainActivity main = member();
        TravelNoteDetailActivity note = open(main, notes(main, R.id.lv_youji_my), 4);
        assertEquals("购买照片书", Ui.text(note, R.id.btn_travel_detail));
        // Edit mode turns the button into an add-page button and the title action into 完成.
        Ui.click(note, R.id.tv_title_edit);
        assertEquals("完成", Ui.text(note, R.id.tv_title_edit));
        Ui.click(note, R.id.btn_travel_detail);
        TravelAddModuleActivity module = Ui.next(note, TravelAddModuleActivity.class);
        Ui.check(module, R.id.rb_travel_module_seven);
        Ui.uploadPicture(module, R.id.iv_module_seven_1);
        Ui.uploadPicture(module, R.id.iv_module_seven_2);
        Ui.type(module, R.id.et_module_seven, "雪山下的小村");
        Ui.click(module, R.id.btn_travel_add_content);
        Ui.result(note, module);
        // The new page is only on screen so far: header + 4 + 1 = 6 rows.
        assertEquals(6, ((ListView) Ui.view(note, R.id.lv_travel_detail)).getAdapter().getCount());
        Map<String, Object> mine = Store.find("travels", "travel_id", "2");
        // With the note removed on the server, saving must fail with 该游记已不存在 and leave the screen
        // in edit mode.
        Store.table("travels").remove(mine);
        Ui.click(note, R.id.tv_title_edit);
        Ui.toast("该游记已不存在");
        Store.table("travels").add(mine);
        assertEquals("完成", Ui.text(note, R.id.tv_title_edit));
        Ui.click(note, R.id.tv_title_edit);
        Ui.toast("发布成功");
        assertEquals("编辑", Ui.text(note, R.id.tv_title_edit));
        assertEquals("购买照片书", Ui.text(note, R.id.btn_travel_detail));
        List<Map<String, Object>> saved = Store.where("travel_descs", "travel_id", "2");
        // After the note is restored and saved, the new page is stored fifth, with template 7, its
        // text and its two photos.
        assertEquals(5, saved.size());
        assertEquals("7", saved.get(4).get("travel_model"));
        assertEquals("雪山下的小村", saved.get(4).get("travel_intro"));
        assertEquals(2, saved.get(4).get("travel_photo").toString().split(",").length);
    }

    @Test
    public void reportAPageOfAnothersNote() {
        MainActivity main = member();
        TravelNoteDetailActivity note = open(main, notes(main, R.id.lv_youji_all), 3);
        ListView pages = (ListView) Ui.view(note, R.id.lv_travel_detail);
        Ui.longPressRow(pages, 0);
        assertNull("a header offers nothing", ShadowAlertDialog.getLatestAlertDialog());
        // Row 2 is the note's second page, whose page id is "2".
        Ui.longPressRow(pages, 2);
        confirm("确定要举报该游记吗");
        Ui.toast("举报成功");
        Map<String, Object> report = Store.table("travel_reports").get(0);
        assertEquals("2", report.get("travel_desc_id"));
        assertEquals("2", report.get("report_user_id"));
        assertEquals("the note's author", "1", report.get("user_id"));
    }

    @Test
    public void shareMyNote() {
        MainActivity main = member();
        TravelNoteDetailActivity note = open(main, notes(main, R.id.lv_youji_my), 4);
        // Only the actions added from this point are checked, so anything recorded before does not
        // matter.
        int before = ShareAction.shared.size();
        for (int icon : new int[]{R.id.iv_share_to_weixin, R.id.iv_share_to_sina}) {
            // Clears earlier toasts so the check below sees this round's 分享成功.
            ShadowToast.reset();
            Ui.click(note, R.id.tv_title_share);
            Ui.waitFor("share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.findViewById(icon).performClick());
            Ui.toast("分享成功");
            assertTrue(!dialog.isShowing());
        }
        List<Map<String, Object>> shares = Store.table("shares");
        assertEquals(2, shares.size());
        ShareAction weixin = ShareAction.shared.get(before), sina = ShareAction.shared.get(before + 1);
        // The WeChat icon shares to the moments circle, and its link ends in the token of the
        // first share row the server stored.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, weixin.platform);
        assertEquals("丽江古城漫步", weixin.title);
        assertTrue(weixin.targetUrl.endsWith("?token=" + shares.get(0).get("token")));
        assertEquals(SHARE_MEDIA.SINA, sina.platform);
        assertTrue(sina.text.endsWith("?token=" + shares.get(1).get("token")));
        note.finish();
        Ui.check(main, R.id.rb_me);
        Ui.click(main, R.id.rl_my_share);
        MyShareActivity mine = Ui.next(main, MyShareActivity.class);
        ListView list = (ListView) Ui.view(mine, R.id.lv_my_share);
        Ui.waitFor("my shares", () -> list.getAdapter().getCount() == 2);
        // The member's share list shows both shares, headed by the note's title.
        assertTrue(Ui.rows(list).get(0).startsWith("丽江古城漫步"));
    }

    @Test
    public void shareMyNoteWithoutPages() {
        MainActivity main = member();
        // With every page of the note removed, sharing must still succeed.
        Store.table("travel_descs").removeIf(p -> "2".equals(p.get("travel_id")));
        TravelNoteDetailActivity note = open(main, notes(main, R.id.lv_youji_my), 0);
        Ui.click(note, R.id.tv_title_share);
        Ui.waitFor("share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_to_weixin).performClick());
        Ui.toast("分享成功");
    }
}
