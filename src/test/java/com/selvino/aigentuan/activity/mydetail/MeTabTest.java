package com.selvino.aigentuan.activity.mydetail;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** M1: the Me tab's summary from the server. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void summary() {
        Ui.freshServer();
        Store.find("coupons", "stock_code", "AGT50OFF").put("user_id", "2");
        MainActivity main = meTab("13800000002");
        Ui.waitFor("summary", () -> Ui.text(main, R.id.tv_me_name).equals("小李"));
        assertEquals("300元", Ui.text(main, R.id.tv_my_money));
        assertEquals("1张", Ui.text(main, R.id.tv_my_coupon));
        ImageView avatar = (ImageView) Ui.view(main, R.id.ci_my_icon);
        Ui.waitFor("avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);
        System.out.println("PIXEL " + Integer.toHexString(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(10, 10)));
    }

    /** Logs in with the seeded password and taps the 我 tab. */
    static MainActivity meTab(String account) {
        MainActivity main = Ui.logIn(account, "123456");
        Ui.tab(main, R.id.rb_me);
        return main;
    }
}
