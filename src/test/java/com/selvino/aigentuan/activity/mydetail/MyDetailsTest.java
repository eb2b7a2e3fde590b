package com.selvino.aigentuan.activity.mydetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.SplashActivity;
import com.selvino.aigentuan.activity.home.UseCameraActivity;
import com.selvino.aigentuan.utils.PrefUtils;
import com.yongchun.library.view.ImageCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.Map;

import stubserver.Server;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M2-M7: my details and their changes. */
@RunWith(RobolectricTestRunner.class)
public class MyDetailsTest {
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
        Map<String, Object> me = Store.find("users", "user_id", "2");
        Object before = me.get("photo");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Ui.click(details, R.id.rl_my_detail_img);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.findViewById(R.id.tv_pop_cemera).performClick());
        UseCameraActivity camera = Ui.next(details, UseCameraActivity.class);
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff00c000);
        try (FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Ui.result(details, camera);
        ImageCropActivity crop = Ui.next(details, ImageCropActivity.class);
        assertTrue(button(crop.getWindow().getDecorView(), "确定").performClick());
        Ui.result(details, crop);
        Ui.waitFor("photo kept", () -> !before.equals(me.get("photo")));
        assertTrue(((String) me.get("photo")).startsWith(Server.base() + "/files/"));
        ImageView avatar = (ImageView) Ui.view(details, R.id.iv_my_detail_img);
        Ui.waitFor("new avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && near(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(20, 20), 0xff00c000));
    }

    @Test
    public void nickname() {
        change(R.id.ll_my_detail_nick, ChangeNickActivity.class, R.id.et_detail_change_nick, null, null, "小李子", R.id.tv_my_detail_nick, "user_nick");
    }

    @Test
    public void email() {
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
        Activity form = open(R.id.ll_my_detail_change_pwd, ChangePasswordActivity.class);
        Ui.type(form, R.id.et_me_old_password, "123456");
        Ui.type(form, R.id.et_me_password, "654321");
        Ui.type(form, R.id.et_me_password2, "654321");
        Ui.click(form, R.id.btn_change_pwd_submit);
        Ui.toast("修改成功");
        Ui.next(form, MyDetailsActivity.class);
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
        Ui.waitFor("new " + key, () -> Ui.text(again, shown).equals(good));
        assertEquals(good, Store.find("users", "user_id", "2").get(key));
    }

    /** The device's media store as the hand-off to the camera meets it: a scanned file gets a content address ending in its path. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(arg).build());
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 12) return false;
        }
        return true;
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
