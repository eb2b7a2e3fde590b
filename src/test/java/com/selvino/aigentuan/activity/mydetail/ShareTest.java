/*
 * Creates a share for user 1 by fetching a token and saving the share with it. The test then opens
 * the share from the Me tab's list, shares it again to the WEIXIN_CIRCLE platform and deletes it.
 * The sent share is checked through ShareAction.shared, which gains one entry per share with its
 * platform, title and target link.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.constant.AgtUrl;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M13: my shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void openShareAgainDelete() throws Exception {
        Ui.freshServer();
        MainActivity main = MeTabTest.meTab("13800000001");
        // The token from the first call is what the save call and the shared link both carry.
        String token = MeTabTest.call(main, "myShare_getToken.action", "user_id", "1", "travel_id", "1").getString("token");
        MeTabTest.call(main, "myShare_saveOrUpdate.action", "user_id", "1", "travel_id", "1", "travel_name", "大理洱海一日", "token", token);
        Ui.click(main, R.id.rl_my_share);
        MyShareActivity shares = Ui.next(main, MyShareActivity.class);
        ListView rows = (ListView) Ui.view(shares, R.id.lv_my_share);
        Ui.tapRow(rows, "大理洱海一日");
        MyShareDetailActivity detail = Ui.next(shares, MyShareDetailActivity.class);
        ListView pages = (ListView) Ui.view(detail, R.id.lv_travel_detail);
        // Waits until the share's pages have loaded before counting the rows.
        Ui.row(pages, "清晨的洱海，水天一色。");
        assertEquals(1 + 3, pages.getCount());

        // Counted first, so the test checks exactly one new entry whatever earlier tests added.
        int before = ShareAction.shared.size();
        Ui.click(detail, R.id.tv_title_share);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.findViewById(R.id.iv_share_to_weixin).performClick());
        Ui.toast("WEIXIN_CIRCLE 分享成功啦");
        assertEquals(before + 1, ShareAction.shared.size());
        ShareAction sent = ShareAction.shared.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, sent.platform);
        assertEquals("大理洱海一日", sent.title);
        // The link is PAGE_URL plus the page path with the token as its query value.
        assertEquals(AgtUrl.PAGE_URL + "/agtBackend/dist/index.html?token=" + token, sent.targetUrl);

        Ui.longPressRow(rows, "大理洱海一日");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the only share leaves the list empty, with its empty-list message, and removes
        // the row from the store.
        Ui.toast("你没有分享过游记，快点去分享吧");
        assertTrue(Store.where("shares", "user_id", "1").isEmpty());
    }
}
