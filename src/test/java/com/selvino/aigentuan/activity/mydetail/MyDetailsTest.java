/*
 * Opens the details screen through the Me tab's avatar for user 2, then checks the shown profile
 * and a new avatar from the camera through the crop screen. It also checks that losing the session
 * on restart keeps the shown details, and that changes to nickname, e-mail and phone are saved. A
 * last test changes the password and checks that the next start still logs in. change runs the
 * shared pattern for the three single-field forms. near compares colours loosely because the JPEG
 * round trip shifts them.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.SplashActivity;
import com.selvino.aigentuan.utils.PrefUtils;
import com.yongchun.library.view.ImageCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import stubserver.Server;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M2-M7: my details and their changes. */
@RunWith(RobolectricTestRunner.class)
public class MyDetailsTest {
    /**
     * Set fresh in openDetails for each test.
     */
    private MyDetailsActivity details;

    @Before
    public void openDetails() {
        Ui.freshServer();
        details = MeTabTest.open("13800000002", R.id.ci_my_icon, MyDetailsActivity.class);
    }

    @Test
    public void details() {
        Ui.waitFor("details", () -> Ui.text(details, R.id.tv_my_detail_nick).equals("小李"));
        assertEquals("李华", Ui.text(details, R.id.tv_my_detail_name));
        assertEquals("member@example.com", Ui.text(details, R.id.tv_my_detail_email));
        assertEquals("13800000002", Ui.text(details, R.id.tv_my_detail_phone));
    }

    @Test
    public void avatarFromCamera() throws Exception {
        // The same map is read again later, so changes the server makes to user 2 show through it.
        Map<String, Object> me = Store.find("users", "user_id", "2");
        Object before = me.get("photo");
        Ui.mountSdCard();
        Ui.click(details, R.id.rl_my_detail_img);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.findViewById(R.id.tv_pop_cemera).performClick());
        // A uniform green 80x60 picture, encoded as JPEG at quality 95 and fed to the camera
        // result.
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff00c000);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        Ui.takePicture(details, jpeg.toByteArray());
        ImageCropActivity crop = Ui.next(details, ImageCropActivity.class);
        // The crop screen's confirm control is found by its label text.
        assertTrue(Ui.withText(crop.getWindow().getDecorView(), "确定").performClick());
        Ui.result(details, crop);
        // The photo value must change from its seeded one and then point under the server's
        // /files/ path.
        Ui.waitFor("photo kept", () -> !before.equals(me.get("photo")));
        assertTrue(((String) me.get("photo")).startsWith(Server.base() + "/files/"));
        ImageView avatar = (ImageView) Ui.view(details, R.id.iv_my_detail_img);
        // The avatar must end up a bitmap whose sampled pixel is within near's tolerance of the
        // green.
        Ui.waitFor("new avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && near(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(20, 20), 0xff00c000));
    }

    @Test
    public void sessionExpiredKeepsDetails() {
        Ui.waitFor("details", () -> Ui.text(details, R.id.tv_my_detail_nick).equals("小李"));
        // With every session gone, the reload on restart gets the expired-session reply. The
        // nickname already shown must stay rather than be blanked.
        Store.table("sessions").clear();
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(details);
        Ui.toast("登录已失效，请重新登录");
        assertEquals("小李", Ui.text(details, R.id.tv_my_detail_nick));
    }

    @Test
    public void nickname() {
        // Nickname has no invalid-value check, so bad and message are null and only the good value
        // is sent.
        change(R.id.ll_my_detail_nick, ChangeNickActivity.class, R.id.et_detail_change_nick, null, null, "小李子", R.id.tv_my_detail_nick, "user_nick");
    }

    @Test
    public void email() {
        // An address with nothing after @ is refused with the e-mail message before the full one
        // is saved.
        change(R.id.ll_my_detail_email, ChangeEmailActivity.class, R.id.et_detail_change_email, "li.hua@", "请输入正确的邮箱地址",
                "li.hua@example.com", R.id.tv_my_detail_email, "emails");
    }

    @Test
    public void phone() {
        change(R.id.ll_my_detail_phone, ChangePhoneActivity.class, R.id.et_detail_change_hpone, "2390000000", "请输入正确的手机号码",
                "13900000002", R.id.tv_my_detail_phone, "user_phone");
    }

    @Test
    public void passwordUsedOnNextStart() {
        // The change has to work with the seeded old password 123456.
        Activity form = open(R.id.ll_my_detail_change_pwd, ChangePasswordActivity.class);
        Ui.type(form, R.id.et_me_old_password, "123456");
        Ui.type(form, R.id.et_me_password, "654321");
        Ui.type(form, R.id.et_me_password2, "654321");
        Ui.click(form, R.id.btn_change_pwd_submit);
        Ui.toast("修改成功");
        Ui.next(form, MyDetailsActivity.class);
        // With the guide marked as seen, reaching Main from the splash shows the stored login
        // still works after the change.
        PrefUtils.setBoolean(form, "is_user_guide_showed", true);
        Ui.next(Ui.launch(SplashActivity.class), MainActivity.class);
    }

    private <T extends Activity> T open(int row, Class<T> screen) {
        Ui.click(details, row);
        return Ui.next(details, screen);
    }

    /**
     * On the row's change screen: a bad value (when given) gets the code's message; the good one is saved, kept by the
     * server under key, and shown by the details screen that the change screen goes on to.
     */
    private void change(int row, Class<? extends Activity> screen, int field, String bad, String message, String good, int shown, String key) {
        // When bad is null the invalid step is skipped and only the good value is tried.
        Activity form = open(row, screen);
        if (bad != null) {
            Ui.type(form, field, bad);
            Ui.click(form, R.id.tv_title_save);
            Ui.toast(message);
        }
        Ui.type(form, field, good);
        Ui.click(form, R.id.tv_title_save);
        Ui.toast("修改成功");
        MyDetailsActivity again = Ui.next(form, MyDetailsActivity.class);
        // The details screen that the form opens must come to show the new value, and the store
        // must hold it under key.
        Ui.waitFor("new " + key, () -> Ui.text(again, shown).equals(good));
        assertEquals(good, Store.find("users", "user_id", "2").get(key));
    }

    /**
     * Compares the three low bytes (blue, green, red in ARGB) and ignores alpha. Each byte may
     * differ by at most 12: 0xff05b809 against 0xff00c000 gives 9, 8 and 5, so it counts as near.
     */
    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 12) return false;
        }
        return true;
    }

}
