/*
 * Drives the photo book flow on Robolectric against the stub server, whose rows the tests read and
 * change through Store. myNote logs a member in and opens their four-page note. order walks from
 * that note through the album chooser to the order screen, and covers fills the front and back
 * covers. copies sets the number of copies, submit opens the pay dialog and pay chooses a way and
 * pays. The helpers run in that order, since each one takes the screen or dialog the one before it
 * returned. The tests then check totals, toasts and the rows the server keeps.
 */
package com.selvino.aigentuan.activity.travel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.app.AgtApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo book of my note: T8 order (TravelChooseAlbumActivity, TravelOrderActivity, TravelAddCoverActivity), T9 pay, T10 make. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoBookTest.FileDecoder.class)
public class PhotoBookTest {

    /**
     * Robolectric's ImageDecoder shadow lacks the SDK 35 nCreate(FileDescriptor, long, boolean, Source) that
     * ImageView.setImageURI(a file) comes to (the cover screen shows the picked picture so); this reads the file.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            // Reuses the shadow's stream-based decoder on a FileInputStream over the same
            // descriptor, with an 8192-byte scratch buffer; the length argument is not needed for
            // that path.
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
        }
    }

    /**
     * The member, logged in, with a default address saved and, as a log-in stores it, the wallet balance
     * (LoginActivity leaves it out: issue 7) on the note's screen of their note "丽江古城漫步" (4 pages).
     */
    static TravelNoteDetailActivity myNote() {
        Ui.picture();
        MainActivity main = TravelNotesTest.member();
        // This saved address is the one order() waits to see on the order screen, so its parts
        // must join to the exact text checked there.
        Store.insert("addresses", "id", "9001", "user_id", "2", "get_goods_name", "李华", "get_goods_phone", "13800000002",
                "at_area", "云南省昆明市", "at_street", "五华区", "at_address", "翠湖南路1号", "default_flag", "2");
        ((AgtApp) main.getApplication()).setCost("300");
        // Four pages means open() waits for five rows, since the list's row 0 is a header.
        return TravelNotesTest.open(main, TravelNotesTest.notes(main, R.id.lv_youji_my), 4);
    }

    /** 购买照片书, then the first product's first option (39元/3页): the order screen with the default address. */
    static TravelOrderActivity order(TravelNoteDetailActivity note) {
        Ui.click(note, R.id.btn_travel_detail);
        TravelChooseAlbumActivity albums = Ui.next(note, TravelChooseAlbumActivity.class);
        // The products load from the stub server after the screen opens, so the buy button is only
        // found once that answer has arrived.
        Ui.waitFor("products", () -> albums.findViewById(R.id.btn_ablum_buy1) != null);
        Ui.click(albums, R.id.btn_ablum_buy1);
        TravelOrderActivity order = Ui.next(albums, TravelOrderActivity.class);
        Ui.waitFor("address", () -> Ui.text(order, R.id.tv_order_address).equals("云南省昆明市五华区翠湖南路1号"));
        return order;
    }

    /**
     * For the front cover and then the back cover, it opens the cover screen, uploads a picture
     * into its image view, confirms, and closes the round with Ui.result so the order screen gets
     * the cover screen's result.
     */
    static void covers(TravelOrderActivity order) {
        int[][] covers = {{R.id.btn_order_add_fengmian, R.id.iv_cover_image}, {R.id.btn_order_add_fengdi, R.id.iv_cover_back_image}};
        for (int[] c : covers) {
            Ui.click(order, c[0]);
            TravelAddCoverActivity cover = Ui.next(order, TravelAddCoverActivity.class);
            Ui.uploadPicture(cover, c[1]);
            Ui.click(cover, R.id.btn_cover_ok);
            Ui.result(order, cover);
        }
    }

    /** Picks the number of copies in the picker, as the user turns it, and confirms. */
    static void copies(TravelOrderActivity order, int n) throws Exception {
        Ui.click(order, R.id.rl_order_choose_num);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // setValue does not notify the picker's value-change listener, so the internal setter is
        // called with notify true to make the dialog see the turn as a user's.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(d.findViewById(R.id.dialog_num_np), n, true);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the totals are updated before the caller
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits the order; the pay dialog it opens. */
    static Dialog submit(TravelOrderActivity order) {
        // Remembered so the wait below can tell a new pay dialog from one that is already the
        // latest, as on the second submit in the pay test.
        Dialog before = ShadowDialog.getLatestDialog();
        Ui.click(order, R.id.btn_order_pay);
        Ui.waitFor("pay dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void pay(Dialog dialog, int way) {
        // performClick returns true only when a click listener ran, so each assert also proves the
        // view handles taps.
        assertTrue(dialog.findViewById(way).performClick());
        assertTrue(dialog.findViewById(R.id.btn_dialog_pay).performClick());
    }

    @Test
    public void orderAPhotoBook() throws Exception {
        TravelOrderActivity order = order(myNote());
        // Paying before any cover is added only shows the 请添加封面 toast.
        Ui.click(order, R.id.btn_order_pay);
        Ui.toast("请添加封面");
        covers(order);
        // A valid coupon takes 20 off: one copy at 39 becomes ¥19.
        Ui.type(order, R.id.et_order_coupon_num, "AGT20OFF");
        Ui.waitFor("coupon", () -> Ui.text(order, R.id.tv_to_total_price).equals("¥19"));
        // A code that is only a prefix of the valid one drops the discount at once, so the total
        // goes back to ¥39 without a wait.
        Ui.type(order, R.id.et_order_coupon_num, "AGT20");
        assertEquals("no coupon, no discount", "¥39", Ui.text(order, R.id.tv_to_total_price));
        Ui.type(order, R.id.et_order_coupon_num, "AGT20OFF");
        Ui.waitFor("coupon", () -> Ui.text(order, R.id.tv_to_total_price).equals("¥19"));
        // Two copies: 2 × 39 = 78 before the coupon and 78 − 20 = 58 after it, which is the figure
        // the pay dialog and the order row must carry.
        copies(order, 2);
        assertEquals("¥58", Ui.text(order, R.id.tv_to_total_price));
        assertEquals("¥78", Ui.text(order, R.id.tv_to_total_noprice));
        Dialog dialog = submit(order);
        assertEquals("¥58", ((TextView) dialog.findViewById(R.id.tv_dialog_pay_price)).getText().toString());
        // Submitting already stores the order; pay_flag stays "1" because nothing has been paid
        // yet.
        Map<String, Object> o = Store.table("orders").get(0);
        assertEquals("2", o.get("travel_id"));
        assertEquals("1", o.get("album_id"));
        assertEquals("2", o.get("order_num"));
        assertEquals("58", o.get("order_total_price"));
        assertEquals("AGT20OFF", o.get("stock_code"));
        assertEquals("云南省昆明市五华区翠湖南路1号", o.get("get_goods_address"));
        // No cover text is typed in this test, so the stored description is whatever the cover
        // screen supplies.
        assertEquals("难忘之旅", o.get("goods_cover_desc"));
        // The back cover picture was uploaded, so the order keeps the stub server's local address
        // for it.
        assertTrue(o.get("goods_back_cover").toString().startsWith("http://127.0.0.1:"));
        assertEquals("1", o.get("pay_flag"));
    }

    @Test
    public void pay() throws Exception {
        TravelOrderActivity order = order(myNote());
        covers(order);
        // Ten copies cost 390, which is more than the balance of 300, so the wallet way must
        // refuse.
        copies(order, 10);
        Dialog dialog = submit(order);
        pay(dialog, R.id.ll_dialog_pay_my_wallet);
        Ui.toast("余额不足，请充值");
        // No WeChat app is installed under Robolectric, so this way stops at its toast.
        pay(dialog, R.id.ll_dialog_pay_weixin);
        Ui.toast("请安装微信");
        pay(dialog, R.id.ll_dialog_pay_zhifu);
        Ui.toast("支付失败");
        // After the failed payment the dialog is closed and the first order remains unpaid.
        assertFalse(dialog.isShowing());
        assertEquals("1", Store.table("orders").get(0).get("pay_flag"));

        // One copy at 39 fits the balance; submitting again stores a second order, at index 1.
        copies(order, 1);
        pay(submit(order), R.id.ll_dialog_pay_my_wallet);
        Ui.next(order, TravelPaySuccessActivity.class);
        Map<String, Object> paid = Store.table("orders").get(1);
        assertEquals("2", paid.get("pay_flag"));
        // 300 − 39 = 261 is written back to the member's row on the server.
        assertEquals("261", Store.find("users", "user_id", "2").get("cost"));
        assertEquals("1", Store.table("orders").get(0).get("pay_flag"));
        // The note is linked to the paid order, which lets the made-book screen find it later.
        assertEquals(paid.get("order_id"), Store.find("travels", "travel_id", "2").get("order_id"));
    }

    @Test
    public void payWithTheWholeBalance() {
        TravelOrderActivity order = order(myNote());
        ((AgtApp) order.getApplication()).setCost("39.00");
        Store.find("users", "user_id", "2").put("cost", "39");
        covers(order);
        pay(submit(order), R.id.ll_dialog_pay_my_wallet);
        Ui.next(order, TravelPaySuccessActivity.class);
        assertEquals("0", Store.find("users", "user_id", "2").get("cost"));
    }

    @Test
    public void anotherAppCannotReportAPayment() {
        TravelOrderActivity order = order(myNote());
        covers(order);
        submit(order);
        // A pay_success broadcast sent while the pay dialog is open must not move the order screen
        // on to any other screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("pay_success"));
        // Gives any receiver time to act before checking that nothing was started.
        Ui.settle(300);
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void aCoverThatIsNoPicture() throws Exception {
        // With Ui.notAPicture in place, picking a picture for the cover must end in the 图片质量不过关
        // toast.
        Ui.notAPicture();
        TravelAddCoverActivity cover = Ui.launch(TravelAddCoverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelAddCoverActivity.class).putExtra("cover", "fengmin"));
        Ui.pickPicture(cover, R.id.iv_cover_image);
        Ui.toast("图片质量不过关");
    }

    @Test
    public void makeTheBook() {
        TravelOrderActivity order = order(myNote());
        covers(order);
        pay(submit(order), R.id.ll_dialog_pay_my_wallet);
        TravelPaySuccessActivity paid = Ui.next(order, TravelPaySuccessActivity.class);
        Ui.click(paid, R.id.btn_start_made_gallery);
        TravelMadeGallerActivity made = Ui.next(paid, TravelMadeGallerActivity.class);
        ListView pages = (ListView) Ui.view(made, R.id.lv_galler_detail);
        // Five rows: the header plus the note's four pages.
        Ui.waitFor("pages", () -> pages.getAdapter().getCount() == 5);
        // The option bought allows 3 pages, so the counter starts at 0/3.
        assertEquals("0/3", Ui.text(made, R.id.tv_title_num));
        Ui.click(made, R.id.btn_galler_made);
        Ui.toast("请选择要生产制作的游记");
        // Row 0 is the header, so tapping it selects nothing; rows 1 to 3 then fill the count.
        Ui.tapRow(pages, 0);
        for (int p = 1; p <= 3; p++) Ui.tapRow(pages, p);
        assertEquals("3/3", Ui.text(made, R.id.tv_title_num));
        // A fourth page over the limit is refused with a toast and the count stays at 3/3.
        Ui.tapRow(pages, 4);
        Ui.toast("页数足够了，不能再增加了");
        // Tapping a selected row clears it, which frees room for row 4.
        Ui.tapRow(pages, 2);
        assertEquals("2/3", Ui.text(made, R.id.tv_title_num));
        Ui.tapRow(pages, 4);
        assertEquals("3/3", Ui.text(made, R.id.tv_title_num));
        Ui.click(made, R.id.btn_galler_made);
        Ui.toast("提交成功");
        TravelNoteDetailActivity note = Ui.next(made, TravelNoteDetailActivity.class);
        assertEquals("购买照片书", Ui.text(note, R.id.btn_travel_detail));
        Map<String, Object> o = Store.table("orders").get(0);
        // The pages kept are those of rows 1, 3 and 4, in list order, and their ids are stored
        // joined by commas.
        assertEquals("4,6,7", o.get("travel_desc_ids"));
        assertEquals("2", o.get("make_flag"));
        // Once the book is made, the note loses its link to the order, so its screen shows the buy
        // button again.
        assertEquals("0", Store.find("travels", "travel_id", "2").get("order_id"));
    }
}
